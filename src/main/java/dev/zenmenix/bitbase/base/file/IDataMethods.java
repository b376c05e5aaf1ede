/*
 * Typed readers for Bukkit configuration sections that never throw for a missing or mistyped key.
 * Each value type has three overloads that chain down to a four-argument version, which reads the
 * value only when the key is set and has the right type. Otherwise it retries the same key once in
 * an optional fallback section, and otherwise returns the caller's default. Lists come back
 * unmodifiable. Section lookups fall back either to a given section or to a second path in the
 * same base section.
 */
package dev.zenmenix.bitbase.base.file;

import dev.zenmenix.bitbase.base.BasePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Only the fallback section may be null; the primary section is dereferenced directly.
 */
public interface IDataMethods<P extends BasePlugin<P>> {

    // Method: Get Boolean
    default boolean getBoolean(ConfigurationSection section, String key) {
        // A missing or non-boolean key yields false.
        return getBoolean(section, key, false);
    }

    default boolean getBoolean(ConfigurationSection section, String key, boolean def) {
        return getBoolean(section, key, def, null);
    }

    default boolean getBoolean(ConfigurationSection section, String key, boolean def, ConfigurationSection defaultSection) {
        if (section.isSet(key) && section.isBoolean(key)) {
            return section.getBoolean(key);
        }
        if (defaultSection != null) {
            // Passing null as the next fallback limits the retry to one level, so the chain cannot
            // recurse further.
            return getBoolean(defaultSection, key, def, null);
        }
        return def;
    }

    // Method: Get Int
    default int getInt(ConfigurationSection section, String key) {
        return getInt(section, key, 0);
    }

    default int getInt(ConfigurationSection section, String key, int def) {
        return getInt(section, key, def, null);
    }

    default int getInt(ConfigurationSection section, String key, int def, ConfigurationSection defaultSection) {
        // Only true integers are accepted, so a value such as 3.5 or "7" falls through to the
        // fallback or default.
        if (section.isSet(key) && section.isInt(key)) {
            return section.getInt(key);
        }
        if (defaultSection != null) {
            return getInt(defaultSection, key, def, null);
        }
        return def;
    }

    // Method: Get Double
    default double getDouble(ConfigurationSection section, String key) {
        return getDouble(section, key, 0);
    }

    default double getDouble(ConfigurationSection section, String key, double def) {
        return getDouble(section, key, def, null);
    }

    default double getDouble(ConfigurationSection section, String key, double def, ConfigurationSection defaultSection) {
        // Integer values are accepted too, so a stored 5 is returned as 5.0.
        if (section.isSet(key) && (section.isDouble(key) || section.isInt(key))) {
            return section.getDouble(key);
        }
        if (defaultSection != null) {
            return getDouble(defaultSection, key, def, null);
        }
        return def;
    }

    // Method: Get String
    default String getString(ConfigurationSection section, String key) {
        return getString(section, key, null);
    }

    default String getString(ConfigurationSection section, String key, String def) {
        return getString(section, key, def, null);
    }

    default String getString(ConfigurationSection section, String key, String def, ConfigurationSection defaultSection) {
        // Non-string scalars such as numbers are not converted to text and fall through instead.
        if (section.isSet(key) && section.isString(key)) {
            return section.getString(key);
        }
        if (defaultSection != null) {
            return getString(defaultSection, key, def, null);
        }
        return def;
    }

    // Method: Get List
    default <T> List<T> getList(ConfigurationSection section, String key) {
        return getList(section, key, null);
    }

    default <T> List<T> getList(ConfigurationSection section, String key, List<T> def) {
        return getList(section, key, def, null);
    }

    default <T> List<T> getList(ConfigurationSection section, String key, List<T> def, ConfigurationSection defaultSection) {
        if (section.isSet(key) && section.isList(key)) {
            try {
                List<?> list = section.getList(key);
                // A set but null or empty list gives an empty list rather than the default.
                if (list == null || list.isEmpty()) {
                    return Collections.emptyList();
                }
                // The cast is unchecked, so elements are not verified against T here and a
                // mismatch surfaces only when an element is used.
                @SuppressWarnings("unchecked")
                List<T> copy = new ArrayList<>((List<T>) list);
                return Collections.unmodifiableList(copy);
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }
        if (defaultSection != null) {
            return getList(defaultSection, key, def, null);
        }
        // The default is wrapped in an unmodifiable view rather than copied, so later changes to
        // the caller's list show through.
        return def == null ? null : Collections.unmodifiableList(def);
    }

    // Method: Get Section
    default ConfigurationSection getSection(ConfigurationSection baseSection, String path) {
        return getSection(baseSection, path, (ConfigurationSection) null);
    }

    /**
     * The fallback is a second path in the same base section; for example, a path "custom" that is
     * not a section with a fallback of "default" returns the "default" section.
     */
    default ConfigurationSection getSection(ConfigurationSection baseSection, String path, String def) {
        if (baseSection != null && path != null && !path.isEmpty() && baseSection.isConfigurationSection(path)) {
            return baseSection.getConfigurationSection(path);
        }
        // Resolves through the overload whose default is null, so the result is null when the
        // fallback path is not a section either.
        return getSection(baseSection, def);
    }

    default ConfigurationSection getSection(ConfigurationSection baseSection, String path, ConfigurationSection def) {
        // A null base, a null or empty path, or a path that is not a section all return the given
        // default.
        if (baseSection != null && path != null && !path.isEmpty() && baseSection.isConfigurationSection(path)) {
            return baseSection.getConfigurationSection(path);
        }
        return def;
    }

}
