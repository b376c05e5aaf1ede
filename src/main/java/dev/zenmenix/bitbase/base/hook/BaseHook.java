package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class for all third party plugin bridges used by this plugin.
 *
 */
public abstract class BaseHook<P extends BasePlugin<P>> extends BaseListener<P> {

    // Plugin name.
    public final String hookPluginName;
    // Plugin hooked state indicator.
    private Boolean hooked; // Can be null during initial setup.

    // Extra features
    private final Supplier<BaseListener<P>> listenerSupplier;
    /**
     * The supplier creates this the first time the hook succeeds. It is kept and reused on later
     * reconnects.
     */
    private BaseListener<P> listener = null;

    /**
     * Hook a third party plugin.
     * @param plugin Handle to BasePlugin Plugin.
     * @param hookPluginName String name of the plugin to hook.
     */
    public BaseHook(P plugin, @NotNull String hookPluginName) {
        super(plugin);
        this.hookPluginName = hookPluginName;
        this.listenerSupplier = null;
    }

    /**
     * Hook a third party plugin, and instantiate a child listener, if provided with supplier
     *
     * @param plugin Handle to BasePlugin Plugin.
     * @param hookPluginName String name of the plugin to hook.
     * @param listenerSupplier Supplier<BaseListener> listenerSupplier to a method returning a BaseListener (or null).
     */
    public BaseHook(P plugin, @NotNull String hookPluginName, Supplier<BaseListener<P>> listenerSupplier) {
        super(plugin);
        this.hookPluginName = hookPluginName;
        this.listenerSupplier = listenerSupplier;
    }

    /**
     * Helper to get and register all associated listeners
     */
    public void init() { register(); hook(); }

    /**
     * Helper to unregister all associated listeners
     */
    public void terminate() {
        // The child listener is unregistered before this hook itself.
        if (listener != null) {
            listener.unregister();
            debug("- Unregistered child listener.");
        }
        unregister();
    }

    /**
     * Hook a third party plugin.
     * @return {@code true} if Hook was successful, {@code false} otherwise.
     */
    public boolean hook() {
        // Only retries while unhooked and the named plugin is enabled, and hookCustom decides the
        // result. If the plugin is absent, the state stays as it was, possibly still null.
        if(!isHooked() && plugin.getServer().getPluginManager().isPluginEnabled(hookPluginName))
            setHooked(hookCustom());
        return isHooked();
    }

    /**
     * Set the plugin hooked state.
     * @param hooked New hooked state we want to set.
     * @return {@code true} if the hooked state changed, {@code false} otherwise.
     */
    public boolean setHooked(boolean hooked) {
        // A null state counts as false, so setHooked(false) on a fresh hook changes nothing and
        // returns false.
        if(!ifNull(this.hooked, false).equals(hooked)) {
            this.hooked = hooked;
            if(hooked) {
                if(listener == null && listenerSupplier != null) {
                    // If the supplier throws, the hook stays unhooked and hookEnabled is never
                    // called.
                    try { listener = listenerSupplier.get(); } catch (Exception ignored) {
                        warn("Failed to create a hook listener to {}.", hookPluginName);
                        this.hooked = false;
                        return false;
                    }
                }
                // hookEnabled runs before the child listener is registered. On disconnect,
                // hookDisabled runs before the listener is unregistered.
                warn("Connected to {}." , hookPluginName);
                hookEnabled();
                if(listener != null) {
                    listener.register();
                    debug("- Registered child listener.");
                }
            }
            else {
                warn("Disconnected from {}.",hookPluginName );
                hookDisabled();
                if (listener != null) {
                    listener.unregister();
                    debug("- Unregistered child listener.");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Get the plugin hooked state, which indicate whether the Hook was successful or failed.
     * Can be {@code null} if setHooked() was never called.
     * @return Hook result.
     */
    public Boolean getHooked() {
        return hooked;
    }

    /**
     * Check if the bridge linked to this plugin is ready.<br>
     * (Can be overridden, if custom conditions exists to validate the bridge).
     * @return {@code true} if the bridge is ready, {@code false} otherwise.
     */
    public boolean isHooked() {
        // A state that was never set counts as not hooked.
        return hooked != null && hooked;
    }

    /**
     * Determines whether this instance of the plugin is ready.<br>
     * Shorthand for isHooked().
     * @return {@code true} status is ok, {@code false} otherwise.
     */
    public boolean isEnabled() { return isHooked(); }

    /**
     * Should be overridden to add extra checks on the Hook's integrity if needed.
     * @return {@code true} if the hook is OK, {@code false} otherwise.
     */
    public boolean hookCustom() {
        return true;
    }

    /**
     * Can be overridden to add custom action when the bridge is enabled.<br>
     * This is called when the third party plugin is enabled.
     */
    public void hookEnabled() {
    }

    /**
     * Can be overridden to add custom action when the bridge is disabled.<br>
     * This is called when the third party plugin is disabled.
     */
    public void hookDisabled() {
    }

    // ==================== //
    //       Listeners      //
    // ==================== //

    /**
     * On PluginEnableEvent, we try to hook the third-party plugin, and fire custom event handler.
     * @param event PluginEnableEvent.
     */
    @org.bukkit.event.EventHandler
    public final void onPluginEnable(org.bukkit.event.server.PluginEnableEvent event) {
        // Plugin names are compared case-insensitively.
        if (event.getPlugin().getName().equalsIgnoreCase(hookPluginName)) {
            debug("Calling bridge hook: {}", hookPluginName);
            // The isHooked check stops pluginEnabled from firing when the hook was already
            // established, for example by init.
            if(!isHooked() && hook()) {
                pluginEnabled();
            }
        }
    }

    /**
     * On PluginDisableEvent, we try to disable the third-party plugin, and fire custom event handler.
     * @param event PluginDisableEvent.
     */
    @org.bukkit.event.EventHandler
    public final void onPluginDisable(org.bukkit.event.server.PluginDisableEvent event) {
        if (event.getPlugin().getName().equalsIgnoreCase(hookPluginName)) {
            // pluginDisabled fires only when this call actually moved the state from hooked to
            // unhooked.
            if(setHooked(false)) {
                pluginDisabled();
            }
        }
    }

    /**
     * Can be overridden to add custom action when the third party plugin plugin is enabled.
     */
    public void pluginEnabled() {
    }
    /**
     * Can be overridden to add custom action when the third party plugin is disabled.
     */
    public void pluginDisabled() {
    }

}
