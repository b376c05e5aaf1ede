/*
 * Command action that shows or sets the plugin's verbose mode. With no argument it prints the
 * current mode through getOnOff. With one argument the value must parse as a boolean and is passed
 * to the plugin's verbose toggle. The toggle's result decides between a now-changed and a
 * nothing-changed reply.
 */
package dev.zenmenix.bitbase.base.command.template;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

@ActionDescriptor(syntax = "verbose [on|off]", description = "Check or toggle the verbose mode.", maxArgs = 1)
public abstract class TemplateActionVerbose<P extends BasePlugin<P>> extends BaseAction<P> implements TabCompleter {
    
    protected TemplateActionVerbose(P plugin) {
        super(plugin);
    }
    
    @Override
    public void run(@NotNull ActionContext<P> c) {
        if (c.argCount == 0) {
            c.reply("&7{} verbose mode is {}&7.", plugin.getName(), getOnOff(plugin.isVerbose()));
            return;
        }
        
        // A null parse result rejects the argument with a syntax error before the toggle is
        // called.
        Boolean value = parseBoolean(c.args[0]);
        if (value == null) {
            c.error.invalidSyntax();
            return;
        }
        
        // A false return is treated as the mode already having the requested value, and the reply
        // says nothing changed.
        if (plugin.toggleVerbose(value)) {
            c.reply("&7{} verbose mode is now {}&7.", plugin.getName(), getOnOff(value));
        } else {
            c.reply("&7Nothing changed. {} verbose mode was already {}&7.", plugin.getName(), getOnOff(value));
        }
    }
    
    @Override
    public List<String> complete(@NotNull ActionContext<P> c) {
        // Only on and off are suggested, and only for the first argument.
        return c.argCount == 1 ? Arrays.asList("on", "off") : Collections.emptyList();
    }
}
