/*
 * Clears cached permissions, for every player when no argument is given or otherwise for one
 * player looked up by name, and confirms in chat. The confirmation uses the stored player name
 * rather than the typed one.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"CodeBlock2Expr", "unused"})
@ActionDescriptor(
    syntax = "clearcache [<player>]",
    description = "Clear permission cache.",
    maxArgs = 1
)
public final class ActionClearCache extends BaseAction<BitBase> {
  ActionClearCache(BitBase plugin) { super(plugin); }

  @Override
  public void run(final @NotNull ActionContext<BitBase> context) {
    if (context.argCount == 0) {
      clearPermissionCache();
      context.reply("&fPermission cache cleared for all players.");
      return;
    }

    final PlayerData data = plugin.getPlayerManager().requireDataByName(context.args[0]);
    // A null lookup ends the command here with no reply from this method.
    if (data == null)
      return;
    
    clearPermissionCache(data.getUniqueId());
    context.reply("&fPermission cache cleared for &b{}&f.", data.getName());
  }
}
