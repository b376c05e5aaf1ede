package dev.zenmenix.bitbase.base.manager;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.exception.UnsafeTargetException;

import java.util.function.Consumer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Teleports players, optionally moving the target to a nearby safe spot first. It keeps the last
 * seen player dimensions so the safety check can use them.
 */
public class TeleportManager<P extends BasePlugin<P>> extends BaseObject<P> {

    // Approximate player dimensions, updated from the player on each safe teleport
    double playerHalfWidth = 0.3;
    double playerHeight = 0.9;

    public TeleportManager(P plugin) {
        super(plugin);
    }

    /**
     * Check whether the given player can teleport or not, given the target location.
     */
    public boolean canTeleport(Player player, Location target) {
        // The event is only fired as a probe so listeners can cancel it. No teleport happens here.
        PlayerTeleportEvent event = new PlayerTeleportEvent(player, player.getLocation(), target);
        plugin.getServer().getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    /**
     * Teleport player to target location and ensure chunk loading.
     *
     * Not recommended for normal players. This does not take into consideration about safety of
     * the target location of whether a player might end up stuck within a solid block or lava.
     *
     * For teleporting normal or untrusted players, use {@link TeleportManager#safeTeleport(Player, Location, Runnable)}
     * which takes into consideration about a player might end up within a solid block.
     *
     * @return returns true if the chunk was loaded and the teleport was successful
     */
    public boolean teleport(Player player, Location target) {
        // Short-circuits: when the chunk cannot be loaded, player.teleport is never called and
        // false is returned.
        return loadChunk(target) && player.teleport(target);
    }

    /**
     * Teleport and does a safety check for the given location as well as adjust the player
     * to the center position of the block and ensure chunk loading.
     *
     * Only use this for teleporting normal or untrusted players!
     *
     * The safety check is only done for players in survival or adventure mode.
     * Checks for the following conditions:
     * - If the block below the target block is unsafe, i.e., not solid, magma, cactus or a sign.
     * - If the target block is unsafe, i.e., water, lava, or anything that a player cannot safely breathe within.
     * - Nearby columns and heights are searched for a safe spot when the target itself is unsafe.
     *
     * Teleporting is done inside a scheduled task.
     * Chunk loading is done before the task is scheduled.
     *
     * Callback is executed after the teleport attempt.
     */
    public boolean safeTeleport(Player player, Location target, Runnable callback)
        throws UnsafeTargetException
    {
        // Clone the location to prevent possibly unintended modification to an owned location.
        Location safeTarget = target.clone();

        // Creative and spectator players skip the search and go to the target unchanged.
        // findSafeNearbyTarget rewrites safeTarget in place, so the scheduled task uses the
        // adjusted coordinates.
        if ((player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE) &&
            !findSafeNearbyTarget(safeTarget)
        ) {
            throw new UnsafeTargetException(target);
        }

        loadChunk(safeTarget);

        scheduleTask(() -> {
            // The dimensions are read inside the task, after this teleport's check already ran.
            // They only affect later checks; the first check uses the 0.3 and 0.9 defaults.
            playerHalfWidth = player.getWidth()/2;
            playerHeight = player.getHeight();
            player.teleport(safeTarget);

            if (callback != null) {
                callback.run();
            }
        });

        // True only means the teleport was scheduled. The real outcome is not known here; the
        // Consumer overload reports it.
        return true;
    }

    /**
     * Teleport and does a safety check for the given location as well as adjust the player
     * to the center position of the block and ensure chunk loading.
     *
     * Only use this for teleporting normal or untrusted players!
     *
     * The safety check is only done for players in survival or adventure mode.
     * Checks for the following conditions:
     * - If the block below the target block is unsafe, i.e., not solid, magma, cactus or a sign.
     * - If the target block is unsafe, i.e., water, lava, or anything that a player cannot safely breathe within.
     * - Nearby columns and heights are searched for a safe spot when the target itself is unsafe.
     *
     * Teleporting is done inside a scheduled task.
     * Chunk loading is done before the task is scheduled.
     *
     * Callback is executed after the teleport attempt with true for success and false for
     * a failed teleport.
     */
    public boolean safeTeleport(Player player, Location target, Consumer<Boolean> callback)
        throws UnsafeTargetException
    {
        // Clone the location to prevent possibly unintended modification to an owned location.
        Location safeTarget = target.clone();

        // Same rules as the Runnable overload.
        if ((player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE) &&
            !findSafeNearbyTarget(safeTarget)
        ) {
            throw new UnsafeTargetException(target);
        }

        loadChunk(safeTarget);

        scheduleTask(() -> {
            playerHalfWidth = player.getWidth()/2;
            playerHeight = player.getHeight();

            // An exception from teleport counts as a failure, so the callback still runs with
            // false.
            boolean success;
            try {
                success = player.teleport(safeTarget);
            } catch (Exception ignored) {
                success = false;
            }

            if (callback != null) {
                callback.accept(success);
            }
        });

        // As above, true means scheduled, not teleported.
        return true;
    }

    /**
     * Search for a safe location in the target column and its eight neighbouring columns,
     * modifying the given location when one is found.
     * Within each column the heights are checked in this order:
     *  1st - The current height.
     *  2nd - Y - 1
     *  3rd - Y + 1
     *  4th - Y - 2
     *  5th - Y + 2
     *
     * Column order: center, then the four straight neighbours, then the four diagonal ones.
     */
    public boolean findSafeNearbyTarget(Location location) {
        // The || chain stops at the first column that yields a safe spot, so the listed order
        // decides which spot wins.
        return findSafeTargetInColumn(location,  0,  0) ||
               findSafeTargetInColumn(location, -1,  0) ||
               findSafeTargetInColumn(location,  1,  0) ||
               findSafeTargetInColumn(location,  0, -1) ||
               findSafeTargetInColumn(location,  0,  1) ||
               findSafeTargetInColumn(location, -1, -1) ||
               findSafeTargetInColumn(location,  1, -1) ||
               findSafeTargetInColumn(location, -1,  1) ||
               findSafeTargetInColumn(location,  1,  1);
    }

    /**
     * Tries Y - n before Y + n for n = 0..2. At n = 0 both would be the same block, so only one
     * check is made.
     */
    private boolean findSafeTargetInColumn(Location location, int xOffset, int zOffset) {
        Location center;

        // center is rebuilt each pass because the upward try below mutates it with add.
        for (int yOffset = 0; yOffset <= 2; ++yOffset) {
            // Center the player location to the center of the block
            // and prepare to relatively offset it
            if (xOffset == 0 && zOffset == 0) {
                center = location.clone();
            } else {
                // Neighbour columns are checked from the block middle. Example: x = 10.2 gives
                // adjustX = 0.3, so 10.5 becomes 11.5 after the +1 offset. The centre column keeps
                // its fractional position.
                double adjustX = 0.5 - (location.getX() - location.getBlockX());
                double adjustZ = 0.5 - (location.getZ() - location.getBlockZ());

                center = location.clone().add(adjustX, 0, adjustZ);
            }

            Location candidate = getSafeTarget(center.clone().add(xOffset, -yOffset, zOffset));

            if (candidate == null && yOffset != 0) {
                candidate = getSafeTarget(center.add(xOffset, yOffset, zOffset));
            }

            // Only x, y and z are copied, so the caller's world, yaw and pitch stay as they were.
            if (candidate != null) {
                location.setX(candidate.getX());
                location.setY(candidate.getY());
                location.setZ(candidate.getZ());
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when the floor or the feet/head space is unsafe. It returns the block centre
     * when the player would overlap an unsafe neighbour, and otherwise the location unchanged.
     */
    private Location getSafeTarget(Location location) {
        // Floor the location
        Block feetBlock = location.getBlock();

        // If the block below is unsafe to stand on, target is not safe.
        if (isUnsafeFloor(feetBlock.getRelative(0, -1, 0))) {
            return null;
        }

        // If the feet or head space is unsafe for the player to breathe in, target is not safe
        if (isUnsafeSpace(feetBlock, 0, 0)) {
            return null;
        }

        if (plugin.isDebugging()) {
            plugin.particleManager.fixParticle(location, Particle.COMPOSTER);
        }

        // getBlockX floors, so each delta lies in [0, 1), also for negative coordinates: x = -3.2
        // gives block -4 and delta 0.8.
        double deltaX = location.getX() - location.getBlockX();
        double deltaZ = location.getZ() - location.getBlockZ();

        double xOff = 0.5 - deltaX;
        double zOff = 0.5 - deltaZ;
        Location center = location.clone().add(xOff, 0, zOff);

        if (plugin.isDebugging()) {
            plugin.particleManager.fixParticle(center, Particle.SOUL_FIRE_FLAME);
        }

        // Get tendency of the location within the block
        int xTendency = deltaX <= playerHalfWidth? -1 : 1 - deltaX <= playerHalfWidth? 1 : 0;
        int zTendency = deltaZ <= playerHalfWidth? -1 : 1 - deltaZ <= playerHalfWidth? 1 : 0;

        // The diagonal neighbour can only be overlapped when both tendencies are non-zero.
        if (xTendency != 0) {
            // The player would overlap the straight side in the X direction and it is unsafe
            if (isUnsafeSpace(feetBlock, xTendency, 0)) {
                return center;
            }

            // The player would overlap the diagonal neighbour and it is unsafe
            if (zTendency != 0 && isUnsafeSpace(feetBlock, xTendency, zTendency)) {
                return center;
            }
        }

        // The player would overlap the straight side in the Z direction and it is unsafe
        if (zTendency != 0 && isUnsafeSpace(feetBlock, 0, zTendency)) {
            return center;
        }

        // The player box overlaps no unsafe neighbour, so the exact position is kept.
        return location;
    }

    private boolean isUnsafeFloor(Block floor) {
        Material type = floor.getType();

        // Only solid materials get past this check, yet a sign is still rejected below.
        if (!type.isSolid()) {
            return true;
        }

        switch (type) {
            case MAGMA_BLOCK: case CACTUS:
                return true;
        }

        //noinspection deprecation
        return floor.getState() instanceof Sign;
    }

    /**
     * Checks the block at the offset and the one above it, covering feet and head height.
     */
    private boolean isUnsafeSpace(Block block, int xOffset, int zOffset) {
        return isUnsafeSpace(block.getRelative(xOffset, 0, zOffset)) ||
               isUnsafeSpace(block.getRelative(xOffset, 1, zOffset));
    }

    private boolean isUnsafeSpace(Block block) {
        Material material = block.getType();
        return !isBreathable(block) || material == Material.LAVA;
    }

    /**
     * Only air materials and signs count as breathable, so water, plants and any other block make
     * a space unsafe.
     */
    private boolean isBreathable(Block block) {
        if (plugin.isDebugging()) {
            plugin.particleManager.fixParticle(block.getLocation().add(0.5, 0.5, 0.5));
        }

        Material material = block.getType();

        if (material.isAir()) {
            return true;
        }

        //noinspection deprecation
        return block.getState() instanceof Sign;
    }
}
