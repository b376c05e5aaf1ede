// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.BannerMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.block.banner.Pattern;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface BannerMeta extends ItemMeta {
    List<Pattern> getPatterns();

    void setPatterns(List<Pattern> patterns);
}
