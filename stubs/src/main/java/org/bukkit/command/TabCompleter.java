// Stand-in for the Spigot/Bukkit API (org.bukkit.command.TabCompleter), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    /** @return the completions of the last argument, or null for the default (online player names) */
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
