/*
 * Builds the built-in help listing for a command by walking the owning command's registered
 * actions, keeping those the sender may cast and that aren't hidden, and turning each display
 * syntax into a clickable line. BaseCommand creates this action itself and routes plain, "help"
 * and "?" calls to it when no action claims them; the inherited run calls this showHelp.
 */
package dev.zenmenix.bitbase.base.command;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.TextComponent;

@ActionDescriptor(syntax = {"help", "?"}, description = "Show help information")
public class DefaultActionHelp<P extends BasePlugin<P>> extends BaseAction<P> {

    protected DefaultActionHelp(P plugin) {
        super(plugin);
    }

    @Override
    public void showHelp(ActionContext<P> context) {
        // Base command help
        // Ensure commands with permission
        List<TextComponent> syntaxList = new ArrayList<>();

        // The permission check uses each action's main keyword as the argument, so an "<action>"
        // node resolves to that keyword; no denial message is sent.
        context.baseCommand.getActions()
                .stream()
                .filter(action -> action.canCast(context.sender, action.mainKeyword))
                .forEach(action -> {
                    ActionDescriptor descriptor = action.getDescriptor();
                    if (!descriptor.hidden()) {
                        // process each displaySyntax specifically
                        for (String displaySyntax : action.getDisplaySyntax()) {
                            // display relevant subcommands
                            if (context.argCount == 0 || action.getKeywords().contains(context.args[0])) {
                                // For "/bb help manage", args[0] is "manage", so only actions with
                                // that keyword are listed.
                                String syntax = replaceArgs("message-usage", context.label, displaySyntax);
                                String hoverText = replaceArgs("&7&o{}\n&fClick to use this command", action.getDescription());
                                // Clicking suggests the label plus the first syntax entry, e.g.
                                // "/bb apple pie".
                                syntaxList.add(fancyText(" ", clickSuggest(syntax, hoverText, replaceArgs("/{} {}", context.label, descriptor.syntax()[0]))));
                            }
                        }
                    }
                });

        // introduction
        context.printHeading("Command /" + context.label, plugin.getBaseColor());
        if (syntaxList.isEmpty()) context.reply("message-help-no-usage");
        else {
            context.reply(context.command.getDescription().replaceAll("[ :]*$", ""));
            // command list
            syntaxList.forEach(context::reply);
        }
        // Sends nothing to the console.
        context.printFooter(plugin.getBaseColor());
    }
}
