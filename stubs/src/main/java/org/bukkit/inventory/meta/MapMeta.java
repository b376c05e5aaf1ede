// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.meta.MapMeta), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

/** Declarations only (BitBase's unused ItemStack JSON adapter); the stand-in never creates this kind of meta. */
public interface MapMeta extends ItemMeta {
    boolean hasMapId();

    int getMapId();

    void setMapId(int id);

    boolean isScaling();

    void setScaling(boolean scaling);

    boolean hasLocationName();

    String getLocationName();

    void setLocationName(String name);

    boolean hasColor();

    Color getColor();

    void setColor(Color color);
}
