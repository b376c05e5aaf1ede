// Stand-in for the GriefPrevention plug-in (its main class), written for BitBase's build and tests; not the real plug-in.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Claims live in {@link #dataStore} (memory only). Per-world settings, by world name, for tests to set:
 *  {@link #claimsEnabled} (default true), {@link #pvpRules} (default true), {@link #siegeEnabled} (default false),
 *  {@link #seaLevelOverride} (default the world's sea level). */
public class GriefPrevention extends JavaPlugin {
    public static GriefPrevention instance;

    public DataStore dataStore;
    public final Map<String, Boolean> claimsEnabled = new ConcurrentHashMap<>();
    public final Map<String, Boolean> pvpRules = new ConcurrentHashMap<>();
    public final Map<String, Boolean> siegeEnabled = new ConcurrentHashMap<>();
    public final Map<String, Integer> seaLevelOverride = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        dataStore = new DataStore();
        instance = this;
    }

    @Override
    public void onDisable() {
        instance = null;
    }

    /** Null when the player may build at the location (claims off in that world, no claim there, or one it owns or
     *  is trusted in), else the reason. */
    public String allowBuild(Player player, Location location) {
        Claim claim = claimsEnabledForWorld(location.getWorld()) ? dataStore.getClaimAt(location, false, null) : null;
        return claim == null ? null : claim.buildDenial(player.getUniqueId());
    }

    public String allowBuild(Player player, Location location, Material material) {
        return allowBuild(player, location);
    }

    public String allowBreak(Player player, Block block, Location location) {
        return allowBuild(player, location);
    }

    public boolean claimsEnabledForWorld(World world) {
        return claimsEnabled.getOrDefault(world.getName(), true);
    }

    public boolean pvpRulesApply(World world) {
        return pvpRules.getOrDefault(world.getName(), true);
    }

    public boolean siegeEnabledForWorld(World world) {
        return siegeEnabled.getOrDefault(world.getName(), false);
    }

    public int getSeaLevel(World world) {
        Integer level = seaLevelOverride.get(world.getName());
        return level != null ? level : world.getSeaLevel();
    }

    /** Moves a player standing in a claim just east of it (x one past the claim and any claim next to it, on the
     *  highest block there) and returns that location; a player outside any claim stays put and gets its location. */
    public Location ejectPlayer(Player player) {
        Location at = player.getLocation();
        Claim claim = dataStore.getClaimAt(at, true, null);
        if (claim == null) return at;
        World world = at.getWorld();
        int x;
        do {
            x = claim.getGreaterBoundaryCorner().getBlockX() + 1;
            claim = dataStore.getClaimAt(new Location(world, x, at.getBlockY(), at.getBlockZ()), true, null);
        } while (claim != null);
        Location target = new Location(world, x + 0.5, world.getHighestBlockYAt(x, at.getBlockZ()) + 1, at.getBlockZ() + 0.5);
        player.teleport(target);
        return target;
    }
}
