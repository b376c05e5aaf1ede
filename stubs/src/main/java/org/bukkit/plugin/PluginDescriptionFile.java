// Stand-in for the Spigot/Bukkit API (org.bukkit.plugin.PluginDescriptionFile), written for BitBase's build and tests; not the real server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The contents of a plugin.yml. */
public final class PluginDescriptionFile {
    private final Map<?, ?> map;
    private final String name;
    private final String main;
    private final String version;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        this(load(new Yaml(new SafeConstructor(new LoaderOptions())).load(stream)));
    }

    private PluginDescriptionFile(Map<?, ?> map) throws InvalidDescriptionException {
        this.map = map;
        this.name = required("name").replace(' ', '_');
        this.main = required("main");
        this.version = required("version");
        if (!name.matches("[A-Za-z0-9 _.-]+")) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
    }

    private static Map<?, ?> load(Object yaml) throws InvalidDescriptionException {
        if (yaml instanceof Map<?, ?> m) return m;
        throw new InvalidDescriptionException("plugin.yml is not a map");
    }

    private String required(String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) throw new InvalidDescriptionException(key + " is not defined");
        return value.toString();
    }

    private String string(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * A single value that is not a list becomes a one-entry list, and each call builds a new
     * mutable list; Bukkit reads depend and softdepend at load time, returns immutable lists and
     * rejects a wrong type with InvalidDescriptionException.
     */
    private List<String> list(String key) {
        List<String> list = new ArrayList<>();
        if (map.get(key) instanceof Iterable<?> it) it.forEach(o -> list.add(o.toString()));
        else if (map.get(key) != null) list.add(map.get(key).toString());
        return list;
    }

    public String getName() { return name; }

    public String getMain() { return main; }

    public String getVersion() { return version; }

    /** "Name vVersion". */
    public String getFullName() { return name + " v" + version; }

    public String getDescription() { return string("description"); }

    /** "author" followed by "authors". */
    public List<String> getAuthors() {
        List<String> authors = list("author");
        authors.addAll(list("authors"));
        return authors;
    }

    public List<String> getDepend() { return list("depend"); }

    public List<String> getSoftDepend() { return list("softdepend"); }

    /** Command name to its properties (description, usage). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
        if (map.get("commands") instanceof Map<?, ?> m) {
            m.forEach((k, v) -> commands.put(k.toString(), v instanceof Map ? (Map<String, Object>) v : Collections.emptyMap()));
        }
        return commands;
    }
}
