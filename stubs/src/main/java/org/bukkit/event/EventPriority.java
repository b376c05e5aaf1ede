// Stand-in for the Spigot/Bukkit API (org.bukkit.event.EventPriority), written for BitBase's build and tests; not the real server.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
