/*
 * Binds a placeholder function that takes two players and the parameter text to the relational
 * expansion bridge, so it is called with a pair of players. Activation log messages call it
 * "relational".
 */
package dev.zenmenix.bitbase.base.placeholder;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.common.TriFunction;

import org.bukkit.entity.Player;

public class PlaceholderDataRelational<P extends BasePlugin<P>>
    extends PlaceholderData<P, TriFunction<Player, Player, String, String>> {

    public PlaceholderDataRelational(
        P plugin,
        String identifier,
        TriFunction<Player, Player, String, String> function
    ) {
        super(plugin, identifier, function, "relational");
    }

    @Override
    public PlaceholderExpansionBridge<P, TriFunction<Player, Player, String, String>> createBridge() {
        return new PlaceholderExpansionRelational<>(this);
    }
}
