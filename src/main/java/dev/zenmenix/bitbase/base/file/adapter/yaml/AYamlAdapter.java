/*
 * Base type for converters between a Java class and the values stored in YAML files, pairing
 * serialize and deserialize with self-registration. Each adapter is keyed by the class given to
 * its constructor in StaticYamlAdapterRepository.customAdapters, so at most one adapter per class
 * is held there.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.file.ConfigFileContext;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import org.apache.commons.lang3.reflect.TypeUtils;

public abstract class AYamlAdapter<T> {

    private final Class<T> clazz;

    public AYamlAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }


    public abstract Object serialize(ConfigFileContext context, Object param) throws Exception;

    public abstract T deserialize(ConfigFileContext context, Object param) throws Exception;

    /** The class of an element type: the raw class of a generic type, the upper bound of a wildcard. */
    protected static Class<?> elementClass(Type type) {
        // Only the first upper bound is used, so `? extends Number` gives Number and a bare `?`
        // gives Object.
        return TypeUtils.getRawType(type instanceof WildcardType ? ((WildcardType) type).getUpperBounds()[0] : type, null);
    }


    public <P extends BasePlugin<P>> boolean register(P plugin) {
        // putIfAbsent returns the adapter already mapped, if any. In that case the existing one is
        // kept and this one is not registered.
        if (StaticYamlAdapterRepository.customAdapters.putIfAbsent(clazz, this) != null) {
            plugin.warn("Bypassing duplicate YAML adapter registration for class \"&z{}&r\"", clazz.getName());
            return false;
        }

        plugin.verbose("Registered {} adapter for YAML files.", clazz);
        return true;
    }

    public <P extends BasePlugin<P>> boolean unregister(P plugin) {
        // Removes whatever adapter is mapped to the class, whether or not it is this instance.
        if (StaticYamlAdapterRepository.customAdapters.remove(clazz) == null) {
            plugin.warn("No YAML adapter registered for class \"&z{}&r\"", clazz.getName());
            return false;
        }

        plugin.verbose("Unregistered {} adapter for YAML files.", clazz);
        return true;
    }

}
