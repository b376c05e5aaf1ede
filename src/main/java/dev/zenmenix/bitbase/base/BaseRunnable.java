/*
 * Base for plugin tasks: a plugin-bound object that also implements Runnable, leaving run() to
 * subclasses.
 */
package dev.zenmenix.bitbase.base;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRunnable<P extends BasePlugin<P>> extends BaseObject<P> implements Runnable {

    protected BaseRunnable(@NotNull P plugin) {
        super(plugin);
    }
}
