/*
 * Holds the owning plugin for helper classes so IBaseObject methods can reach it through plugin().
 */
package dev.zenmenix.bitbase.base;

import org.jetbrains.annotations.NotNull;

public abstract class BaseObject<P extends BasePlugin<P>> implements IBaseObject<P> {

    @NotNull
    protected final transient P plugin;

    protected BaseObject(@NotNull P plugin) {
        this.plugin = plugin;
    }

    @Override
    @NotNull
    public P plugin() {
        return plugin;
    }
}
