/*
 * Binds the TemplateActionReload command to the BitBase plugin, adding nothing of its own.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.template.TemplateActionReload;

@SuppressWarnings("unused")
public final class ActionReload extends TemplateActionReload<BitBase> {
  ActionReload(BitBase plugin) { super(plugin); }
}
