// Stand-in for the Spigot/Bukkit API (org.bukkit.entity.EntityType), written for BitBase's build and tests; not the real server.
package org.bukkit.entity;

/** A modest set of entity types. */
public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER,
    WITHER_SKELETON, STRAY,
    COW, PIG
}
