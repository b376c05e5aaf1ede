/*
 * Binds the TemplateActionMonitor command to the BitBase plugin, adding nothing of its own.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.command.template.TemplateActionMonitor;

@SuppressWarnings("unused")
public final class ActionMonitor extends TemplateActionMonitor<BitBase> {
  ActionMonitor(BitBase plugin) { super(plugin); }
}
