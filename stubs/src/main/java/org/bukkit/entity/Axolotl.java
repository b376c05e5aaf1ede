// Stand-in for the Spigot/Bukkit API (org.bukkit.entity.Axolotl), written for BitBase's build and tests; not the real server.
package org.bukkit.entity;

/** Declarations only (BitBase's unused ItemStack JSON adapter names the variants). */
public interface Axolotl extends Entity {
    enum Variant { LUCY, WILD }
}
