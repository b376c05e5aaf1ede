// Stand-in for the Spigot/Bukkit API (org.bukkit.entity.Entity), written for BitBase's build and tests; not the real server.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    double getWidth();

    double getHeight();
}
