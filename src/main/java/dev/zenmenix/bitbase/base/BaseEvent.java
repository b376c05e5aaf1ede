/*
 * Base for custom Bukkit events that carry their owning plugin; call() fires the event through the
 * server's plugin manager.
 */
package dev.zenmenix.bitbase.base;

import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;

public abstract class BaseEvent<P extends BasePlugin<P>> extends Event implements IBaseObject<P> {

    @NotNull
    protected final transient P plugin;

    protected BaseEvent(@NotNull P plugin) {
        this.plugin = plugin;
    }

    @Override
    @NotNull
    public P plugin() {
        return plugin;
    }

    public final boolean call() {

        // Exceptions thrown during dispatch are logged and become a false return instead of
        // reaching the caller.
        try {
            this.plugin.getServer().getPluginManager().callEvent(this);
        }
        catch (Exception e) {
            this.error("Error in event: {}", e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
