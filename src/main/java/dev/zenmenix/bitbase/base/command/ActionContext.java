package dev.zenmenix.bitbase.base.command;

import dev.zenmenix.bitbase.base.BaseObject;
import dev.zenmenix.bitbase.base.BasePlugin;

import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Per-invocation snapshot of one command call, built fresh for every execution and tab completion.
 * Player, location and world are captured once here, so later movement is not reflected in these
 * fields.
 */
public class ActionContext<P extends BasePlugin<P>> extends BaseObject<P> {

    /**
     * The BaseCommand object that invoked this ActionContext
     */
    public final BaseCommand<P> baseCommand;
    /**
     * The sender of the command
     */
    public final CommandSender sender;
    /**
     * The Bukkit Command object
     */
    public final Command command;
    /**
     * The used command label, such as "bb" for the command "bb manage reload". Can also be an alias.
     */
    public final String label;
    /**
     * The used action keyword, such as "manage" for the command "bb manage reload". Can be empty if using the base command.
     */
    public final String keyword;
    /**
     * The given command parameters, beyond the action keyword ("manage" not included, "reload" would be args[0])
     */
    public final String[] args;
    /**
     * The number of arguments this command was invoked with; equivalent to args.length.
     */
    public final int argCount;
    /**
     * The sender as a player, if relevant; else, null. Only assigned if isPlayer == true
     */
    public final Player player;
    /**
     * Is the sender a player?
     */
    public final boolean isPlayer;
    /**
     * The location of the sender if a player, else null. Only assigned if isPlayer == true
     */
    public final Location location;
    /**
     * The world of the sender if a player, else null. Only assigned if isPlayer == true
     */
    public final World world;
    /**
     * An ErrorMessages object with quick access to error reporting methods
     */
    public final ActionContext<P>.ErrorMessages error;

    public ActionContext(P plugin, BaseCommand<P> baseCommand, CommandSender sender, Command command, String label, String keyword, String[] args) {
        super(plugin);
        this.baseCommand = baseCommand;
        this.sender = sender;
        this.command = command;
        this.label = label;
        this.keyword = keyword;
        this.args = args;
        this.argCount = args.length;
        // Assignment order matters: player depends on isPlayer, location on player and world on
        // location. For the console all three stay null.
        this.isPlayer = sender instanceof Player;
        this.player = isPlayer ? (Player) sender : null;
        this.location = isPlayer ? player.getLocation() : null;
        this.world = isPlayer ? location.getWorld() : null;

        // Built last so the error helper receives a context whose fields are all set.
        this.error = new ErrorMessages(plugin, this);
    }

    /**
     * Print a message to the sender in the form of a title or heading.
     * If the sender is the console, only the title itself is sent.
     * @param title the message
     */
    public void printHeading(String title) {
        if (isPlayer) reply(getHeading(title));
        else reply(title);
    }

    /**
     * Print a message to the sender in the form of a title or heading.
     * If the sender is the console, the title is followed by a double line.
     * @param title the message
     * @param color the THEME ID for the color to use.
     */
    public void printHeading(String title, int color) {
        if (isPlayer) reply(getHeading(title, color));
        else {
            reply(title);
            // Console headings get a 35-character double rule, because the themed heading is only
            // sent to players.
            reply(StringUtils.repeat('═', 35));
        }
    }

    /**
     * Print a message to the sender in the form of a section break.
     */
    public void printDivision() {
        if (isPlayer) reply(division());
        else reply("- - - - -");
    }

    /**
     * Print a message to the sender in the form of a section break.
     * <p>
     * The line itself is colored.
     * @param color the THEME ID for the color to use.
     */
    public void printDivision(int color) {
        if (isPlayer) reply(division(color));
        else reply(StringUtils.repeat('-', 35));
    }

    /**
     * Print a message to the sender in the form of a footer break at
     * the end of a message.
     */
    public void printFooter() {
        if (isPlayer) reply(getFooter());
        else reply(StringUtils.repeat('─', 35));
    }

    /**
     * Print a message to the sender in the form of a footer break at
     * the end of a message. Nothing is sent to the console.
     * <p>
     * The line itself is colored.
     * @param color the THEME ID for the color to use.
     */
    public void printFooter(int color) {
        if (isPlayer) reply(getFooter(color));
    }

    /**
     * Print a fancy message to the sender of the command.
     */
    public void reply(TextComponent fancyText) {
        msg(sender, fancyText);
    }

    /**
     * Reply to the sender of the command, applying formatting codes.
     * This implies the same behavior as msg(), with the sender
     * passed to the msg method.
     */
    public void reply(String message, Object... args) {
        msg(sender, message, args);
    }

    /**
     * Reply to the sender of the command without applying formatting codes.
     * This implies the same behavior as msgRaw(), with the sender
     * passed to the msgRaw method.
     */
    public void replyRaw(String message, Object... args) {
        msgRaw(sender, message, args);
    }

    /**
     * Get a String array of the arguments between the given start and
     * end positions, similar to how String's substring() works.
     * @param startIndexInclusive the start index (index 0 = args[0])
     * @param endIndexExclusive the end index (index 0 = args[0])
     */
    public String[] args(int startIndexInclusive, int endIndexExclusive) {
        // ArrayUtils.subarray clamps out-of-range indices and returns an empty array instead of
        // throwing. With args ["a", "b", "c"], args(1, 2) gives ["b"] and args(2, 9) gives ["c"].
        return ArrayUtils.subarray(args, startIndexInclusive, endIndexExclusive);
    }

    /**
     * Get a String array of the arguments provided inclusive of and
     * from the given startIndex argument to the end of the arguments
     * list; i.e., all available arguments after the given index.
     * @param startIndexInclusive the start index (starts counting from args[0])
     */
    public String[] args(int startIndexInclusive) {
        // Same clamping applies: args(1) on ["a", "b", "c"] gives ["b", "c"], and args(5) gives
        // [].
        return ArrayUtils.subarray(args, startIndexInclusive, args.length);
    }

    /**
     * Tests whether the argument count is outside the given minimum and
     * maximum (inclusive), notifying the sender if so.
     * @param min the inclusive minimum count
     * @param max the inclusive maximum count
     * @return whether the argument count does not satisfy the bounds
     */
    public boolean isArgCountInvalid(int min, int max) {
        // The minimum is tested first, so if min is greater than max this always reports too few
        // parameters. Callers should stop when this returns true, because the sender has already
        // been told.
        if (argCount < min) {
            reply("&cToo few parameters.");
            return true;
        } else if (argCount > max) {
            reply("&cToo many parameters.");
            return true;
        }
        return false;
    }

    /**
     * Tests whether the argument count differs from the given number.
     * The action keyword is not counted.
     * @param validCount the exact count
     * @return whether the arguments don't have exactly the given number of elements
     */
    public boolean isArgCountInvalid(int validCount) {
        return isArgCountInvalid(validCount, validCount);
    }

    /**
     * Retrieve an integer argument by position.
     * If the command has enough arguments, it retrieves it by position.
     * If successful, it returns an Integer object storing that value.
     * If unsuccessful, it will print an error message and return null.
     * If there aren't enough args for the given index, it will return the given fallback.
     * @param index the 0-based index of the parameter (1st param is 0)
     * @param def the default value if the parameter isn't included
     * @return the int parameter
     */
    public Integer getInt(int index, int def, String argumentName) {
        // There are three outcomes: the parsed value, def when the argument is absent, or null
        // after an error message was sent. Callers must null-check and simply return on null.
        // Values outside the int range, or like "3.5", fail parsing.
        if (args.length > index) {
            try {
                return Integer.parseInt(args[index]);
            } catch (Exception ignored) {
                reply("&c{} must be an integer value.", capitalize(argumentName));
                return null;
            }
        } else return def;
    }

    /**
     * Retrieve an integer argument by position.
     * If the command has enough arguments, it retrieves it by position.
     * If successful, it returns an Integer object storing that value.
     * If unsuccessful, it will print an error message and return null.
     * If there aren't enough args for the given index, it will return the given fallback.
     * @param index the 0-based index of the parameter (1st param is 0)
     * @param def the default value if the parameter isn't included
     * @param argumentName the name of the argument
     * @param min the minimum inclusive value
     * @param max the maximum inclusive value
     * @return the int parameter
     */
    public Integer getInt(int index, int def, String argumentName, int min, int max) {
        // def is returned as is, without being checked against min and max. With min 1 and max 10,
        // the inputs "0", "11" and "abc" all produce the same range message and null.
        if (args.length <= index) {
            return def;
        }
        try {
            int value = Integer.parseInt(args[index]);
            if (value >= min && value <= max) {
                return value;
            }
        } catch (Exception ignored) {}
        reply("&c{} must be an integer between {} and {}.", capitalize(argumentName), min, max);
        return null;
    }

    /**
     * Retrieve an double argument by position.
     * If the command has enough arguments, it retrieves it by position.
     * If successful, it returns an Double object storing that value.
     * If unsuccessful, it will print an error message and return null.
     * If there aren't enough args for the given index, it will return the given fallback.
     * @param index the 0-based index of the parameter (1st param is 0)
     * @param def the default value if the parameter isn't included
     * @return the double parameter
     */
    public Double getDouble(int index, double def, String argumentName) {
        if (args.length > index) {
            try {
                // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", and
                // none of them is rejected here.
                return Double.parseDouble(args[index]);
            } catch (Exception ignored) {
                reply("&c{} must be an double value.", capitalize(argumentName));
                return null;
            }
        } else return def;
    }

    /**
     * Retrieve an double argument by position.
     * If the command has enough arguments, it retrieves it by position.
     * If successful, it returns an Double object storing that value.
     * If unsuccessful, it will print an error message and return null.
     * If there aren't enough args for the given index, it will return the given fallback.
     * @param index the 0-based index of the parameter (1st param is 0)
     * @param def the default value if the parameter isn't included
     * @param min the minimum inclusive value
     * @param max the maximum inclusive value
     * @return the double parameter
     */
    public Double getDouble(int index, double def, String argumentName, double min, double max) {
        if (args.length <= index) {
            return def;
        }
        try {
            // NaN fails both comparisons, so it is rejected. Infinities pass only when the bound
            // itself is infinite.
            double value = Double.parseDouble(args[index]);
            if (value >= min && value <= max) {
                return value;
            }
        } catch (Exception ignored) {}
        reply("&c{} must be a number between {} and {}.", capitalize(argumentName), min, max);
        return null;
    }

    /**
     * Returns def when the argument is absent. Otherwise it returns null after sending
     * errorMessage, which receives the raw argument as its placeholder value.
     */
    public <T extends Enum<T>> T getEnum(Class<T> enumClass, int index, T def, String errorMessage) {
        if (args.length <= index) {
            return def;
        }
        try {
            return getEnumValue(enumClass, args[index]);
        } catch (Exception ignored) {
            reply(errorMessage, args[index]);
            return null;
        }
    }

    /**
     * Retrieve a string argument by position.
     * If the command has enough arguments, it retrieves it by position.
     * If there aren't enough args for the given index, it will
     * return the given fallback.
     * @param index the 0-based index of the parameter (1st param is 0)
     * @param def the default value if the parameter isn't included
     * @return the String parameter
     */
    public String getString(int index, String def) {
        return args.length > index ? args[index] : def;
    }

    /**
     * Retrieve a World object by position. If no value, it uses the player's world (and if the sender is the console, reports an error and returns null).
     * If successful, it returns the World object. If the world is unknown, the method reports an error and returns null.
     * @param index the index of the param
     */
    public World getWorld(int index) {
        if (args.length <= index) {
            // Without an explicit world name the sender's current world is used, so the console
            // must always name one.
            if (!isPlayer) {
                error.playerOnly();
                return null;
            } else {
                assert player != null;
                return player.getWorld();
            }
        } else {
            // The world is looked up by its name through the server.
            World world = plugin.getServer().getWorld(args[index]);
            if (world == null) {
                reply("message-unknown-world");
                return null;
            } else return world;
        }
    }

    /**
     * Holds the context explicitly and replies through it, so every error goes only to this
     * command's sender.
     */
    public class ErrorMessages extends BaseObject<P> {
        final ActionContext<P> context;

        ErrorMessages(P plugin, ActionContext<P> context) {
            super(plugin);
            this.context = context;
        }

        /**
         * Send an error message for invalid syntax.
         * This sends it only to the command's sender.
         */
        public final void invalidSyntax() {
            // The label as typed, alias included, is passed as the message argument.
            context.reply("message-invalid-syntax", context.label);
        }

        /**
         * Send an error message for forbidding the console from using a command.
         * This sends it only to the command's sender.
         */
        public final void playerOnly() {
            context.reply("message-player-required");
        }

        /**
         * Send an error message for forbidding players from using a command.
         * This sends it only to the command's sender.
         */
        public final void notForPlayers() {
            context.reply("message-player-denied");
        }

        /**
         * Send an error message for lack of permission to use a command.
         * This sends it only to the command's sender.
         */
        public final void noPermission() {
            context.reply("message-no-perms");
        }
    }
}
