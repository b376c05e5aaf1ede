// Stand-in for the Spigot/Bukkit API (org.bukkit.DyeColor), written for BitBase's build and tests; not the real server.
package org.bukkit;

public enum DyeColor {
    WHITE, BLUE, RED, BLACK
}
