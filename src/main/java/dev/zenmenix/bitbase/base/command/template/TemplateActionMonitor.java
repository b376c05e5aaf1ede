/*
 * Command action that shows, sets or lists the plugin's monitor set for the calling sender. It
 * follows the same three-way flow as the debug action. With no argument, the sender's own monitor
 * status is reported. The argument list prints the active monitors. Any other argument must parse
 * as a boolean before the plugin's monitoring toggle is called, and the toggle's boolean result
 * decides whether a changed or an unchanged message is sent.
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

@ActionDescriptor(syntax = "monitor [on|off|list]", description = "Check, toggle or list monitors.", maxArgs = 1)
public abstract class TemplateActionMonitor<P extends BasePlugin<P>> extends BaseAction<P> implements TabCompleter {
    
    protected TemplateActionMonitor(P plugin) {
        super(plugin);
    }
    
    @Override
    public void run(@NotNull ActionContext<P> c) {
        if (c.argCount == 0) {
            if (plugin.isMonitor(c.sender)) {
                c.reply("&7You are monitoring events on {}.", plugin.getName());
            } else {
                c.reply("&7You are not monitoring events on {} plugin.", plugin.getName());
            }
            
            return;
        }
        
        // The list argument is matched ignoring case and is handled before parseBoolean sees the
        // argument.
        if (c.args[0].equalsIgnoreCase("list")) {
            if (plugin.isMonitoring()) {
                Set<CommandSender> monitors = plugin.getMonitors();
                // The monitor count is printed and passed to getPlural for the noun, and formatCol
                // lists the senders after a line break.
                c.reply("&7{} plugin has {} active {}:\n {}", plugin.getName(), monitors.size(),
                        getPlural(monitors.size(), "monitor"), formatCol(monitors));
            } else {
                c.reply("&7{} plugin has no active monitors.", plugin.getName());
            }
            
            return;
        }
        
        Boolean value = parseBoolean(c.args[0]);
        // An argument that does not parse to a boolean stops here with the invalid-syntax error,
        // so no state changes.
        if (value == null) {
            c.error.invalidSyntax();
            return;
        }
        
        // When the toggle returns false, the reply says the sender was already monitoring, or was
        // not monitoring, as requested.
        if (plugin.toggleMonitoring(c.sender, value)) {
            if (value) {
                c.reply("&eYou are now monitoring events on {} plugin.", plugin.getName());
            } else {
                c.reply("&eYou stopped monitoring events on {} plugin.", plugin.getName());
            }
        } else {
            if (value) {
                c.reply("&7You are already monitoring events on {} plugin.", plugin.getName());
            } else {
                c.reply("&7You are not monitoring events on {} plugin.", plugin.getName());
            }
            
        }
    }
    
    @Override
    public List<String> complete(@NotNull ActionContext<P> c) {
        // Suggestions are given only for the first argument.
        return c.argCount == 1 ? Arrays.asList("on", "off", "list") : Collections.emptyList();
    }
}
