// Stand-in for GriefPrevention's DataStore (claims kept in memory), written for BitBase's build and tests; not the real plug-in.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataStore {
    private final List<Claim> claims = new CopyOnWriteArrayList<>();

    /** For tests: adds the claim spanning two corners (of the first corner's world), owned by ownerID (null: admin). */
    public Claim createClaim(Location corner1, Location corner2, UUID ownerID) {
        Claim claim = new Claim(corner1, corner2, ownerID);
        claims.add(claim);
        return claim;
    }

    /** The claim containing the location, trying cachedClaim first; null when none. */
    public Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        if (cachedClaim != null && claims.contains(cachedClaim) && cachedClaim.contains(location, ignoreHeight, false))
            return cachedClaim;
        // GriefPrevention prefers a containing subdivision; this stub returns the first match.
        for (Claim claim : claims) if (claim.contains(location, ignoreHeight, false)) return claim;
        return null;
    }
}
