/*
 * Routes queries to the GriefPrevention plugin's static instance, gated by the hook state
 * inherited from BaseHook, so each method checks isEnabled first and returns a fixed fallback when
 * unhooked. Build and break checks fall back to allowing the action. Claim lookups fall back to
 * false or null, and they also swallow lookup exceptions, logging them at debug level.
 */
package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.function.Supplier;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BaseGriefPreventionHook<P extends BasePlugin<P>> extends BaseHook<P> {

    public BaseGriefPreventionHook(P plugin) {
        // The name must match the server's plugin name. BaseHook uses it to test whether the
        // plugin is enabled and to match enable and disable events case-insensitively.
        super(plugin, "GriefPrevention");
    }

    public BaseGriefPreventionHook(P plugin, Supplier<BaseListener<P>> listenerSupplier) {
        super(plugin, "GriefPrevention", listenerSupplier);
    }

    public boolean canBuildAt(Player player, Block block) {
        // GriefPrevention's allowBuild returns a denial message, or null when the player may
        // build, so a null result means permitted.
        return !isEnabled() || null == GriefPrevention.instance.allowBuild(player, block.getLocation());
    }

    public boolean canBuildAt(Player player, Block block, Material material) {
        // Same null-means-allowed rule, with the material to be placed passed along.
        return !isEnabled() || null == GriefPrevention.instance.allowBuild(player, block.getLocation(), material);
    }

    public boolean canBreakAt(Player player, Block block) {
        return !isEnabled() || null == GriefPrevention.instance.allowBreak(player, block, block.getLocation());
    }

    /**
     * Unlike the build and break checks, this returns false when unhooked, so a missing plugin
     * reads as claims being off.
     */
    public boolean claimsEnabled(World world) {
        return isEnabled() && GriefPrevention.instance.claimsEnabledForWorld(world);
    }

    public Location ejectPlayer(Player player) {
        if (!isEnabled()) return null;
        return GriefPrevention.instance.ejectPlayer(player);
    }

    public int getSeaLevel(World world) {
        // -1 signals that no sea level is available because the hook is down.
        if (!isEnabled()) return -1;
        return GriefPrevention.instance.getSeaLevel(world);
    }

    public boolean pvpRulesApply(World world) {
        // Unhooked, PvP rules are treated as applying, while sieges below are treated as disabled.
        if (!isEnabled()) return true;
        return GriefPrevention.instance.pvpRulesApply(world);
    }

    public boolean siegeEnabled(World world) {
        if (!isEnabled()) return false;
        return GriefPrevention.instance.siegeEnabledForWorld(world);
    }



    /**
     * The one-argument overloads default ignoreHeight to true.
     */
    public boolean isClaim(Block block) { return isClaim(block, true); }
    public boolean isClaim(Block block, boolean ignoreHeight) {
        if (block == null || !isEnabled()) return false;
        try {
            // The null third argument gives getClaimAt no cached claim to start from. A throwing
            // lookup is reported as "no claim".
            return GriefPrevention.instance.dataStore.getClaimAt(block.getLocation(), ignoreHeight, null) != null;
        } catch (Exception ignored) {
            debug("BaseGriefPreventionHook:isClaim() Failed to check whether block {} belongs to a claim.",
                    block.getLocation());
        }
        return false;
    }
    public boolean isClaim(Location location) { return isClaim(location, true); }
    public boolean isClaim(Location location, boolean ignoreHeight) {
        if (location == null || !isEnabled()) return false;
        try {
            return GriefPrevention.instance.dataStore.getClaimAt(location, ignoreHeight, null) != null;
        } catch (Exception ignored) {
            debug("BaseGriefPreventionHook:isClaim() Failed to check whether block {} belongs to a claim.",
                    location);
        }
        return false;
    }

    public Claim getClaimAt(Block block) { return getClaimAt(block, true); }
    public Claim getClaimAt(Block block, boolean ignoreHeight) {
        if (block == null || !isEnabled()) return null;
        try {
            // Yields null when no claim covers the block, when the hook is down, or when the
            // lookup throws.
            return GriefPrevention.instance.dataStore.getClaimAt(block.getLocation(), ignoreHeight, null);
        } catch (Exception ignored) {
            debug("BaseGriefPreventionHook:getClaimAt() Failed to retrieve a claim at {}.", block.getLocation());
        }
        return null;
    }
    public Claim getClaimAt(Location location) { return getClaimAt(location, true); };
    public Claim getClaimAt(Location location, boolean ignoreHeight) {
        if (location == null || !isEnabled()) return null;
        try {
            return GriefPrevention.instance.dataStore.getClaimAt(location, ignoreHeight, null);
        } catch (Exception ignored) {
            debug("BaseGriefPreventionHook:getClaimAt() Failed to retrieve a claim at {}.", location);
        }
        return null;
    }


}
