// Stand-in for the Spigot/Bukkit API (org.bukkit.event.player.PlayerEvent), written for BitBase's build and tests; not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    protected Player player;

    public PlayerEvent(Player who) {
        this.player = who;
    }

    public final Player getPlayer() { return player; }
}
