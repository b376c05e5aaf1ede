// Stand-in for the Spigot/Bukkit API (org.bukkit.GameMode), written for BitBase's build and tests; not the real server.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR }
