// Stand-in for the Spigot/Bukkit API (org.bukkit.command.ConsoleCommandSender), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
