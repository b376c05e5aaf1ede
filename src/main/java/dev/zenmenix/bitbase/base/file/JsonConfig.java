/*
 * Persists a config object's fields as a single JSON object on disk. Loading runs beforeRead and
 * init, parses the file into the root object, copies matching keys into the storage fields with
 * the plugin's Gson, clears the pending-save flag, then runs afterRead and checks for a version
 * change. Saving runs beforeWrite, serializes every storage field into the same root object,
 * writes it out, then runs afterWrite. Fields marked with CustomField are skipped in the matching
 * direction. JSON keys are the field names unchanged, and dotted paths walk nested objects to pick
 * a random message.
 */
package dev.zenmenix.bitbase.base.file;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.file.adapter.yaml.BaseConfig;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

public class JsonConfig<P extends BasePlugin<P>> extends BaseConfig<P> {

    /**
     * Holds the parsed root between load and save; write adds into it, so keys from the file that
     * match no field are written back unchanged.
     */
    protected transient JsonObject jsonObject = null;

    public JsonConfig(P plugin, File folder, String fileName) {
        super(plugin, ConfigType.JSON, folder, fileName);
    }

    /**
     * The folder name is resolved inside the plugin's data folder.
     */
    public JsonConfig(P plugin, String folderName, String fileName) {
        this(plugin, new File(plugin.getDataFolder(), folderName), fileName);
    }

    public JsonConfig(P plugin, String fileName) {
        this(plugin, plugin.getDataFolder(), fileName);
    }

    public JsonConfig(P plugin) {
        this(plugin, "config.json");
    }

    @Override
    public final boolean load(String alternateResource) {
        // Any step that reports failure, or any exception, makes the load return false; exceptions
        // are printed.
        try {
            if (!beforeRead()) {
                return false;
            }
            if (init()) {
                try (FileReader reader = new FileReader(file)) {
                    // A root that is not a JSON object is replaced by an empty object, so every
                    // field keeps its current value.
                    this.jsonObject = new JsonParser().parse(reader) instanceof JsonObject object ? object : new JsonObject();
                    if (read()) {
                        // The flag is reset before afterRead runs, so a pending save requested
                        // inside afterRead is not cleared here.
                        setPendingSave(false);
                        if (afterRead()) {
                            checkVersionChange();
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean save() {
        // The pending-save flag is cleared only after a successful write, and the result of save
        // is whatever afterWrite returns.
        if (beforeWrite()) {
            if (write()) {
                if (!isSilentSave()) {
                    info("Saved file '&z{}&r'.", file.getName());
                }
                setPendingSave(false);
                return afterWrite();
            }
        }
        return false;
    }

    @Override
    protected final boolean read() {
        verbose("Starting to load class '&z{}&r' from file '&z{}&r':", getClass(), file.getName());
        try {
            for (Field field : getStorageFields()) {
                // Scopes READ and ALL mark a field as custom read, so these fields are left for
                // afterRead to fill.
                if (field.isAnnotationPresent(CustomField.class) && field.getAnnotation(CustomField.class).scope().customRead) {
                    verbose("JsonConfig:read() Field &z{}&r is set as custom read - bypassing.", field.getName());
                    continue;
                }
                setFieldAccessible(field);
                String key = nameToFileKey(field.getName());
                verbose("- from field '&z{}&r' to variable '&z{}&r'", key, field.getName());
                // A missing key leaves the field's current value, such as its initializer default.
                if (jsonObject.has(key)) {
                    try {
                        // The generic type lets Gson restore element types, for example the
                        // strings in a List<String>; a failing field is logged and the loop
                        // continues.
                        field.set(this, plugin.gson().fromJson(jsonObject.get(key), field.getGenericType()));
                    } catch (Exception e) {
                        verbose("  > &zfailed&r to read data from field &z{}&r.", key);
                        e.printStackTrace();
                    }
                }
            }
            verbose("- &zok&r");
            return true;
        } catch (Exception e) {
            verbose("- &zfailed!");
            return false;
        }
    }

    @Override
    protected final boolean write() {
        verbose("Preparing to write file '&z{}&r':", file.getName());
        // Opening the writer truncates the file before any field is serialized.
        try (FileWriter writer = new FileWriter(file)) {
            for (Field field : getStorageFields()) {
                // Scopes WRITE and ALL skip the field, so its key keeps whatever value the root
                // held from the file.
                if (field.isAnnotationPresent(CustomField.class) && field.getAnnotation(CustomField.class).scope().customWrite) {
                    verbose("JsonConfig:read() Field &z{}&r is set as custom write - bypassing.", field.getName());
                    continue;
                }
                setFieldAccessible(field);
                String key = nameToFileKey(field.getName());
                verbose("- from variable '&z{}&r' to field '&z{}&r'", field.getName(), key);
                try {
                    // Adding under an existing key replaces that key's previous value.
                    jsonObject.add(key, plugin.gson().toJsonTree(field.get(this)));
                } catch (IllegalAccessException e) {
                    verbose("  > &zfailed&r to write data to field &z{}&r.", key);
                    e.printStackTrace();
                }
            }
            String jsonString = plugin.gson().toJson(jsonObject);
            verbose("- writing file on disk.");
            writer.write(jsonString);
            verbose("- &zok&r");
            super.write();
            return true;
        } catch (IOException e) {
            verbose("- &zfailed!");
            return false;
        }
    }

    // Camel case keys - do not modify.
    @Override
    public String nameToFileKey(String name) {
        // Identity mapping, so a field named maxPlayers is stored under the key maxPlayers.
        return name;
    }

    @Override
    public String fileKeyToName(String key) {
        return key;
    }

    @Override
    public String getRandomMessage(String path) {
        // For "messages.join.welcome" the loop descends into the messages and join objects, then
        // the welcome element is picked from. A missing or non-object segment, or an empty or null
        // path, throws inside the try and yields null.
        try {
            String[] parts = StringUtils.split(path, '.');
            JsonObject obj = jsonObject;
            for (int i = 0; i < parts.length - 1; i++) {
                obj = obj.getAsJsonObject(nameToFileKey(parts[i]));
            }
            return getRandomString(obj.get(nameToFileKey(parts[parts.length - 1])));
        } catch (Exception e) {
            return null;
        }
    }

}
