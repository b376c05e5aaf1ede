// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.PotionMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface PotionMeta extends ItemMeta {
    PotionData getBasePotionData();

    void setBasePotionData(PotionData data);

    boolean hasCustomEffects();

    List<PotionEffect> getCustomEffects();

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    boolean hasColor();

    Color getColor();

    void setColor(Color color);
}
