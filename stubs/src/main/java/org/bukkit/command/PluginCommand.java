// Stand-in for the Spigot/Bukkit API (org.bukkit.command.PluginCommand), written for BitBase's build and tests; not the real server.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

/** A command declared in a plug-in's plugin.yml. */
public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
        this.executor = owner;
        this.usageMessage = "";
    }

    /** Runs the executor; when it returns false, sends the usage (with &lt;command&gt; replaced by the label). */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            throw new CommandException("Cannot execute command '" + commandLabel + "' in plugin "
                    + owningPlugin.getDescription().getFullName() + " - plugin is disabled.");
        }
        boolean success;
        try {
            success = executor.onCommand(sender, this, commandLabel, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin "
                    + owningPlugin.getDescription().getFullName(), ex);
        }
        if (!success && !usageMessage.isEmpty()) {
            for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        }
        return success;
    }

    /** The tab completer, else the executor when it is one; null from it means the default completion. */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = null;
        TabCompleter tc = completer != null ? completer : executor instanceof TabCompleter t ? t : null;
        if (tc != null) {
            try {
                completions = tc.onTabComplete(sender, this, alias, args);
            } catch (Throwable ex) {
                throw new CommandException("Unhandled exception during tab completion for command '/" + alias + "' in plugin "
                        + owningPlugin.getDescription().getFullName(), ex);
            }
        }
        return completions == null ? super.tabComplete(sender, alias, args) : completions;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor == null ? owningPlugin : executor; }
}
