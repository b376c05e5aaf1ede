package dev.zenmenix.bitbase.base.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

/**
 * <p>Represents a subcommand, or "action", that a player can run in a parent plugin's main command.</p>
 * <p>For example, in the command "/example apple pie", "apple" is the action to run within the parent
 * plugin "Example". The action would be denoted by the {@code syntax = "apple pie"}
 * annotation, and would be identifiable by the action keyword "apple".</p>
 */
@SuppressWarnings("unused")
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionDescriptor {

    /**
     * The command syntax entries. There can be multiple syntax elements in this String[].
     * As an example, here is a command that allows a player to make an apple pie:
     * <pre>
     * @ActionDescriptor(syntax = {"apple pie", "apple_pie", "pie"})
     * </pre>
     * <p>
     * The first word of each entry is registered as a keyword of the action.
     * Entries that are empty or start with "[" or "&lt;" register the empty
     * keyword, i.e. the base command itself.
     *
     * @return the syntax elements
     */
    @NotNull String @NotNull [] syntax() default {""};

    /**
     * A brief description of the action.
     *
     * @return a description
     */
    @NotNull String description();

    /**
     * Can players run this?
     *
     * @return whether this can be cast by players
     */
    boolean canBePlayer() default true;

    /**
     * Can the console run this?
     *
     * @return whether this can be cast by the console
     */
    boolean canBeConsole() default true;

    /**
     * <p>The permission necessary to use this command. If blank, no permission is needed.</p>
     * <p>The string "&lt;base&gt;" will be replaced with the lowercase plugin name followed by ".command",
     * and for non-main commands also by the command label.</p>
     * <p>The string "&lt;action&gt;" will be replaced with the first command argument; if the sender
     * lacks that permission, or there is no argument, "*" is used instead.</p>
     *
     * @return permission node
     */
    String permissionNode() default "<base>.<action>";

    /**
     * Minimum number of arguments allowed.
     *
     * @return if set below 0, no minimum is set
     */
    int minArgs() default -1;

    /**
     * Maximum number of arguments allowed.
     *
     * @return if set below 0, no maximum is set
     */
    int maxArgs() default -1;

    /**
     * Should this command be hidden from the command list?
     *
     * @return whether this command is hidden
     */
    boolean hidden() default false;
}
