/*
 * Holds adapters keyed by the exact class they handle and returns the one registered for a given
 * class, or null.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StaticYamlAdapterRepository {

    /**
     * The field is package-private, so only code in this package can register adapters. A lookup
     * does not consider supertypes.
     */
    static final Map<Class<?>, AYamlAdapter<?>> customAdapters = new HashMap<>();

    private StaticYamlAdapterRepository() {
        // Prevent instantiation
    }

    @Nullable
    public static AYamlAdapter<?> getYamlAdapter(@NotNull Class<?> type) {
        // When no adapter is registered, or the lookup throws, the result is null.
        try {
            return customAdapters.get(type);
        } catch (Exception ignored) {
            return null;
        }
    }
}
