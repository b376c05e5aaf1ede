package dev.zenmenix.bitbase.base.command;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dispatches "/label keyword args..." to registered actions by their first argument. An action
 * with the empty keyword handles the bare command and unrecognised first words.
 */
public abstract class BaseCommand<P extends BasePlugin<P>> extends BaseObject<P> implements CommandExecutor, TabCompleter {

    /**
     * All registered actions within the class, by command keywords
     */
    private final TreeMap<String, BaseAction<P>> actions = new TreeMap<>();
    /**
     * The default help action, used for /command, /command help and /command ?
     */
    private final BaseAction<P> defaultAction;
    /**
     * The text to substitute &lt;base&gt; in permission nodes.
     */
    String baseTagReplacement = null;
    /**
     * This command's label, in lowercase
     */
    private String label = null;

    /**
     * Create a new BaseCommand, following the Bukkit command framework.
     * After creation, you should register this command with your Plugin.
     * This immediately sets up the default /command or /command help action.
     *
     * @param plugin the parent plugin
     */
    protected BaseCommand(P plugin) {
        super(plugin);

        // The help action is only initialised and never put in the actions map. It is reached only
        // through the fallbacks below and never lists itself.
        defaultAction = new DefaultActionHelp<>(plugin);
        defaultAction.init(this);
    }

    /**
     * Register this command's executor.
     *
     * @param label   a primary label, like "subnav"
     * @param aliases for the implemented command, alternate labels
     */
    public final boolean register(String label, String... aliases) {
        // getPluginCommand finds only commands declared in the plugin's plugin.yml. Otherwise
        // registration fails with a warning.
        this.label = label.toLowerCase();
        // if /command
        PluginCommand command = plugin.getServer().getPluginCommand(label);
        if (command == null) {
            warn("Failed to register command &z/{}&r (not found)", label);
            return false;
        }
        command.setExecutor(this);
        if (aliases != null) command.setAliases(List.of(aliases));

        // For a plugin named "Bits", a main command gets "bits.command", and a command registered
        // as "theme" gets "bits.command.theme".
        if (this instanceof BaseMainCommand) baseTagReplacement = plugin.getName().toLowerCase() + ".command";
        else baseTagReplacement = plugin.getName().toLowerCase() + ".command." + label.toLowerCase();
        return true;
    }

    protected final boolean registerAction(@NotNull BaseAction<P> action) {
        // Keywords are first-come. A duplicate is skipped with a warning, the action's other
        // keywords are still added, and the method still returns true.
        if (!action.init(this)) return false;
        action.getKeywords().forEach(keyword -> {
            if (actions.containsKey(keyword)) warn("Failed to register duplicate action '&z{}&r'.", keyword);
            else actions.put(keyword, action);
        });
        return true;
    }

    public final Collection<BaseAction<P>> getActions() {
        // Sorted by keyword, with an action repeated once for each keyword it registered.
        return actions.values();
    }

    /**
     * Actually handles command actions
     */
    @Override
    public final boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        String keyword = args.length > 0 ? args[0] : "";
        BaseAction<P> action = actions.get(keyword);
        // Resolution order: the exact keyword first. Next, the bare command, or help/? when no
        // action claims them, goes to the default help. Then the empty-keyword action receives the
        // whole array as parameters; failing that, invalid syntax is reported. A registered
        // empty-keyword action is found directly for the bare command.
        if (action == null) {
            // no action found
            if (keyword.isEmpty() || ((keyword.equals("help") || keyword.equals("?")) && !actions.containsKey("help") && !actions.containsKey("?"))) {
                // no help action registered: /command help, /command ? and plain /command use the default help
                action = defaultAction;
            } else {
                action = actions.get("");
                if (action == null) {
                    // still not found!
                    msg(sender, "message-invalid-syntax", label);
                    // Returning true stops Bukkit from adding its own usage message.
                    return true;
                }
            }
        }
        return action.onCommand(sender, command, label, args);
    }

    /**
     * Handles command tab completion. The actions determine whether the player
     * can advance. That is the actual permission check, and supports conditional
     * permission checking (i.e. player lacks perms to delete or move a row, but has
     * perms to edit other data).
     */
    @Override
    @SuppressWarnings("NullableProblems") // handled by this method
    @Nullable
    public final List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // if base command
        if (args.length == 1) {
            if (args[0].isEmpty()) {
                // Only the first word is being typed, so keywords are listed. Permission is tested
                // with the action's main keyword as <action>, so all aliases of an action appear
                // or vanish together. Collecting keeps TreeMap order despite the parallel stream.
                return actions.entrySet().parallelStream()
                        .filter(e -> !e.getValue().getDescriptor().hidden() && e.getValue().canCast(sender, e.getValue().mainKeyword))
                        .map(Map.Entry::getKey).collect(Collectors.toList());
            } else {
                // Matches anywhere in the keyword, ignoring case, so "pi" suggests "apple_pie".
                return actions.entrySet().parallelStream()
                        .filter(e -> !e.getValue().getDescriptor().hidden() && StringUtils.containsIgnoreCase(e.getKey(), args[0]) && e.getValue().canCast(sender, e.getValue().mainKeyword))
                        .map(Map.Entry::getKey).collect(Collectors.toList());
            }
        } else {
            // a subarg
            BaseAction<P> action = actions.get(args[0]);
            // Unlike onCommand, an unknown first word does not fall back to the empty-keyword
            // action; null leaves completion to Bukkit.
            if (action == null) { // command not found
                if (args[0].isEmpty() || ((args[0].equalsIgnoreCase("help") || args[0].equals("?")) && !actions.containsKey("help") && !actions.containsKey("?"))) {
                    action = defaultAction;
                } else return null;
            }
            return action.onTabComplete(sender, command, label, args);
        }
    }

    public String getLabel() {
        return label;
    }
}
