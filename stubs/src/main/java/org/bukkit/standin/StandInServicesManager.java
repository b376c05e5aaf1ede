// Stand-in for the Spigot/Bukkit API (the server's services manager behind org.bukkit.plugin.ServicesManager), written for BitBase's build and tests; not the real server.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

/** Providers by service class, highest priority first (then first registered). */
public class StandInServicesManager implements ServicesManager {
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new HashMap<>();

    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        List<RegisteredServiceProvider<?>> list = providers.computeIfAbsent(service, k -> new ArrayList<>());
        // No ServiceRegisterEvent is fired here, unlike Bukkit, which calls one after each
        // registration.
        list.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
        list.sort(null);
    }

    @Override
    public synchronized void unregisterAll(Plugin plugin) {
        // No ServiceUnregisterEvent is fired for the removed providers, as Bukkit does.
        providers.values().forEach(l -> l.removeIf(r -> r.getPlugin() == plugin));
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        List<RegisteredServiceProvider<?>> list = providers.getOrDefault(service, List.of());
        return list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
    }
}
