/*
 * Handles the charwidth command, which reads or stores a pixel width for each character in the
 * plugin's character table, or draws an in-chat editor for it. run parses the arguments and either
 * replies with the stored width, writes a new one, or hands off to startEditor. The editor's
 * clickable buttons re-run this same command with editor+, editor- or a plain editor word, so each
 * click moves the width by one step and redraws the whole screen.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.ActionContext;
import dev.zenmenix.bitbase.base.command.ActionDescriptor;
import dev.zenmenix.bitbase.base.command.BaseAction;

import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
@ActionDescriptor(
  syntax = {"charwidth <char> [<width>]",
    "charwidth [<char>] editor"},
  description = "Get or set a character width.",
  minArgs = 1, maxArgs = 2, canBeConsole = false
)
public final class ActionCharWidth extends BaseAction<BitBase> {
  ActionCharWidth(BitBase plugin) { super(plugin); }
  
  // Upper bound both for typed widths and for editor steps.
  private final int MAX_WIDTH = 26;
  
  @Override
  public void run(final @NotNull ActionContext<BitBase> context) {
    final String lastArg = context.args[context.argCount - 1];
    // Accepts editor, editor+ and editor- in any letter case; the trailing sign selects the step
    // that startEditor applies.
    final boolean editor = lastArg.matches("(?i)^editor[+-]?$");
    
    // Only a bare "editor" may stand without a single character before it
    if ((!editor || context.argCount == 2) && context.args[0].length() > 1) {
      context.reply("&cYou must inform a single character first.");
      return;
    }
  
    if (editor) {
      if (context.argCount > 1) {
        final int signal;
        if (lastArg.endsWith("+")) {
          signal = 1;
        } else if (lastArg.endsWith("-")) {
          signal = -1;
        } else {
          signal = 0;
        }
        
        startEditor(context, context.args[0].charAt(0), signal);
      } else {
        // A lone editor word names no character, so the editor opens at the table's first
        // character and any trailing sign is ignored.
        startEditor(context, plugin.charTableFile.getFirst(), 0);
      }
      return;
    }
  
    final char c = context.args[0].charAt(0);
    if (context.argCount == 1) {
      int width = charWidth(c);
      
      // A width of 0 is reported as not set up.
      switch (width) {
        case 0:
          context.reply("&7Character '&f{}&7' is not set up.", c);
          return;
        case 1:
          context.reply("&7Character '&f{}&7' is &f1&7 pixel wide.", c);
          return;
        default:
          context.reply("&7Character '&f{}&7' is &f{}&7 pixels wide.", c, width);
          return;
      }
    }
  
    // Accepts 0 to 26 inclusive; 27, -1 or a non-number gets the error reply and nothing is
    // stored.
    final Integer width = parseInt(context.args[1]);
    if (width == null || width < 0 || width > MAX_WIDTH) {
      context.reply("&cWidth must be a valid integer.");
      return;
    }
  
    // A width of 0 deletes the character's entry rather than storing 0.
    if (width == 0) {
      plugin.charTableFile.removeChar(c, width);
      context.reply("&eCharacter '&f{}&e' removed from the settings.", c);
    } else {
      plugin.charTableFile.setCharWidth(c, width);
      context.reply("&aWidth of character '&f{}&a' is now set to &f{}&a.", c, width);
    }
  }
  
  @Override
  public List<String> complete(final @NotNull ActionContext<BitBase> context) {
    // Offers editor for the first word, or for the second word when the first is a single
    // character, matching the two syntax forms.
    return ((context.argCount == 1) || (context.argCount == 2 && context.args[0].length() == 1))
      ? filterListIgnoreCase(Collections.singletonList("editor"), context.args[context.argCount - 1])
      : Collections.emptyList();
  }
  
  // Applies the signed step before drawing and keeps the result within 1 to MAX_WIDTH: width 5
  // with signal +1 becomes 6 and is saved, while width 1 with signal -1 would give 0 and is left
  // unchanged. It needs context.player, which is why the descriptor forbids console use.
  private void startEditor(final @NotNull ActionContext<BitBase> context, final char c, final int signal) {
    warn("ActionCharWidth::startEditor(): signal: {}", signal);
    int width = charWidth(c);
    if (signal != 0) {
      if (width + signal >= 1 && width + signal <= MAX_WIDTH) {
        width += signal;
        plugin.charTableFile.setCharWidth(c, width);
      }
    }
    context.reply(getHeading("Character Width"));
    context.reply(" \n \n \n ");
    final String rulerUnit = "&8\ufe31\ufe31\ufe31\ufe31&a\ufe31&8\ufe31\ufe31\ufe31\ufe31&f\ufe33";
    final String editLinePadding = "                                     ";
    final String tagKey = plugin.tagManager.getKeyFromTag(String.valueOf(c));

    context.reply("{topic}&fCharacter: '&b{}&7' (Unicode: &b{}&7{})",
      c,
      plugin.charTableFile.unicodeEscaper.translate(String.valueOf(c)),
      (tagKey != null ? ", Tag: &b" + tagKey + "&7" : "")
    );
    context.reply(" \n{topic}&fWidth: &b{}&7 {}",
      width, width == 1 ? "pixel" : "pixels"
    );
    context.reply(" \n{topic}&fAdjustment:");
    context.reply(" \n  &b▌&f{}&b▌", StringUtils.repeat(c, 20));
    
    // One ruler unit per pixel plus one, so a width of 6 draws 7 units under the twenty repeated
    // characters above.
    final String ruler = StringUtils.repeat(rulerUnit, width + 1);
  
    context.reply("  &b▌{}&b▌", ruler);
    context.reply(" \n \n \n ");
    
    TextComponent editLine = fancyText(editLinePadding,
      clickRun("&4(&c-&4)", "Shorter", "/bitbase charwidth " + c + " editor-"),
      "  ",
      clickRun("&2(&a+&2)", "Larger", "/bitbase charwidth " + c + " editor+")
    );
    assert editLine != null;
    context.player.spigot().sendMessage(editLine);
    
    // The neighbours in the character table become the targets of the Previous and Next buttons,
    // each of which opens the editor without a step.
    char prev = plugin.charTableFile.getPrevious(c);
    char next = plugin.charTableFile.getNext(c);
    
    TextComponent moveLine = fancyText("                        ",
      clickRun("&e◀ &6&lＰｒｅｖｉｏｕｓ", "Previous Character", "/bitbase charwidth " + prev + " editor"),
      "           ",
      clickRun("&6&lＮｅｘｔ&e ▶", "Next Character", "/bitbase charwidth " + next + " editor")
    );
    assert moveLine != null;
    context.player.spigot().sendMessage(moveLine);
    context.reply(getFooter());
    
  }
}
