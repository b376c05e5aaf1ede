/*
 * Command action that reloads the plugin's configuration file and reports the outcome. It takes no
 * arguments. The boolean returned by load alone decides whether the success or the failure message
 * is sent. Any concrete plugin command extends this abstract class.
 */
package dev.zenmenix.bitbase.base.command.template;

import dev.zenmenix.bitbase.base.BaseConfigPlugin;
import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

@ActionDescriptor(syntax = "reload", description = "Reload settings", maxArgs = 0)
public abstract class TemplateActionReload<P extends BaseConfigPlugin<?, P>> extends BaseAction<P> implements TabCompleter {
    
    protected TemplateActionReload(P plugin) {
        super(plugin);
    }
    
    @Override
    public void run(@NotNull ActionContext<P> c) {
        if (plugin.getConfigFile().load()) {
            c.reply("&aReloaded all settings.");
        } else {
            c.reply("&cFailed to reload settings.");
        }
    }
}
