// Stand-in for the Spigot/Bukkit API (org.bukkit.Particle), written for BitBase's build and tests; not the real server.
package org.bukkit;

/** A modest set of particle kinds. */
public enum Particle {
    FLAME, SOUL_FIRE_FLAME, COMPOSTER, SMOKE_NORMAL, HEART
}
