// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.CompassMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.Location;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface CompassMeta extends ItemMeta {
    boolean isLodestoneTracked();

    void setLodestoneTracked(boolean tracked);

    boolean hasLodestone();

    Location getLodestone();

    void setLodestone(Location lodestone);
}
