// Stand-in for the Spigot/Bukkit API (org.bukkit.event.player.PlayerChangedWorldEvent), written for BitBase's build and tests; not the real server.
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerChangedWorldEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public PlayerChangedWorldEvent(Player player, World from) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
