// Stand-in for the Spigot/Bukkit API (org.bukkit.inventory.ItemFlag), written for BitBase's build and tests; not the real server.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES
}
