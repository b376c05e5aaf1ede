package dev.zenmenix.bitbase.base;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * A listener of the plugin: {@link #register()} registers its event handlers (once, however often it is called),
 * {@link #unregister()} removes them.
 */
public abstract class BaseListener<P extends BasePlugin<P>> extends BaseObject<P> implements Listener {

    protected BaseListener(@NotNull P plugin) {
        super(plugin);
    }

    public void register() {
        unregister();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void unregister() {
        HandlerList.unregisterAll(this);
    }
}
