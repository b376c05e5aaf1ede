// Stand-in for the Spigot/Bukkit API (the server's plug-in manager behind org.bukkit.plugin.PluginManager), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Plug-ins by name (case-sensitive, as Bukkit) and event handlers. A handler of event class C receives the events
 * whose getHandlers() is C's HandlerList (C's own static getHandlerList(), else its nearest superclass's), as with
 * Bukkit's handler lists; if there is none, every event that is an instance of C.
 */
public class StandInPluginManager implements PluginManager {
    /** One @EventHandler method of a registered listener. */
    public record Handler(Listener listener, Plugin plugin, Method method, Class<?> eventClass, HandlerList list,
                          EventPriority priority, boolean ignoreCancelled) {
    }

    private final StandInServer server;
    final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    @Override
    public synchronized Plugin getPlugin(String name) { return plugins.get(name.replace(' ', '_')); }

    @Override
    public synchronized Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    @Override
    public boolean isPluginEnabled(String name) { return isPluginEnabled(getPlugin(name)); }

    @Override
    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled(); }

    @Override
    public void disablePlugin(Plugin plugin) { server.disable(plugin); }

    @Override
    public void callEvent(Event event) {
        List<Handler> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(handlers);
        }
        for (Handler h : snapshot) {
            if (!(h.list != null ? event.getHandlers() == h.list : h.eventClass.isInstance(event))) continue;
            if (h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            // Handlers of a plug-in that has since been disabled still run here, whereas Bukkit
            // skips any handler whose plug-in is not enabled.
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + h.plugin.getDescription().getFullName(), ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    @Override
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        // Throws IllegalStateException here, whereas Bukkit throws IllegalPluginAccessException
        // with the same message.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                server.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            handlers.add(new Handler(listener, plugin, method, params[0], handlerList(params[0]), annotation.priority(), annotation.ignoreCancelled()));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    private static HandlerList handlerList(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null && c != Event.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        // Bukkit refuses the registration with IllegalPluginAccessException when no handler list
        // is found, instead of returning null.
        return null;
    }

    /** Removes the handlers that match. */
    public synchronized void unregister(Predicate<Handler> which) { handlers.removeIf(which); }
}
