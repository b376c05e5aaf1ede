// Stand-in for the Spigot/Bukkit API (org.bukkit.command.Command), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;

/** A command: name, description and usage. */
public abstract class Command {
    private final String name;
    protected String description = "";
    protected String usageMessage;

    protected Command(String name) {
        this.name = name;
        this.usageMessage = "/" + name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Default completion: the names of the online players that start with the last argument. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        List<String> names = new ArrayList<>();
        for (Player player : sender.getServer().getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(last) && (!(sender instanceof Player p) || p.canSee(player))) {
                names.add(player.getName());
            }
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    public String getName() { return name; }

    /** As in Bukkit, aliases set once the command is registered (when its plugin is enabled) add no labels. */
    public Command setAliases(List<String> aliases) { return this; }

    public String getDescription() { return description; }

    public Command setDescription(String description) {
        this.description = description == null ? "" : description;
        return this;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    @Override
    public String toString() { return getClass().getName() + "(" + name + ")"; }
}
