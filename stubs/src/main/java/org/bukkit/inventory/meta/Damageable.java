// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.Damageable), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface Damageable extends ItemMeta {
    boolean hasDamage();

    int getDamage();

    void setDamage(int damage);
}
