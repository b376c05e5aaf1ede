// Stand-in for the Spigot/Bukkit API (org.bukkit.World), written for BitBase's build and tests; not the real server.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getHighestBlockYAt(int x, int z);

    int getSeaLevel();

    boolean isChunkLoaded(int x, int z);

    void loadChunk(int x, int z);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
