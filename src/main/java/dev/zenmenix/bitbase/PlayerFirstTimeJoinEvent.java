/*
 * A Bukkit player event for a player's first ever join. Bukkit requires one shared HandlerList,
 * returned by both the static and the instance getter. The constructor is package-private, so only
 * this package creates the event.
 */
package dev.zenmenix.bitbase;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.jetbrains.annotations.NotNull;

public final class PlayerFirstTimeJoinEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    PlayerFirstTimeJoinEvent(@NotNull Player player) {
        super(player);
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    @NotNull
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
