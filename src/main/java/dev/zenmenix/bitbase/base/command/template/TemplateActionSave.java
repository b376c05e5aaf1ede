/*
 * Command action that writes the plugin's configuration file and reports whether writing worked.
 * It takes no arguments. It chooses between two write calls depending on whether the file reports
 * pending changes.
 */
package dev.zenmenix.bitbase.base.command.template;

import dev.zenmenix.bitbase.base.BaseConfigPlugin;
import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

@ActionDescriptor(syntax = "save", description = "Save settings", maxArgs = 0)
public abstract class TemplateActionSave<P extends BaseConfigPlugin<?, P>> extends BaseAction<P> implements TabCompleter {
    
    protected TemplateActionSave(P plugin) {
        super(plugin);
    }
    
    @Override
    public void run(@NotNull ActionContext<P> c) {
        // With pending changes the file is written through autoSave. Otherwise save is called
        // anyway, so the command writes the file even when nothing is pending. Each branch has its
        // own success and failure reply.
        if (plugin.getConfigFile().isPendingSave()) {
            if (plugin.getConfigFile().autoSave()) {
                c.reply("&aSaved all pending settings.");
            } else {
                c.reply("&cFailed to save pending settings.");
            }
        } else {
            if (plugin.getConfigFile().save()) {
                c.reply("&aSaved all settings.");
            } else {
                c.reply("&cFailed to save settings.");
            }
        }
    }
}
