package dev.zenmenix.bitbase.base.command;

import dev.zenmenix.bitbase.base.BasePlugin;

/**
 * Marker type: register() gives it "<plugin>.command" as the <base> permission prefix, without its
 * label.
 */
public abstract class BaseMainCommand<P extends BasePlugin<P>> extends BaseCommand<P> {

    /**
     * A base command is the main command users use to access SubCommands.
     * For instance, if you wanted "/bb theme songs play euphoria", /bb is the
     * base command, "theme" one subcommand, "songs" another, and so on
     *
     * @param plugin the parent plugin
     */
    protected BaseMainCommand(P plugin) {
        super(plugin);
    }

}
