// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.TropicalFishBucketMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.DyeColor;
import org.bukkit.entity.TropicalFish;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface TropicalFishBucketMeta extends ItemMeta {
    DyeColor getPatternColor();

    void setPatternColor(DyeColor color);

    DyeColor getBodyColor();

    void setBodyColor(DyeColor color);

    TropicalFish.Pattern getPattern();

    void setPattern(TropicalFish.Pattern pattern);
}
