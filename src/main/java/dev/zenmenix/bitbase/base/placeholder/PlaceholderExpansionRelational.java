/*
 * Implements PlaceholderAPI's Relational interface so that requests carrying two players reach the
 * stored three-argument function, with the players in the order they arrive.
 */
package dev.zenmenix.bitbase.base.placeholder;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.common.TriFunction;

import me.clip.placeholderapi.expansion.Relational;

import org.bukkit.entity.Player;

class PlaceholderExpansionRelational<P extends BasePlugin<P>>
    extends PlaceholderExpansionBridge<P, TriFunction<Player, Player, String, String>>
    implements Relational {

    PlaceholderExpansionRelational(PlaceholderDataRelational<P> data) {
        super(data);
    }

    @Override
    public String onPlaceholderRequest(Player player1, Player player2, String params) {
        try {
            // As with direct placeholders, an exception from the function becomes a null result
            // instead of being thrown.
            return super.data.function.apply(player1, player2, params);
        } catch (Exception e) {
            return null;
        }
    }
}
