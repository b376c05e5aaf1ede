/*
 * Writes the tag, character table and player settings files, in that order, then confirms.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
@ActionDescriptor(
  syntax = "save",
  description = "Save all settings.",
  maxArgs = 0
)
public final class ActionSave extends BaseAction<BitBase> {
  ActionSave(BitBase plugin) { super(plugin); }
  
  @Override
  public void run(final @NotNull ActionContext<BitBase> context) {
    plugin.tagFile.save();
    plugin.charTableFile.save();
    plugin.playerFile.save();
    // The confirmation is sent only after all three save calls return.
    context.reply("&aAll settings saved.");
  }
}
