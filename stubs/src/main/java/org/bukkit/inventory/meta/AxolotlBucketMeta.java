// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.AxolotlBucketMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.entity.Axolotl;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface AxolotlBucketMeta extends ItemMeta {
    boolean hasVariant();

    Axolotl.Variant getVariant();

    void setVariant(Axolotl.Variant variant);
}
