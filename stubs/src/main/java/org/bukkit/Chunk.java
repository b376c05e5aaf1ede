// Stand-in for the Spigot/Bukkit API (org.bukkit.Chunk), written for BitBase's build and tests; not the real server.
package org.bukkit;

/** A 16x16 column of a world. */
public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    boolean isLoaded();

    boolean load();

    boolean load(boolean generate);
}
