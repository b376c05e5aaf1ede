// Stand-in for the Spigot/Bukkit API (org.bukkit.block.Block), written for BitBase's build and tests; not the real server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/** One block of a world, by position. */
public interface Block {
    Material getType();

    void setType(Material type);

    Location getLocation();

    Block getRelative(int modX, int modY, int modZ);

    BlockState getState();
}
