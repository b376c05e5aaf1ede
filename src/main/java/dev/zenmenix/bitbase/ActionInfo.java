/*
 * Reports how many plugins are powered by BitBase and lists them, choosing the wording by the
 * count.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
@ActionDescriptor(
  syntax = "info",
  description = "Show information about the core usage.",
  maxArgs = 0
)
public final class ActionInfo extends BaseAction<BitBase> {
  ActionInfo(BitBase plugin) { super(plugin); }
  
  @Override
  public void run(final @NotNull ActionContext<BitBase> context) {
    final String message;
    // The count picks the sentence: 0 gives a message without placeholders, 1 the singular form
    // and anything larger the plural.
    switch (BitBase.getUsageCount()) {
      case 0:
        message = "&7No active plugins are currently powered by BitBase.";
        break;
      case 1:
        message = "&7There is &f{}&7 active plugin powered by BitBase:\n{}";
        break;
      default:
        message = "&7There are &f{}&7 active plugins powered by BitBase:\n{}";
        break;
    }
    
    // The count and the formatted plugin list fill the two {} placeholders in order.
    context.reply(message,
      BitBase.getUsageCount(),
      formatCol(BitBase.getPoweredPlugins())
    );
  }
}
