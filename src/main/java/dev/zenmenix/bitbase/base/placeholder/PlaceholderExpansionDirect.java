/*
 * Answers single-player placeholder requests by passing the player and the parameter text straight
 * to the stored function.
 */
package dev.zenmenix.bitbase.base.placeholder;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.function.BiFunction;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PlaceholderExpansionDirect<P extends BasePlugin<P>>
    extends PlaceholderExpansionBridge<P, BiFunction<Player, String, String>> {

    PlaceholderExpansionDirect(PlaceholderDataDirect<P> data) {
        super(data);
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        try {
            // Any exception thrown by the function is swallowed and returned as null instead of
            // reaching the caller.
            return super.data.function.apply(player, params);
        } catch (Exception e) {
            return null;
        }
    }
}
