// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.FireworkEffectMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface FireworkEffectMeta extends ItemMeta {
    void setEffect(FireworkEffect effect);
}
