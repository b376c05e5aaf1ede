/*
 * Binds a per-player placeholder function to the direct expansion bridge; the function takes the
 * requesting player and the parameter text and returns the replacement. Activation log messages
 * call it "direct".
 */
package dev.zenmenix.bitbase.base.placeholder;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.function.BiFunction;

import org.bukkit.entity.Player;

public class PlaceholderDataDirect<P extends BasePlugin<P>>
    extends PlaceholderData<P, BiFunction<Player, String, String>> {

    public PlaceholderDataDirect(
        P plugin,
        String identifier,
        BiFunction<Player, String, String> function
    ) {
        super(plugin, identifier, function, "direct");
    }

    @Override
    public PlaceholderExpansionBridge<P, BiFunction<Player, String, String>> createBridge() {
        return new PlaceholderExpansionDirect<>(this);
    }
}
