// Stand-in for the Spigot/Bukkit API (org.bukkit.configuration.file.YamlConfiguration), written for BitBase's build and tests; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** A configuration in YAML (SnakeYAML), written in block style with an indent of 2. */
public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        // The indent is fixed at 2 and no header is written, where Bukkit takes the indent from
        // options() and writes the header first.
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(Integer.MAX_VALUE);
        String dump = new Yaml(options).dump(plain(this));
        return dump.equals("{}\n") ? "" : dump;
    }

    /** Sections as maps, recursively. */
    private static Object plain(Object value) {
        if (value instanceof ConfigurationSection s) value = s.getValues(false);
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> copy = new LinkedHashMap<>();
            m.forEach((k, v) -> copy.put(String.valueOf(k), plain(v)));
            return copy;
        }
        if (value instanceof List<?> l) {
            List<Object> copy = new ArrayList<>();
            l.forEach(v -> copy.add(plain(v)));
            return copy;
        }
        return value;
    }

    /** Replaces the contents with the YAML text; its maps become sections. */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException(e);
        }
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        if (input != null) {
            ((Map<?, ?>) input).forEach((k, v) -> {
                if (v instanceof Map<?, ?> m) createSection(String.valueOf(k), m);
                else set(String.valueOf(k), v);
            });
        }
    }

    /** The file's configuration; empty (with the error logged) when it cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | java.nio.file.NoSuchFileException ignored) {
        } catch (Exception ex) {
            log("Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (Exception ex) {
            log("Cannot load configuration from stream", ex);
        }
        return config;
    }

    private static void log(String message, Exception ex) {
        // With no server this prints the stack trace instead, while Bukkit.getLogger() in Bukkit
        // itself needs a server.
        if (Bukkit.getServer() != null) Bukkit.getLogger().log(java.util.logging.Level.SEVERE, message, ex);
        else ex.printStackTrace();
    }
}
