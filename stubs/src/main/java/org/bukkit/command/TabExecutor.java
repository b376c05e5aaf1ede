// Stand-in for the Spigot/Bukkit API (org.bukkit.command.TabExecutor), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
