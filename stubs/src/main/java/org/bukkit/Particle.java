// Stand-in for the Spigot/Bukkit API (org.bukkit.Particle), written for BitBase's build and tests; not the real server.
package org.bukkit;

/** A modest set of particle kinds. */
public enum Particle {
    FLAME, SOUL_FIRE_FLAME, COMPOSTER, SMOKE_NORMAL, SMOKE_LARGE, CLOUD, CRIT, HEART, VILLAGER_HAPPY, VILLAGER_ANGRY,
    REDSTONE, PORTAL, ENCHANTMENT_TABLE, EXPLOSION_NORMAL, EXPLOSION_LARGE, WATER_DROP, WATER_BUBBLE, LAVA, NOTE,
    SPELL, SPELL_WITCH, END_ROD, DRAGON_BREATH, TOTEM, BLOCK_CRACK, ITEM_CRACK, SNOWFLAKE, ASH, DRIPPING_WATER
}
