// Stand-in for the Spigot/Bukkit API (org.bukkit.attribute.Attribute), written for BitBase's build and tests; not the real server.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_KNOCKBACK_RESISTANCE, GENERIC_MOVEMENT_SPEED,
    GENERIC_ATTACK_DAMAGE, GENERIC_ATTACK_SPEED, GENERIC_ARMOR, GENERIC_ARMOR_TOUGHNESS,
    GENERIC_LUCK
}
