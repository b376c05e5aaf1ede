// Stand-in for the Spigot/Bukkit API (the server's record of a player behind org.bukkit.OfflinePlayer), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** What the server remembers of a player (while it runs): name, op, play times, last location. */
public class StandInOfflinePlayer implements OfflinePlayer {
    final UUID uuid;
    String name;
    boolean op;
    long lastPlayed;
    Location lastLocation;
    StandInPlayer session;

    StandInOfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public boolean isOnline() { return session != null; }

    @Override
    public Player getPlayer() { return session; }

    @Override
    public boolean isOp() { return op; }

    @Override
    public void setOp(boolean value) { op = value; }

    @Override
    public String toString() { return "StandInOfflinePlayer{name=" + name + ",uuid=" + uuid + "}"; }
}
