// Stand-in for GriefPrevention's Claim, written for BitBase's build and tests; not the real plug-in.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** A box between two corners (both included) of one world, with an owner (null: an administrative claim) and the
 *  players trusted to build in it. */
public class Claim {
    public final UUID ownerID;
    public final Set<UUID> builders = ConcurrentHashMap.newKeySet();
    private final Location lesser, greater;

    Claim(Location corner1, Location corner2, UUID ownerID) {
        this.ownerID = ownerID;
        this.lesser = new Location(corner1.getWorld(), Math.min(corner1.getBlockX(), corner2.getBlockX()),
                Math.min(corner1.getBlockY(), corner2.getBlockY()), Math.min(corner1.getBlockZ(), corner2.getBlockZ()));
        this.greater = new Location(corner1.getWorld(), Math.max(corner1.getBlockX(), corner2.getBlockX()),
                Math.max(corner1.getBlockY(), corner2.getBlockY()), Math.max(corner1.getBlockZ(), corner2.getBlockZ()));
    }

    public Location getGreaterBoundaryCorner() { return greater.clone(); }

    public String getOwnerName() {
        if (ownerID == null) return "an administrator";
        OfflinePlayer owner = Bukkit.getOfflinePlayer(ownerID);
        return owner.getName() != null ? owner.getName() : ownerID.toString();
    }

    /** ignoreHeight: the y coordinate is not checked. Subdivisions do not exist here. */
    public boolean contains(Location location, boolean ignoreHeight, boolean excludeSubdivisions) {
        return location.getWorld() != null && location.getWorld().getName().equals(lesser.getWorld().getName())
                && location.getBlockX() >= lesser.getBlockX() && location.getBlockX() <= greater.getBlockX()
                && location.getBlockZ() >= lesser.getBlockZ() && location.getBlockZ() <= greater.getBlockZ()
                && (ignoreHeight || location.getBlockY() >= lesser.getBlockY() && location.getBlockY() <= greater.getBlockY());
    }

    /** Null when the player may build here (owner or trusted), else the reason. */
    String buildDenial(UUID player) {
        return player.equals(ownerID) || builders.contains(player) ? null
                : "You don't have " + getOwnerName() + "'s permission to build here.";
    }
}
