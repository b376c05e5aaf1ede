// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.ItemFlag), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_DESTROYS, HIDE_PLACED_ON, HIDE_POTION_EFFECTS, HIDE_DYE,
    HIDE_ARMOR_TRIM
}
