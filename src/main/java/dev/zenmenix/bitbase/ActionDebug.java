/*
 * Binds the TemplateActionDebug command to the BitBase plugin, adding nothing of its own.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.template.TemplateActionDebug;

@SuppressWarnings("unused")
public final class ActionDebug extends TemplateActionDebug<BitBase> {
  ActionDebug(BitBase plugin) { super(plugin); }
}
