// Stand-in for the Spigot/Bukkit API (org.bukkit.configuration.MemorySection), written for BitBase's build and tests; not the real server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section held in memory. As in Bukkit, set() stores a value as given (a Map stays a Map), while createSection()
 * and loading from YAML turn maps into sections.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String path;

    /** A root section. */
    protected MemorySection() {
        this.parent = null;
        this.path = "";
    }

    protected MemorySection(ConfigurationSection parent, String name) {
        this.parent = (MemorySection) parent;
        this.path = this.parent.path.isEmpty() ? name : this.parent.path + "." + name;
    }

    @Override
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(getValues(deep).keySet()); }

    /** Values by relative path; deep also lists the contents of sub-sections (with the sections themselves). */
    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof ConfigurationSection s) {
                s.getValues(true).forEach((k, v) -> result.put(key + "." + k, v));
            }
        });
        return result;
    }

    @Override
    public boolean isSet(String path) { return get(path) != null; }

    /**
     * Bukkit uses the root's default for the path as the fallback here. This stub has no defaults,
     * so a missing value gives null, and the one-argument getInt, getBoolean and getDouble fall
     * back to 0 or false.
     */
    @Override
    public Object get(String path) { return get(path, null); }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        // The path is always split on '.', where Bukkit uses the separator set in the root's
        // options().
        int dot = path.indexOf('.');
        if (dot < 0) return map.getOrDefault(path, def);
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection s ? s.get(path.substring(dot + 1), def) : def;
    }

    /** Sets the value at the path (creating the sections on the way); null removes it. */
    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        ConfigurationSection child = getConfigurationSection(key);
        if (child == null) {
            if (value == null) return;
            child = createSection(key);
        }
        child.set(path.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            MemorySection section = new MemorySection(this, path);
            map.put(path, section);
            return section;
        }
        String key = path.substring(0, dot);
        ConfigurationSection child = getConfigurationSection(key);
        return (child != null ? child : createSection(key)).createSection(path.substring(dot + 1));
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        values.forEach((k, v) -> {
            if (v instanceof Map<?, ?> m) section.createSection(k.toString(), m);
            else section.set(k.toString(), v);
        });
        return section;
    }

    @Override
    public String getString(String path) { return getString(path, null); }

    /** Any value as text (toString), else def. */
    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : def;
    }

    @Override
    public boolean isString(String path) { return get(path) instanceof String; }

    @Override
    public int getInt(String path) { return getInt(path, 0); }

    @Override
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    @Override
    public boolean isInt(String path) { return get(path) instanceof Integer; }

    @Override
    public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    @Override
    public boolean isBoolean(String path) { return get(path) instanceof Boolean; }

    @Override
    public double getDouble(String path) { return getDouble(path, 0); }

    @Override
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    @Override
    public boolean isDouble(String path) { return get(path) instanceof Double; }

    @Override
    public List<?> getList(String path) { return getList(path, null); }

    @Override
    public List<?> getList(String path, List<?> def) { return get(path) instanceof List<?> l ? l : def; }

    @Override
    public boolean isList(String path) { return get(path) instanceof List; }

    /** The list's strings and primitive values as text; empty when there is no list. */
    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                // Any Number is accepted, BigInteger and BigDecimal included, where Bukkit keeps
                // only strings and the primitive wrapper types.
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    @Override
    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    @Override
    public String toString() { return getClass().getSimpleName() + "[path='" + path + "']"; }
}
