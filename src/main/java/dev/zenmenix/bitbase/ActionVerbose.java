/*
 * Binds the TemplateActionVerbose command to the BitBase plugin, adding nothing of its own.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.template.TemplateActionVerbose;

@SuppressWarnings({"CodeBlock2Expr", "unused"})
public final class ActionVerbose extends TemplateActionVerbose<BitBase> {
  ActionVerbose(BitBase plugin) { super(plugin); }
}
