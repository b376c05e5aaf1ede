// Stand-in for the Spigot/Bukkit API (the server's worlds behind org.bukkit.World, Block and Chunk), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Chunk;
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
    private final UUID uid;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();
    private int particles;

    StandInWorld(StandInServer server, String name) {
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUID() { return uid; }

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

    @Override
    public Block getHighestBlockAt(int x, int z) { return getBlockAt(x, getHighestBlockYAt(x, z), z); }

    @Override
    public Block getHighestBlockAt(Location location) { return getHighestBlockAt(location.getBlockX(), location.getBlockZ()); }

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
    public Chunk getChunkAt(int x, int z) { return new StandInChunk(this, x, z); }

    @Override
    public Chunk getChunkAt(Location location) { return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4); }

    @Override
    public synchronized boolean isChunkLoaded(int x, int z) { return loadedChunks.contains(List.of(x, z)); }

    @Override
    public synchronized void loadChunk(int x, int z) { loadedChunks.add(List.of(x, z)); }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) { particles++; }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        particles++;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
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
        public World getWorld() { return world; }

        @Override
        public int getX() { return x; }

        @Override
        public int getY() { return y; }

        @Override
        public int getZ() { return z; }

        @Override
        public Location getLocation() { return new Location(world, x, y, z); }

        @Override
        public Block getRelative(int modX, int modY, int modZ) { return new StandInBlock(world, x + modX, y + modY, z + modZ); }

        /** A Sign for the sign materials, else a plain state. */
        @Override
        public BlockState getState() {
            Material type = getType();
            return type.name().endsWith("_SIGN") ? new SignState(this, type) : new State(this, type);
        }
    }

    private record State(Block getBlock, Material getType) implements BlockState {
        @Override
        public Location getLocation() { return getBlock.getLocation(); }
    }

    private record SignState(Block getBlock, Material getType) implements Sign {
        @Override
        public Location getLocation() { return getBlock.getLocation(); }
    }

    private record StandInChunk(StandInWorld getWorld, int getX, int getZ) implements Chunk {
        @Override
        public boolean isLoaded() { return getWorld.isChunkLoaded(getX, getZ); }

        @Override
        public boolean load() {
            getWorld.loadChunk(getX, getZ);
            return true;
        }

        @Override
        public boolean load(boolean generate) { return load(); }
    }
}
