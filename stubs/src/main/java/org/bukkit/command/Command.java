// Stand-in for the Spigot/Bukkit API (org.bukkit.command.Command), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;

/** A command: name, aliases, description, usage and permission. */
public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();
    protected String description = "";
    protected String usageMessage;
    private String permission;
    private String permissionMessage;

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

    public List<String> getAliases() { return aliases; }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public String getDescription() { return description; }

    public Command setDescription(String description) {
        this.description = description == null ? "" : description;
        return this;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public void setPermission(String permission) { this.permission = permission; }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    public boolean testPermissionSilent(CommandSender target) {
        if (permission == null || permission.isEmpty()) return true;
        for (String p : permission.split(";")) {
            if (target.hasPermission(p)) return true;
        }
        return false;
    }

    /** Tells the sender when it lacks the permission. */
    public boolean testPermission(CommandSender target) {
        if (testPermissionSilent(target)) return true;
        String message = permissionMessage == null ? "You do not have permission to use this command." : permissionMessage;
        if (!message.isEmpty()) {
            for (String line : message.replace("<permission>", permission).split("\n")) target.sendMessage(line);
        }
        return false;
    }

    @Override
    public String toString() { return getClass().getName() + "(" + name + ")"; }
}
