// Stand-in for the Spigot/Bukkit API (org.bukkit.FireworkEffect), written for BitBase's build and tests; not the real server.
package org.bukkit;

/** Declarations only: the type exists for BitBase's unused ItemStack JSON adapter. */
public final class FireworkEffect {
}
