/*
 * Adapts placeholder data to PlaceholderAPI's expansion base class by reporting the data's
 * identifier and the owning plugin's version; subclasses supply the request handler that calls the
 * stored function.
 */
package dev.zenmenix.bitbase.base.placeholder;

import dev.zenmenix.bitbase.base.BasePlugin;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.jetbrains.annotations.NotNull;

abstract class PlaceholderExpansionBridge<P extends BasePlugin<P>, F> extends PlaceholderExpansion {

    final PlaceholderData<P, F> data;

    PlaceholderExpansionBridge(PlaceholderData<P, F> data) {
        this.data = data;
    }

    @Override
    public @NotNull String getIdentifier() {
        return data.identifier;
    }

    @Override
    public @NotNull String getAuthor() {
        // Uses the first author listed in the plugin description, or a fixed name when that list
        // is empty.
        return data.plugin().getDescription().getAuthors().stream().findFirst().orElse("maplecraft");
    }

    @Override
    public @NotNull String getVersion() {
        return data.plugin().getDescription().getVersion();
    }
}
