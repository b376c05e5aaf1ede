/*
 * Manages named text tags through five sub-commands chosen by the first argument: set, get, view,
 * remove and list. run resolves that argument to a SubAction, checks that tag-taking sub-commands
 * have a tag name, and passes the plugin and context to the matching static handler, which reads
 * or changes plugin.tagManager. complete uses the same enum for suggestions, so a new constant
 * with its handler and flag shows up in both places.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
@ActionDescriptor(
  syntax = {
    "tag set <tag> [<value>...]",
    "tag get|view|remove <tag>",
    "tag list [<filter>...]"
  },
  description = "Manage replacement tags.",
  minArgs = 1
)
public final class ActionTag extends BaseAction<BitBase> {
  ActionTag(BitBase plugin) { super(plugin); }
  
  // Each constant pairs a handler with a flag marking sub-commands that need a tag name: run then
  // requires a second argument, and complete suggests stored tag keys for it.
  private enum SubAction {
    SET(ActionTag::set, false),
    GET(ActionTag::get, true),
    VIEW(ActionTag::view, true),
    REMOVE(ActionTag::remove, true),
    LIST(ActionTag::list, false);
    
    final BiConsumer<BitBase, ActionContext<BitBase>> handler;
    boolean completeTagNames;
    
    SubAction(final BiConsumer<BitBase, ActionContext<BitBase>> handler, boolean completeTagNames) {
      this.handler = handler;
      this.completeTagNames = completeTagNames;
    }
  }
  
  @Override
  public void run(final @NotNull ActionContext<BitBase> context) {
    SubAction subAction = getEnumValue(SubAction.class, context.args[0]);
    // An unknown word and a flagged sub-command without a tag name both get the syntax error; set
    // and list check their own arguments.
    if (subAction == null || (subAction.completeTagNames && context.argCount < 2)) {
      context.error.invalidSyntax();
      return;
    }
    
    subAction.handler.accept(plugin, context);
  }
  
  private static void set(final BitBase plugin, final ActionContext<BitBase> context) {
    if (context.argCount < 2) {
      context.error.invalidSyntax();
      return;
    }
    
    // Everything after the tag name is joined with single spaces, so tag set greet Hello there
    // stores Hello there; with no words after the name the value is an empty string.
    final String value = StringUtils.join(ArrayUtils.subarray(context.args, 2, context.argCount), ' ');
    plugin.tagManager.set(context.args[1], value);
    
    // Only the fixed text is colorized; the tag name and value are appended as typed.
    context.sender.sendMessage(plugin.colorize("&7Tag {&f")
      + context.args[1]
      + plugin.colorize("&7} set to:")
    );
    context.sender.sendMessage(plugin.colorize("&7 '&e")
      + value
      + plugin.colorize("&7'")
    );
  }
  
  private static void get(final BitBase plugin, final ActionContext<BitBase> context) {
    String value = plugin.tagManager.get(context.args[1]);
    
    if (value == null) {
      context.reply("Tag not set.");
      return;
    }
    
    context.sender.sendMessage(plugin.colorize("&7The tag {&f")
      + context.args[1]
      + plugin.colorize("&7} contains:"));
    context.sender.sendMessage(plugin.colorize("&7 '&e")
      + value
      + plugin.colorize("&7'"));
  }
  
  private static void view(final BitBase plugin, final ActionContext<BitBase> context) {
    String value = plugin.tagManager.get(context.args[1]);
    
    if (value == null) {
      context.reply("Tag not set.");
      return;
    }
    
    context.sender.sendMessage(plugin.colorize("&7Viewing tag {&f")
      + context.args[1]
      + plugin.colorize("&7} formatted:")
    );
    
    // Unlike get, the value is passed through reply's placeholder instead of being concatenated
    // raw, which is the only difference between the two.
    context.reply("&7 '{}&7'", value);
  }
  
  @SuppressWarnings("Duplicates")
  private static void remove(final BitBase plugin, final ActionContext<BitBase> context) {
    // The value is read before removal so that a missing tag can be reported and the removed text
    // echoed back.
    String value = plugin.tagManager.get(context.args[1]);
    
    if (value == null) {
      context.reply("Tag not set.");
      return;
    }
    
    plugin.tagManager.remove(context.args[1]);
    context.sender.sendMessage(plugin.colorize("&7Tag {&f")
      + context.args[1]
      + plugin.colorize("&7} &cremoved&7:")
    );
    context.reply("&7'{}&7'", value);
  }
  
  private static void list(final BitBase plugin, final ActionContext<BitBase> context) {
    final Set<String> keys = plugin.tagManager.getKeys();
    
    if (context.argCount == 1) {
      if (keys.isEmpty()) {
        context.reply("&7No tags set.");
      } else {
        if (keys.size() == 1) {
          context.reply("&7There is &f1&7 tag set:");
        } else {
          context.reply("&7There are &f{}&7 tags set:", keys.size());
        }
        // Keys are shown in braces separated by commas, in the iteration order of the key set.
        context.sender.sendMessage(plugin.colorize("&7{&f")
          + StringUtils.join(keys, plugin.colorize("&7}&8, &7{&f"))
          + plugin.colorize("&7}")
        );
      }
      return;
    }
    
    // Every word after list is passed to plugin.highlight as a filter, and only the entries it
    // returns are counted and shown.
    final String[] filters = ArrayUtils.subarray(context.args, 1, context.argCount);
    
    List<String> results = plugin.highlight(keys, filters);
    if (results.isEmpty()) {
      context.reply("&7No tags found matching the filter.");
    } else {
      if (results.size() == 1) {
        context.reply("&7Found &f1&7 tag matching the filter:");
      } else {
        context.reply("&7Found &f{}&7 tags matching the filter:", results.size());
      }
      
      context.sender.sendMessage(plugin.colorize("&7{&f")
        + StringUtils.join(results, plugin.colorize("&7}&8, &7{&f"))
        + plugin.colorize("&7}")
      );
    }
  }
  
  @Override
  public List<String> complete(final @NotNull ActionContext<BitBase> context) {
    if (context.argCount == 1) {
      return getEnumNames(SubAction.class, context.args[0]);
    }
    // The second word gets tag-key suggestions only for get, view and remove.
    if (context.argCount == 2) {
      SubAction subAction = getEnumValue(SubAction.class, context.args[0]);
      if (subAction != null && subAction.completeTagNames) {
        return filterList(plugin.tagManager.getKeys(), context.args[1]);
      }
    }
    return Collections.emptyList();
  }
}
