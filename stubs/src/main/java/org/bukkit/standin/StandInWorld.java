// Stand-in for the Spigot/Bukkit API (the server's worlds behind org.bukkit.World and Block, with their loaded chunks), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 * A flat world: STONE below y=64, AIR from y=64 up, except the blocks that were set. Particles are only counted.
 */
public class StandInWorld implements World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();
    private int particles;

    StandInWorld(StandInServer server, String name) {
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    synchronized Material typeAt(int x, int y, int z) {
        Material set = blocks.get(List.of(x, y, z));
        return set != null ? set : y < 64 ? Material.STONE : Material.AIR;
    }

    synchronized void setTypeAt(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The y of the highest block that is not air (world height -64 to 319). */
    @Override
    public int getHighestBlockYAt(int x, int z) {
        int y = 319;
        while (y > -64 && typeAt(x, y, z).isAir()) y--;
        return y;
    }

    @Override
    public int getSeaLevel() { return 63; }

    @Override
    public synchronized boolean isChunkLoaded(int x, int z) { return loadedChunks.contains(List.of(x, z)); }

    /**
     * Only marks the chunk as loaded here, unlike Bukkit, which loads or generates it.
     */
    @Override
    public synchronized void loadChunk(int x, int z) { loadedChunks.add(List.of(x, z)); }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // Only the call is counted here, unlike Bukkit, which sends the particles to nearby
        // players.
        particles++;
    }

    /** How many times spawnParticle was called. */
    public int getParticleCount() { return particles; }

    @Override
    public String toString() { return "StandInWorld{name=" + name + "}"; }

    /** A block by position; its type is read from (and set in) the world. */
    public record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {
        @Override
        public Material getType() { return world.typeAt(x, y, z); }

        @Override
        public void setType(Material type) { world.setTypeAt(x, y, z, type); }

        @Override
        public Location getLocation() { return new Location(world, x, y, z); }

        @Override
        public Block getRelative(int modX, int modY, int modZ) { return new StandInBlock(world, x + modX, y + modY, z + modZ); }

        /** A Sign for the sign materials, else a plain state. */
        @Override
        public BlockState getState() {
            return getType().name().endsWith("_SIGN") ? new SignState() : new State();
        }
    }

    private record State() implements BlockState {
    }

    private record SignState() implements Sign {
    }
}
