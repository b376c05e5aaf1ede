// Stand-in for the Spigot/Bukkit API (org.bukkit.plugin.ServicePriority), written for BitBase's build and tests; not the real server.
package org.bukkit.plugin;

public enum ServicePriority { Lowest, Low, Normal, High, Highest }
