// Stand-in for the Spigot/Bukkit API (org.bukkit.entity.TropicalFish), written for BitBase's build and tests; not the real server.
package org.bukkit.entity;

/** Declarations only (BitBase's unused ItemStack JSON adapter names the patterns). */
public interface TropicalFish extends Entity {
    enum Pattern { KOB, SUNSTREAK }
}
