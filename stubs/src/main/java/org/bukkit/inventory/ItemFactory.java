// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.ItemFactory), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    /** A new, empty meta for the material; null for air. */
    ItemMeta getItemMeta(Material material);
}
