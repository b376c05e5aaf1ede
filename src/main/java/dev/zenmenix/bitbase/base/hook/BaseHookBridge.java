package dev.zenmenix.bitbase.base.hook;

import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.BasePlugin;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Helper class for all third party plugin bridges used by this plugin.
 *
 */
abstract class BaseHookBridge<P extends BasePlugin<P>, T> extends BaseHook<P> {

    // Target class and name.
    private final Class<T> bridgeClass;
    /**
     * This is the provider from the Bukkit services manager. Every hook() call resets it to null.
     */
    protected T bridge = null;
    private final String bridgeName;
    /**
     * Looked up once. It stays null if the bridge class declares no no-argument isEnabled itself
     * (inherited methods are not found), and then the bridge never counts as enabled.
     */
    private final Method bridgeEnabledMethod;

    /**
     * Hook a third party plugin and it's associated bridge, and instantiate a child listener, if provided with supplier
     *
     * @param plugin Handle to BasePlugin Plugin.
     * @param hookPluginName String name of the plugin to hook.
     * @param bridgeClass Class<T> class of the bridge.
     * @param listenerSupplier Supplier<BaseListener> listenerSupplier to a method returning a BaseListener (or null).
     */
    public BaseHookBridge(P plugin, String hookPluginName, Class<T> bridgeClass, String bridgeName, Supplier<BaseListener<P>> listenerSupplier) {
        super(plugin, hookPluginName, listenerSupplier);
        this.bridgeClass = bridgeClass;
        Method method = null;
        try { method = this.bridgeClass.getDeclaredMethod("isEnabled"); } catch (Exception ignored) {}
        bridgeEnabledMethod = method;
        this.bridgeName = bridgeName;
    }

    /**
     * Hook a third party plugin and it's associated bridge.
     *
     * @param plugin Handle to BasePlugin Plugin.
     * @param hookPluginName String name of the plugin to hook.
     * @param bridgeClass Class<T> class of the bridge.
     */
    public BaseHookBridge(P plugin, String hookPluginName, Class<T> bridgeClass, String bridgeName) {
        this(plugin, hookPluginName, bridgeClass, bridgeName, null);
    }

    @Override
    public boolean hook() {
        // Kept so the first attempt (null) can be told apart from later ones; messages are logged
        // only then or when the state changes.
        Boolean previousStatus = getHooked();
        Plugin hookPlugin = plugin.getServer().getPluginManager().getPlugin(hookPluginName);
        // Cleared first so a failed lookup leaves no stale provider from an earlier call.
        bridge = null;
        if(hookPlugin != null && hookPlugin.isEnabled()) {
            // Look up the bridge through the services manager.
            try {
                RegisteredServiceProvider<T> rsp =
                        plugin.getServer().getServicesManager().getRegistration(bridgeClass);
                if(rsp != null) bridge = rsp.getProvider();
            } catch (Exception ignored) {}
        }
        // Being hooked requires a registered provider whose isEnabled returns true. This replaces
        // the base check on plugin state and hookCustom.
        setHooked(bridge != null && isBridgeEnabled());
        // The reason for not hooking is only logged on the first attempt.
        if(!isHooked() && previousStatus == null) {
            if (hookPlugin == null) {
                warn("No {} support: {} plugin not found.", bridgeName, hookPluginName);
            } else if(!hookPlugin.isEnabled()) {
                warn("No economy support: waiting for {} plugin to get enabled.", hookPluginName);
            } else if(bridge != null && !isBridgeEnabled()) {
                warn("Connected to {}, but no {} bridge currently available.", hookPluginName, bridgeName);
            }
        }
        // Only notify on first load or when status changes.
        else if(previousStatus == null || isHooked() != previousStatus) {
            if(isHooked()) {
                assert bridge != null;
                warn("Connected to {} through {}.", bridgeName, hookPluginName);
            }
            else {
                warn("Disconnected from {}!", hookPluginName);
            }
        }
        return isHooked();
    }

    @Override
    public boolean isHooked() {
        // Requires a provider as well as the stored hooked state.
        return super.isHooked() && bridge != null;
    }

    @Override
    public boolean isEnabled() {
        return isHooked() && isBridgeEnabled();
    }

    private boolean isBridgeEnabled() {
        try {
            if(bridgeEnabledMethod == null) return false;
            // A null bridge, a non-Boolean or null result, or any invocation failure counts as
            // disabled.
            return (Boolean) bridgeEnabledMethod.invoke(bridge);
        } catch (Exception ignored) {}
        return false;
    }

}
