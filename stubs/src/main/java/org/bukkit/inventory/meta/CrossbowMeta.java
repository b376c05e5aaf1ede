// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.CrossbowMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemStack;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface CrossbowMeta extends ItemMeta {
    boolean hasChargedProjectiles();

    List<ItemStack> getChargedProjectiles();

    void setChargedProjectiles(List<ItemStack> projectiles);
}
