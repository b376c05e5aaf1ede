/*
 * Binds a YAML file to the fields of the config object through reflection. load parses the file
 * into configFile and copies each matching key into a field, recursing into nested objects built
 * from YAML sections or maps. save walks the same fields the other way and writes the result to
 * disk. Field keys come from nameToFileKey. Each field value passes through deserializeValue or
 * serializeField, which use a primitive path, an enum path, a registered YAML adapter, or a nested
 * object with a suitable constructor. Failures are reported by setting an error message on the
 * shared ConfigFileContext rather than by the return value alone.
 */
package dev.zenmenix.bitbase.base.file;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.data.MessageList;
import dev.zenmenix.bitbase.base.file.adapter.yaml.AYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.BaseConfig;
import dev.zenmenix.bitbase.base.file.adapter.yaml.StaticYamlAdapterRepository;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * P is the plugin's own type, so the plugin can be handed to constructors of nested config objects
 * during deserialisation.
 */
public class YamlConfig<P extends BasePlugin<P>> extends BaseConfig<P> {

    /** The YAML configuration file representation. */
    protected transient FileConfiguration configFile = null;

    /**
     * Initialise config file handling features. Config can use it's own folder
     * or default to plugin's data folder.
     */
    public YamlConfig(P plugin, File folder, String fileName) {
        // All other constructors end here; the base class receives the YAML config type along with
        // the folder and file name.
        super(plugin, ConfigType.YAML, folder, fileName);
    }

    /**
     * Initialise config file handling features. Config can use it's own folder
     * or default to plugin's data folder.
     */
    public YamlConfig(P plugin, String folderName, String fileName) {
        // The folder name is resolved inside the plugin's data folder, e.g. "lang" becomes
        // dataFolder/lang.
        this(plugin, new File(plugin.getDataFolder(), folderName), fileName);
    }

    /**
     * Initialise config file handling features. Config can use it's own file
     * name or default to config.yml.
     */
    public YamlConfig(P plugin, String fileName) {
        this(plugin, plugin.getDataFolder(), fileName);
    }

    /**
     * Initialise config file handling features with a default config.yml
     * file name.
     */
    public YamlConfig(P plugin) {
        this(plugin, "config.yml");
    }

    /**
     * Loads the configuration file from disk into memory and reads it using
     * the {@link #read()} overload. Returns whether it was successful.
     */
    @Override
    public final boolean load(String alternateResource) {
        try {
            // Short-circuits, so init is not called when beforeRead refuses.
            if (!this.beforeRead() || !this.init()) {
                return false;
            }
            this.configFile = YamlConfiguration.loadConfiguration(this.file);
            if (!read()) {
                return false;
            }
            // Memory now matches the file, so no save is pending. This happens before afterRead,
            // so a failing afterRead still leaves the flag cleared.
            this.setPendingSave(false);
            if (!this.afterRead()) {
                return false;
            }
            // Runs only after every hook and the field read have succeeded.
            this.checkVersionChange();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from any step, hooks included, drops the parsed file so a later save
            // returns false until a load succeeds.
            this.configFile = null;
            return false;
        }
    }

    /**
     * Writes the configuration file from memory to disk and writes it using
     * the {@link #write()} overload. Returns whether it was successful.
     */
    @Override
    public final boolean save() {
        // write fills configFile from the fields first; the disk write below happens only if both
        // beforeWrite and write succeed.
        if (this.beforeWrite() && this.write()) {
            if (this.configFile != null) {
                try {
                    this.configFile.save(this.file);
                    if (!isSilentSave()) {
                        this.info("Saved file '&z{}&r'.", this.file.getName());
                    }
                    // Cleared only after the file was written; on IOException the pending flag is
                    // left as it was and false is returned.
                    this.setPendingSave(false);
                    return this.afterWrite();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Overload to get random message from reflection map, or config lists.
     */
    @SuppressWarnings("unchecked")
    @Override
    public String getRandomMessage(String path) {

        try {
            // Looks only for a field named messages declared on the runtime class. A missing
            // field, an inaccessible field, or a null entry for the path all throw and fall back
            // to the raw file below.
            Field field = this.getClass().getDeclaredField("messages");
            Map<String, MessageList> messages = (Map<String, MessageList>)
                    field.get(this);
            return messages.get(path).getRandom();
        } catch (Exception e) {
            try {
                // A string value is returned as is, a list yields one random element, and anything
                // else or an unloaded file (the empty catch) gives null.
                if (this.configFile.isSet(path)) {
                    if (this.configFile.isString(path)) {
                        return this.configFile.getString(path);
                    } else if (this.configFile.isList(path)) {
                        return this.getRandomElement(
                                this.configFile.getStringList(path));
                    }
                }
            } catch (Exception ex) {
                // INTENTIONALLY EMPTY
            }
        }
        return null;
    }

    /* ---------------------- LOAD ---------------------- */

    /** De-serialises the configuration. Recursive. */
    @Override
    protected boolean read() {
        return this.loadObjectFromFile();
    }

    /**
     * Gets a class's fields, minus the most obvious exceptions.
     */
    private List<Field> getFieldsToRead(Object object) {
        // Only fields declared by the runtime class itself are seen, not inherited ones. Static
        // and transient fields are dropped, as are CustomField fields whose scope handles reading
        // itself.
        return Arrays.stream(object.getClass().getDeclaredFields())
                .filter(field -> !Modifier.isTransient(field.getModifiers()) &&
                        !Modifier.isStatic(field.getModifiers()) &&
                        (!field.isAnnotationPresent(CustomField.class)
                                || !field.getAnnotation(CustomField.class)
                                .scope().customRead))
                .collect(Collectors.toList());
    }

    /** De-serialises all fields using the configuration file. */
    protected boolean loadObjectFromFile() {
        this.verbose("loadObjectFromFile()");

        // Get field data
        List<Field> fields = this.getFieldsToRead(this);

        // Iterate through
        for (Field field : fields) {
            String key = nameToFileKey(field.getName());
            // Keys missing from the file leave the field at its current value, so field
            // initialisers act as defaults.
            if (this.configFile.isSet(key)) {
                ConfigFileContext context = ConfigFileContext.builder()
                        .configFile(this).object(this)
                        .fieldName(field.getName()).fieldType(field.getType())
                        .genericType(field.getGenericType()).fieldKey(key)
                        .build();
                // A nested YAML mapping comes back as a ConfigurationSection, which
                // deserializeValue turns into an object.
                Object value = this.configFile.get(key);
                if (!this.loadField(context, field, value)) {
                    if (context.getErrorMessage() != null) {
                        this.warn(context.getErrorMessage());
                     }
                    // The first failing field stops the read, but fields set before it keep their
                    // new values.
                    return false;
                }
            }
        }
        return true;
    }

    /** De-serialises all fields using the sub-map. */
    private boolean loadObjectFromMap(Object object, Map<String, Object> data) {
        this.verbose("loadObjectFromMap() targetObject={} map={}",
                object.getClass(), data);

        // Get field data
        List<Field> fields = this.getFieldsToRead(object);

        // Iterate through
        for (Field field : fields) {
            String key = nameToFileKey(field.getName());
            // Only entries whose key equals a field's file key are used. Other entries, such as
            // the dotted deep paths produced by getValues(true), are ignored.
            if (data.containsKey(key)) {
                ConfigFileContext context = ConfigFileContext.builder()
                        .configFile(this).object(object)
                        .fieldName(field.getName()).fieldType(field.getType())
                        .genericType(field.getGenericType()).fieldKey(key)
                        .build();
                if (!this.loadField(context, field, data.get(key))) {
                    if (context.getErrorMessage() != null) {
                        this.warn(context.getErrorMessage());
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /** De-serialises a single field using the file/sub-map value. */
    private boolean loadField(ConfigFileContext context, Field field,
                              Object value) {
        this.verbose("loadField() field={} value={}", field.getName(), value);
        try {
            // Tries to open private fields. If the module system refuses, the error is logged
            // directly and no context message is set.
            if (!field.canAccess(context.object) && !field.trySetAccessible()) {
                error("{}: Field &z{}&r not accessible in class \"&z{}&r\".",
                        file.getName(), field.getName(), context.object.getClass());
                return false;
            }
            this.verbose("loadField() deserializing {}.&z{}&r",
                    context.object.getClass(), context.fieldKey);
            // deserializeValue signals failure through the context message, not through a null
            // return, because null can be a legitimate result such as an unmatched enum name.
            value = this.deserializeValue(context, value);
            if (context.getErrorMessage() != null) {
                return false;
            }
            // Field.set unboxes and widens primitives, so an Integer read from YAML fits an int or
            // long field. A narrowing, such as Double into float, throws and is caught below.
            field.set(context.object, value);
        } catch (Exception e) {
            context.setErrorMessage(
                    "loadField() Invalid data for field {}.\"&z{}&r\".",
                    context.object.getClass(), context.fieldKey);
            return false;
        }
        return true;
    }

    /** De-serialises a value using YAML adapters. */
    @SuppressWarnings("unchecked")
    public Object deserializeValue(ConfigFileContext context, Object value) {
        // value must be non-null. A null here throws before the try block and surfaces in
        // loadField as invalid data.
        this.verbose("deserializeValue() {} {}", value, value.getClass());
        try {
            // If primitive we can just use the value
            if (context.fieldType.isPrimitive()) {
                // YAML numbers with a fraction arrive as Double, which Field.set cannot narrow;
                // e.g. 0.5 for a float field is converted to 0.5f here. Other primitives pass
                // through unchanged.
                return context.fieldType == float.class && value instanceof Number ? ((Number) value).floatValue() : value;
            }
            // If enum, search for it
            if (context.fieldType.isEnum()) {
                // The value is matched by name through getEnumFieldValue, so a number or string
                // both work via String.valueOf.
                return this.getEnumFieldValue(context.fieldType,
                        String.valueOf(value));
            }
            // If we have an adapter, use that
            AYamlAdapter<?> adapter = StaticYamlAdapterRepository
                    .getYamlAdapter(context.fieldType);
            if (adapter != null) {
                this.verbose("deserializeValue() found applicable adapter " +
                        "&z{}", adapter.getClass());
                try {
                    // If the adapter throws, the message is set and control falls through to the
                    // final return of null.
                    return adapter.deserialize(context, value);
                } catch (Exception e) {
                    context.setErrorMessage("deserializeValue() " +
                                    "Deserialization failed for field {}" +
                                    ".\"&z{}&r\".",
                            context.object.getClass().getTypeName(),
                            context.fieldKey);
                    e.printStackTrace();
                }
            } else {
                Object instance = null;
                Constructor<?>[] constructors = context.fieldType
                        .getDeclaredConstructors();
                // Prefers a one-argument constructor whose parameter type's simple name equals the
                // plugin name, ignoring case (plugin "Shop" matches a Shop parameter). Otherwise
                // it falls back to a no-argument constructor.
                Constructor<?> constructor =
                        Arrays.stream(constructors).filter(c -> {
                            return c.getParameterCount() == 1 &&
                                    c.getParameterTypes()[0].getSimpleName()
                                            .equalsIgnoreCase(this.plugin
                                                    .getName());
                        }).findFirst().orElse(null);
                if (constructor == null) {
                    constructor =
                            Arrays.stream(constructors).filter(c -> {
                                return c.getParameterCount() == 0;
                            }).findFirst().orElse(null);
                    if (constructor == null) {
                        this.verbose("&c{}: no valid constructor",
                                context.object.getClass());
                        context.setErrorMessage("deserializeValue() Type " +
                                        "&z{}&r not handled, field &z{}&r" +
                                        ".\"&z{}&r\".",
                                context.fieldType,
                                context.object.getClass().getTypeName(),
                                context.fieldKey);
                        return null;
                    }
                }
                // Only a section or map can populate a nested object; a scalar value for such a
                // type is rejected.
                if (value instanceof ConfigurationSection ||
                        value instanceof Map<?, ?>) {
                    // instance is still null here, which is what canAccess expects when checking a
                    // constructor.
                    if (constructor.canAccess(instance) ||
                            constructor.trySetAccessible()) {
                        if (constructor.getParameterCount() == 0) {
                            instance = constructor.newInstance();
                        } else {
                            instance = constructor.newInstance(this.plugin);
                        }

                        // A section is flattened with getValues(true); a plain map is used as is
                        // and assumed to have String keys.
                        Map<String, Object> values =
                                (value instanceof ConfigurationSection)
                                        ? ((ConfigurationSection) value)
                                        .getValues(true)
                                        : (Map<String, Object>) value;
                        if (plugin.isVerbose()) {
                            this.verbose("key:{} values:{}", context.fieldKey,
                                    formatCol(values.keySet()));
                        }
                        // Recurses with the same field rules. The nested failure is already warned
                        // inside loadObjectFromMap, so no context message is set here.
                        if (!this.loadObjectFromMap(instance, values)) {
                            return null;
                        }

                        // After its fields are filled, the object's first zero-argument method
                        // marked InitMethod is called. Only methods declared directly on the class
                        // count, and with several candidates the one picked depends on
                        // getDeclaredMethods order.
                        Method method = Arrays.stream(instance.getClass()
                                .getDeclaredMethods())
                                .filter(m -> m.getParameterCount() == 0)
                                .filter(m -> m.isAnnotationPresent(
                                        InitMethod.class))
                                .findFirst().orElse(null);
                        if (method != null) {
                            try {
                                // An init method that cannot be made accessible is skipped
                                // silently.
                                if (method.canAccess(instance) ||
                                        method.trySetAccessible()) {
                                    method.invoke(instance);
                                }
                            } catch (Exception e) {
                                context.setErrorMessage("deserializeValue() " +
                                                "Failed to call init() for " +
                                                "field {}.\"&z{}&r\".",
                                        context.object.getClass(),
                                        context.fieldKey);
                                return null;
                            }
                        }
                    } else {
                        context.setErrorMessage("deserializeValue() Denied " +
                                        "to instantiate object for field {}" +
                                        ".\"&z{}&r\".",
                                context.object.getClass(), context.fieldKey);
                        return null;
                    }
                } else {
                    context.setErrorMessage("deserializeValue() Invalid map" +
                                    " for unhandled class in field {}" +
                                    ".\"&z{}&r\".", context.object.getClass(),
                            context.fieldKey);
                    return null;
                }

                return instance;
            }
        } catch (Exception e) {
            context.setErrorMessage(
                    "deserializeValue() Invalid data for field {}.\"&z{}&r\".",
                    context.object.getClass(), context.fieldKey);
            e.printStackTrace();
        }
        return null;
    }

    /** Gets an enum value with the supplied filter.
     * @param enumClass    Enum type to search.
     * @param filter       Filter search term.
     * @return Found enum value or null.
     */
    private Enum<?> getEnumFieldValue(Class<?> enumClass, String filter) {
        // An exact case-insensitive name match returns at once. Otherwise the first constant in
        // declaration order whose name contains the filter is kept. E.g. with RED_LIGHT then RED,
        // filter "red" returns RED, filter "light" returns RED_LIGHT, and "blue" returns null.
        Enum<?> best = null;
        for (Enum<?> value : (Enum<?>[]) enumClass.getEnumConstants()) {
            if (value.name().equalsIgnoreCase(filter)) {
                return value;
            } else if (best == null &&
                    StringUtils.containsIgnoreCase(value.name(), filter)) {
                best = value;
            }
        }
        return best;
    }

    /* ---------------------- SAVE---------------------- */

    /** Serialises the configuration. Recursive. */
    @Override
    protected boolean write() {
        return this.saveObjectToFile();
    }

    /**
     * Gets a class's fields, minus the most obvious exceptions.
     */
    private List<Field> getFieldsToWrite(Object object) {
        // Mirrors getFieldsToRead, but excludes CustomField fields whose scope handles writing
        // itself.
        return Arrays.stream(object.getClass().getDeclaredFields())
                .filter(field -> !Modifier.isTransient(field.getModifiers()) &&
                        !Modifier.isStatic(field.getModifiers()) &&
                        (!field.isAnnotationPresent(CustomField.class)
                                || !field.getAnnotation(CustomField.class)
                                .scope().customWrite))
                .collect(Collectors.toList());
    }

    /** Serialises all fields using the configuration file. */
    private boolean saveObjectToFile() {
        this.verbose("saveObjectToFile()");

        // Get field data
        List<Field> fields = this.getFieldsToWrite(this);

        // Iterate through
        for (Field field : fields) {
            String key = nameToFileKey(field.getName());
            ConfigFileContext context = ConfigFileContext.builder()
                    .configFile(this).object(this)
                    .fieldName(field.getName()).fieldType(field.getType())
                    .genericType(field.getGenericType()).fieldKey(key)
                    .build();
            // The first failing field aborts the save. Fields already set in configFile stay
            // there, but the file is not written.
            if (!this.saveFieldToFile(context, field, key)) {
                if (context.getErrorMessage() != null) {
                    this.warn(context.getErrorMessage());
                }
                return false;
            }
        }
        return true;
    }

    /** Serialises a single field using the file value. */
    private boolean saveFieldToFile(ConfigFileContext context, Field field,
                                    String key) {
        try {
            if (!field.canAccess(context.object) && !field.trySetAccessible()) {
                context.setErrorMessage("saveFieldToFile() Can not access " +
                                "field {}.\"&z{}&r\".", context.object.getClass(),
                        nameToFileKey(field.getName()));
                return false;
            }
            Object value = field.get(context.object);
            // A null field is skipped, so its key keeps whatever value was loaded from the file.
            if (null != value) {
                value = this.serializeField(context, value);
                if (context.getErrorMessage() != null) {
                    return false;
                }
                this.configFile.set(context.fieldKey, value);
            }
        } catch (Exception e) {
            context.setErrorMessage("saveFieldToFile() Invalid data for " +
                    "field {}.\"&z{}&r\".", context.object.getClass(),
                    context.fieldKey);
            return false;
        }
        return true;
    }

    /** Serialises all fields using the sub-map. */
    private Map<String, Object> serializeObject(Object object) {
        // Builds a plain map for a nested object. A HashMap is used, so key order inside the
        // section is not kept.
        Map<String, Object> ret = new HashMap<>();

        // Get field data
        List<Field> fields = this.getFieldsToWrite(object);

        // Iterate through
        for (Field field : fields) {
            String key = nameToFileKey(field.getName());
            try {
                if (field.canAccess(object) || field.trySetAccessible()) {
                    Object value = field.get(object);
                    if (null != value) {
                        ConfigFileContext context = ConfigFileContext.builder()
                                .configFile(this).object(object)
                                .fieldName(field.getName())
                                .fieldType(field.getType())
                                .genericType(field.getGenericType())
                                .fieldKey(key).build();
                        value = this.serializeField(context, value);
                        // Unlike the top level, a failing nested field is warned and left out
                        // while the rest of the object is still serialised.
                        if (context.getErrorMessage() == null) {
                            ret.put(context.fieldKey, value);
                        } else {
                            this.warn(context.clearErrorMessage());
                        }
                    }
                } else {
                    this.warn("saveFieldToFile() Can not access field " +
                            "{}.\"&z{}&r\".", object.getClass(), key);
                    // An inaccessible field makes the whole nested object serialise to null.
                    return null;
                }
            } catch (Exception e) {
                // Any exception reading one field skips only that field; the stack trace is
                // printed only in verbose mode.
                this.warn("serializeObject() Invalid data for field " +
                        "{}.\"&z{}&r\".", object.getClass(), key);
                if (this.plugin.isVerbose()) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /** Serialises a value using YAML adapters. */
    public Object serializeField(ConfigFileContext context, Object value) {
        try {
            if (context.fieldType.isPrimitive()) {
                return value;
            } else if (context.fieldType.isEnum()) {
                // Enums are stored by name, which getEnumFieldValue reads back case-insensitively.
                return ((Enum<?>) value).name();
            } else if (StaticYamlAdapterRepository
                    .getYamlAdapter(context.fieldType) != null) {
                try {
                    AYamlAdapter<?> adapter = StaticYamlAdapterRepository
                            .getYamlAdapter(context.fieldType);
                    return adapter.serialize(context, value);
                } catch (Exception e) {
                    context.setErrorMessage(
                            "serializeField() Serialization failed for field " +
                                    "{}.\"&z{}&r\".",
                            context.object.getClass().getTypeName(),
                            context.fieldKey);
                    e.printStackTrace();
                }
            } else if (Arrays.stream(context.fieldType.getDeclaredConstructors())
                    .anyMatch(c -> {
                        return c.getParameterCount() == 0 ||
                                c.getParameterCount() == 1 &&
                                        c.getParameterTypes()[0]
                                                .getSimpleName()
                                                .equalsIgnoreCase(this.plugin
                                                        .getName());
                    })) {
                // Nested objects become a map of their writable fields, recursing through
                // serializeField.
                return this.serializeObject(value);
            } else {
                context.setErrorMessage(
                        "serializeField() Type {} not handled for field " +
                                "{}.\"&z{}&r\".", context.fieldType,
                        context.object.getClass(), context.fieldKey);
                // Verbose diagnostics list the public and declared constructor counts and each
                // declared constructor's parameter types. The regex strips the package prefix,
                // e.g. a.b.Foo becomes Foo.
                if (this.plugin.isVerbose()) {
                    this.verbose(
                            "&bConstructors: ({}/{}/{})",
                            context.fieldType.getConstructors().length,
                            context.fieldType.getDeclaredConstructors().length,
                            context.fieldType.getEnclosingConstructor() == null
                                    ? "null"
                                    : context.fieldType
                                        .getEnclosingConstructor().getName()
                                        .replaceAll("^.*\\.", ""));
                    Arrays.stream(context.fieldType.getDeclaredConstructors())
                            .forEach(c -> this.verbose("&b> {}({}&b)",
                                    c.getName().replaceAll("^.*\\.", ""),
                                    formatCol(Arrays
                                            .stream(c.getParameterTypes())
                                            .map(Class::getSimpleName)
                                            .collect(Collectors.toList()))));
                }
            }
        } catch (Exception e) {
            context.setErrorMessage(
                    "serializeField() Invalid data for field {}.\"&z{}&r\".",
                    context.object.getClass(), context.fieldKey);
            e.printStackTrace();
        }
        // Every failure path above sets the context message before reaching here, and callers
        // check that message rather than the null.
        return null;
    }

}
