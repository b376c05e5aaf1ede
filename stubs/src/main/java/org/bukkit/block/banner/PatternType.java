// Stand-in for the Spigot/Bukkit API (org.bukkit.block.banner.PatternType), written for BitBase's build and tests; not the real server.
package org.bukkit.block.banner;

/** Declarations only (BitBase's unused ItemStack JSON adapter). */
public enum PatternType { BASE, STRIPE_TOP, CROSS }
