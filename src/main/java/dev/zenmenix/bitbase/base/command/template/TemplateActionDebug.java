/*
 * Command action that shows, sets or lists the plugin's debugger set for the calling sender. With
 * no argument it reports whether the sender is a debugger. The argument list prints the number and
 * names of active debuggers. Any other argument must parse as a boolean and goes to the plugin's
 * toggle, whose result chooses between a changed and an unchanged reply. The class is abstract, so
 * each plugin supplies its own subclass.
 */
package dev.zenmenix.bitbase.base.command.template;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

@ActionDescriptor(syntax = "debug [on|off|list]", description = "Check, toggle or list debuggers.", maxArgs = 1)
public abstract class TemplateActionDebug<P extends BasePlugin<P>> extends BaseAction<P> implements TabCompleter {
    
    protected TemplateActionDebug(P plugin) {
        super(plugin);
    }
    
    @Override
    public void run(@NotNull ActionContext<P> c) {
        if (c.argCount == 0) {
            if (plugin.isDebugger(c.sender)) {
                c.reply("&7You are debugging events on {}.", plugin.getName());
            } else {
                c.reply("&7You are not debugging events on {} plugin.", plugin.getName());
            }
            
            return;
        }
        
        // The list check runs case-insensitively and before boolean parsing, so list is never
        // rejected as a bad toggle value.
        if (c.args[0].equalsIgnoreCase("list")) {
            if (plugin.isDebugging()) {
                Set<CommandSender> debuggers = plugin.getDebuggers();
                // The set size is used both as the printed count and as the input to getPlural,
                // and formatCol renders the senders on the line after the colon.
                c.reply("&7{} plugin has {} active {}:\n {}", plugin.getName(), debuggers.size(),
                        getPlural(debuggers.size(), "debugger"), formatCol(debuggers));
            } else {
                c.reply("&7{} plugin has no active debuggers.", plugin.getName());
            }
            
            return;
        }
        
        Boolean value = parseBoolean(c.args[0]);
        // A null result means the argument was not recognised as a boolean, so the command ends
        // with a syntax error and nothing is toggled.
        if (value == null) {
            c.error.invalidSyntax();
            return;
        }
        
        // A false result is reported as the sender already being in the requested state.
        if (plugin.toggleDebugging(c.sender, value)) {
            if (value) {
                c.reply("&eYou are now debugging events on {} plugin.", plugin.getName());
            } else {
                c.reply("&eYou stopped debugging events on {} plugin.", plugin.getName());
            }
        } else {
            if (value) {
                c.reply("&7You are already debugging events on {} plugin.", plugin.getName());
            } else {
                c.reply("&7You are not debugging events on {} plugin.", plugin.getName());
            }
            
        }
    }
    
    @Override
    public List<String> complete(@NotNull ActionContext<P> c) {
        // Only the first argument gets suggestions; every later position gets an empty list.
        return c.argCount == 1 ? Arrays.asList("on", "off", "list") : Collections.emptyList();
    }
}
