// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.SkullMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface SkullMeta extends ItemMeta {
    OfflinePlayer getOwningPlayer();

    boolean setOwningPlayer(OfflinePlayer owner);
}
