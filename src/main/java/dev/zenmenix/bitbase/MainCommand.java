/*
 * Main command whose constructor registers nine actions in a fixed order: info, tag, char width,
 * clear cache, save, monitor, verbose, debug and reload; the command name itself is given when
 * BitBase registers it.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.BaseMainCommand;

public final class MainCommand extends BaseMainCommand<BitBase> {
    MainCommand(BitBase plugin) {
        super(plugin);

        registerAction(new ActionInfo(plugin));

        registerAction(new ActionTag(plugin));
        registerAction(new ActionCharWidth(plugin));
        registerAction(new ActionClearCache(plugin));
        registerAction(new ActionSave(plugin));
        registerAction(new ActionMonitor(plugin));

        registerAction(new ActionVerbose(plugin));
        registerAction(new ActionDebug(plugin));

        registerAction(new ActionReload(plugin));
    }
}
