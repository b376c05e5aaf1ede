// Stand-in for the Spigot/Bukkit API (org.bukkit.potion.PotionType), written for BitBase's build and tests; not the real server.
package org.bukkit.potion;

public enum PotionType {
    WATER, SPEED, STRENGTH
}
