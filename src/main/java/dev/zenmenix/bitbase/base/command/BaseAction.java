package dev.zenmenix.bitbase.base.command;

import dev.zenmenix.bitbase.BitBase;
import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One subcommand of a BaseCommand. Its keywords, permission and argument limits come from the
 * ActionDescriptor found on the subclass. Until init succeeds, baseCommand stays null.
 */
public abstract class BaseAction<P extends BasePlugin<P>> extends BaseObject<P> implements TabCompleter {

    /**
     * The BaseCommand object that registered this action
     */
    private BaseCommand<P> baseCommand = null;
    /**
     * The command keyword(s) that casts this action
     */
    private final Set<String> keywords = new HashSet<>();
    /**
     * This action's documentation from the ActionDescriptor annotation
     */
    private String description = "";
    /**
     * The command annotation on the class that outlines its permission, syntax, description, etc.
     */
    private ActionDescriptor descriptor = null;
	/**
     * Main keyword, used to check permissions.
     */
    final String[] mainKeyword = {""};

    /**
     * <p>Represents a subcommand that a player can run in a parent plugin's main command.</p>
     * <p>The subclass must carry an {@link ActionDescriptor} annotation.</p>
     *
     * @param plugin plugin
     */
    protected BaseAction(P plugin) {
        super(plugin);
    }

    /**
     * Init information about this command. This is done when the action is registered with a BaseCommand.
     *
     * @param baseCommand the base command that registered this action; used to associate this action
     * @return whether the init was successful
     */
    @SuppressWarnings("StringConcatenationMissingWhitespace")
    final boolean init(BaseCommand<P> baseCommand) {
        // Without an annotation the action is refused, and its keywords are never registered.
        if (getDescriptor() == null) {
            warn("ActionDescriptor annotation not found in class {}.", getClass());
            return false;
        }
        this.baseCommand = baseCommand;

        // Syntax order matters: the first entry with a real first word becomes mainKeyword, which
        // drives permission checks for listing and help. mainKeyword is a one-element array so
        // this lambda can write to it. If every entry maps to the base command, mainKeyword stays
        // empty.
        Arrays.stream(descriptor.syntax()).forEach(syntax -> {
            // If it's empty or starts with "[" or "<", it maps to the base command.
            if (syntax.isEmpty() || "[<".indexOf(syntax.charAt(0)) >= 0) keywords.add("");
            else {
                int spacePos = syntax.indexOf(' ');
                // The first word of the syntax is the keyword.
                String keyword = spacePos > 0 ? syntax.substring(0, spacePos) : syntax;
                keywords.add(keyword);
                if (mainKeyword[0].isEmpty()) mainKeyword[0] = keyword;
            }
        });
        // handle descriptions, too
        description = descriptor.description().replaceAll("[.:]+$", "");
        // The description has already lost trailing periods and colons, since showHelp adds its
        // own colon: "Bake a pie." is shown as "Bake a pie:".
        if (BitBase.inst().isDebugging()) {
            if (keywords.size() > 1)
                debugBitBase("Registered &f{}&7 action '{}' with class {}.", keywords.size(), formatCol(keywords), getClass());
            else
                debugBitBase("Registered action '{}' with class {}.", keywords.stream().findFirst(), getClass());
        }
        return true;

    }

    /**
     * Actually handles command actions
     */
    public final boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        ActionContext<P> context = bakeContext(sender, command, label, args);
        // The casting check below runs only when at least one argument was given. It receives the
        // arguments with the keyword still included, so <action> resolves to the typed keyword.
        if (context == null) return false;

        // Attempt to cast
        if (args.length > 0 && !canCast(sender, true, args)) return true;
        // A negative minArgs can never exceed argCount, so it acts as no minimum; maxArgs needs
        // its explicit check. argCount excludes the keyword: "/bb pie 3" counts 1.
        if (context.argCount < descriptor.minArgs() || (descriptor.maxArgs() >= 0
                && context.argCount > descriptor.maxArgs())) {
            context.error.invalidSyntax();
            return true;
        }

        // Exceptions from run are only printed. Returning true keeps Bukkit from also sending the
        // usage message.
        try {
            run(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Handles command tab completion
     */
    @Override
    @SuppressWarnings("NullableProblems") // handled by this method
    @Nullable
    public final List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        ActionContext<P> context = bakeContext(sender, command, label, args);
        // Returning null lets Bukkit offer its default completions of online player names. The
        // last element of args is the word being typed, so it counts below: with maxArgs 1, "/bb
        // pie 3 " gives two arguments and no suggestions.
        if (context == null) return null;
        // don't wanna give commands to a person when the command's already finished
        // that would display arguments that can't be finished,...
        // ... unless maxArgs is below 0, which means infinite args
        if (descriptor.maxArgs() >= 0 && context.argCount > descriptor.maxArgs()) return Collections.emptyList();
        // ... otherwise, it's fine to attempt to cast.
        if (!canCast(sender, args)) return null;

        // attempt to complete
        try {
            // A failing complete yields no suggestions rather than an error to the sender.
            return complete(context);
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    private ActionContext<P> bakeContext(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Make sure the command properly inits
        if (getDescriptor() == null) return null;
        // handle keywords to allow alternate commands (such as "e and end")
        String[] argsWithoutKeyword;
        String keyword;
        // Only a leading word that is one of this action's keywords is stripped. Otherwise, as for
        // the base-command action, the whole array becomes parameters with an empty keyword:
        // ["pie", "3"] gives keyword "pie" and args ["3"], while ["3"] stays ["3"].
        if (args.length == 0 || !keywords.contains(args[0])) {
            argsWithoutKeyword = args;
            keyword = "";
        } else {
            keyword = args[0];
            argsWithoutKeyword = ArrayUtils.subarray(args, 1, args.length);
        }

        return new ActionContext<P>(plugin, baseCommand, sender, command, label, keyword, argsWithoutKeyword);
    }

    /**
     * Alternate shortcut method
     */
    public final boolean canCast(CommandSender sender, String[] args) {
        return canCast(sender, false, args);
    }

    /**
     * Test if the user can use a command, optionally notifying them if not.
     * This tests for both player/console allowance and permission possession.
     *
     * @param sender         the command's sender
     * @param notifyOnDenial whether the user should/not be notified if denied
     * @param arguments      the command's arguments
     * @return whether the command can be ran
     */
    @SuppressWarnings("StringConcatenationArgumentToLogCall")
    public final boolean canCast(CommandSender sender, boolean notifyOnDenial, String[] arguments) {

        debugBitBase("BaseAction:canCast(&z{}&r, &z{}&r, &z{}&r)", sender, notifyOnDenial, arguments.length == 0 ? "[]" : "[" + arguments[0] + " ...]");

        // Test player/console
        if (sender instanceof Player) {
            if (!descriptor.canBePlayer()) {
                debugBitBase("BaseAction:canCast ... it's a player, but mustn't be.");
                if (notifyOnDenial) msg(sender, "message-player-denied");
                return false;
            }
        } else if (!descriptor.canBeConsole()) {
            debugBitBase("BaseAction:canCast ... not a player, but must be.");
            if (notifyOnDenial) msg(sender, "message-player-required");
            return false;
        }

        // test permission:
        if (!descriptor.permissionNode().isEmpty()) {
            debugBitBase("BaseAction:canCast ... checking &z{}&r for permission '&z{}&r'", sender, descriptor.permissionNode());

            // replace permission tags
            String node = descriptor.permissionNode();
            // baseTagReplacement is null until BaseCommand.register runs, and String.replace then
            // throws. Permission checks therefore only work after registration.
            node = node.replace("<base>", baseCommand.baseTagReplacement);
            debugBitBase("- node translated: '&z{}&r'", node);

            if (!canCastAction(sender, arguments, node)) {
                if (notifyOnDenial) msg(sender, "message-no-perms");
                debugBitBase("- player &z{}&r does NOT have permission.", sender);
                return false;
            } else debugBitBase("- player &z{}&r HAS permission.", sender);
        }

        return true;
    }

    /**
     * Check if a permission node allows the sender to run a command, taking
     * into consideration conditional checks for specific actions (such as
     * different permissions to use the "move" subcommand and not the "delete" subcommand).
     *
     * @param sender    the command sender
     * @param arguments the arguments the player used in the command (used for
     *                  conditional permission node checks)
     * @param node      the base permission node, which may or may not contain an &lt;action&gt; placeholder
     * @return whether the command can actually be casted
     */
    @SuppressWarnings("StringConcatenationArgumentToLogCall")
    private boolean canCastAction(final CommandSender sender, String[] arguments, String node) {
        // simplest check: global node handling - no action node
        if (!node.contains("<action>")) return sender.hasPermission(node);

        // We have an action context, check if the user has permission on that level
        if (arguments.length != 0) {
            // With node "bits.command.<action>" and first argument "pie", "bits.command.pie" is
            // tried first, then "bits.command.*".
            String actionNode = node.replace("<action>", arguments[0]);
            debugBitBase("- action-based node: '&z{}&r'", actionNode);
            if (sender.hasPermission(actionNode)) return true;
        }

        // the action-based node did not confer permission (or there was no action
        // given), so fall back on the global node, replacing the tag with an asterisk.
        String globalNode = node.replace("<action>", "*");
        debugBitBase("- global node: '&z{}&r'", globalNode);
        return sender.hasPermission(globalNode);
    }

    /**
     * Walks up the class hierarchy, stopping at BaseAction, looking for
     * the ActionDescriptor annotation.
     *
     * @return the command's description object
     */
    public final ActionDescriptor getDescriptor() {
        // A found descriptor is cached, so later calls skip the reflection. A missing one is
        // searched for again on every call.
        if (descriptor == null) {
            try {
                Class<?> clazz = getClass(); // keep looking while the class extends this one.
                // ActionDescriptor is not marked @Inherited, so isAnnotationPresent only sees
                // annotations declared directly on a class. The loop therefore checks each
                // superclass, and the nearest annotated class wins. It stops at the class whose
                // simple name is BaseAction, compared ignoring case.
                while (clazz != null && !clazz.getSimpleName().equalsIgnoreCase("BaseAction")) {
                    if (clazz.isAnnotationPresent(ActionDescriptor.class)) {
                        descriptor = clazz.getAnnotation(ActionDescriptor.class);
                        break;
                    }
                    clazz = clazz.getSuperclass(); // check the parent to handle inheritance
                }
            } catch (Exception ignored) {}
        }
        return descriptor;
    }

    /**
     * Display help about this command.
     *
     * @param context an ActionContext object with relevant info about the command and its sender
     */
    public void showHelp(ActionContext<P> context) {
        ActionDescriptor descriptor = getDescriptor();
        if (descriptor != null) {
            context.reply("&7&o{}:", description);
            getDisplaySyntax().forEach(displaySyntax -> context.reply("message-usage", context.label, displaySyntax));
        } else context.reply("message-usage", context.label, "");
    }

    /**
     * Get a list of display syntax, completely regularized and ready
     * to be fed into the formatter.
     *
     * @return display syntax as a list of strings
     */
    public final List<String> getDisplaySyntax() {
        // Requires a descriptor, which is dereferenced without a check. Example: "apple <count>
        // [pie|tart]" becomes "apple &ecount&b &3[&bpie&3|&btart&3]&b", and "..." becomes a single
        // ellipsis character.
        return Arrays.stream(getDescriptor().syntax())
                .map(syntax -> syntax.replace("...", "…")
                        .replaceAll("(?i)([\\[|\\]]+)", "&3$1&b") // alt color square brackets and pipes
                        .replaceAll("(?i)<([^>]+)>", "&e$1&b") // <...> becomes &e...&b
                ).collect(Collectors.toList());
    }

    /**
     * Called when the user runs the command. The method should handle parsing of arguments, etc.
     *
     * @param context an ActionContext object with relevant info about the command and its sender
     */
    public void run(@SuppressWarnings("unused") @NotNull ActionContext<P> context) {
        // by default, send the user help for this command.
        showHelp(context);
    }

    /**
     * Called when the user tab-completes the command. The method should handle
     * parsing of arguments, etc.
     *
     * @param context an ActionContext object with relevant info about the command and its sender
     */
    public List<String> complete(@SuppressWarnings("unused") @NotNull ActionContext<P> context) {
        // By default there are no suggestions; subclasses override this for argument completion.
        return Collections.emptyList();
    }

    public Set<String> getKeywords() {
        // Returns the live set, not a copy.
        return keywords;
    }

    public String getDescription() {
        return description;
    }
}
