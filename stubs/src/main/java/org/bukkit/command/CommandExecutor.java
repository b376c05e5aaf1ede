// Stand-in for the Spigot/Bukkit API (org.bukkit.command.CommandExecutor), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

public interface CommandExecutor {
    /** @return false to have the command's usage shown to the sender */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
