// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.FireworkMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.FireworkEffect;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface FireworkMeta extends ItemMeta {
    boolean hasEffects();

    List<FireworkEffect> getEffects();

    void addEffect(FireworkEffect effect);

    int getPower();

    void setPower(int power);
}
