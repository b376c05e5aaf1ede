// Stand-in for the Spigot/Bukkit API (org.bukkit.OfflinePlayer), written for BitBase's build and tests; not the real server.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

/** A player the server knows, online or not. */
public interface OfflinePlayer extends ServerOperator {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    /** The online player, else null. */
    Player getPlayer();
}
