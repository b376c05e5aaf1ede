/*
 * Base for a plugin's data file: it resolves the file under a folder, installs a bundled default
 * or an empty file on first init, and controls save timing through a pending-save flag and an
 * optional scheduled task. Subclasses supply load, save and getRandomMessage, and may override the
 * no-op hooks. Callers typically run init, then load, keep autoSave timers while running, and call
 * terminate at the end, which makes a last save only if one is pending.
 */
package dev.zenmenix.bitbase.base.file.adapter.yaml;

import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.IBaseObject;
import dev.zenmenix.bitbase.base.file.IDataMethods;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public abstract class BaseConfig<P extends BasePlugin<P>> implements IBaseObject<P>, IDataMethods<P> {

    public enum ConfigType {
        YAML,
        JSON
    }

    protected final transient ConfigType configType;
    protected final transient File file;
    protected final transient String relativeFileName;
    /**
     * Marks unsaved changes, and the no-argument autoSave writes only while it is true.
     */
    private transient boolean pendingSave = false;
    /**
     * Holds the single scheduled save task, if any, and both scheduling methods cancel the
     * previous one first.
     */
    private transient BukkitTask autoSaveTask = null;
    private transient boolean silentSave = false;

    public final P plugin;

    @Override
    @NotNull
    public P plugin() {
        return plugin;
    }


    public BaseConfig(P plugin, ConfigType configType, File folder, String fileName) {
        this.plugin = plugin;
        this.configType = configType;
        this.file = new File(folder, fileName);
        // Path relative to the plugin data folder. For example, data folder plugins/X and file
        // plugins/X/lang/en.yml give "/lang/en.yml" after the replace and "lang/en.yml" after
        // substring(1), so the file is expected to sit inside the data folder.
        this.relativeFileName = file.getPath().replace(plugin.getDataFolder().getPath(), "").substring(1);
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
    }


    public final ConfigType getConfigType() { return this.configType; }

    public final String getRelativeFileName() { return this.relativeFileName; }

    public boolean isPendingSave() { return pendingSave; }

    public void setPendingSave(boolean pendingSave) { this.pendingSave = pendingSave; }


    public final boolean init() {
        return init(null);
    }

    public final boolean init(String alternateResource) {
        try {
            beforeInit();

            if (!file.exists()) {
                final String resource = alternateResource != null ? alternateResource : relativeFileName;
                // getResource looks the path up inside the plugin jar. The stream only shows
                // whether a default exists, so it is closed straight away.
                final InputStream stream = plugin.getResource(resource);
                if(stream != null) {
                    stream.close();
                    warn("Installing default resource file '&z{}&r'.", resource);
                    // With replace set to false, saveResource copies the bundled file into the
                    // data folder under the resource path.
                    plugin.saveResource(resource, false);
                } else {
                    warn("Creating new configuration file '&z{}&r'.", resource);
                    if (!file.createNewFile()) {
                        error("Failed to create the file \"{}\".", file.getName());
                        return false;
                    }
                }
            }

            afterInit();
            return true;

        } catch (Exception e) {
            // Any failure, including one from beforeInit, returns false and skips afterInit.
            e.printStackTrace();
            return false;
        }
    }

    public final void terminate() {
        beforeTerminate();
        // The timer is cancelled before the final save so a scheduled save can't run after
        // termination.
        stopAutoSave();
        autoSave();
        afterTerminate();
    }


    public final boolean load() {
        return load(null);
    }

    public abstract boolean load(String alternateResource);


    public final void autoSave(int seconds) {
        stopAutoSave();
        // Zero or negative seconds only cancel the current task. Otherwise a single save check
        // runs after the delay.
        if (seconds > 0) {
            int ticks = secondsToTicks(seconds);
            autoSaveTask = scheduleTask(ticks, this::autoSave);
        }
    }

    public final void autoSaveEvery(int seconds) {
        stopAutoSave();
        if (seconds > 0) {
            int ticks = secondsToTicks(seconds);
            // Repeats with the same delay and period, so 30 seconds gives a first check after 30
            // seconds and then one every 30.
            autoSaveTask = scheduleTask(ticks, ticks, this::autoSave);
        }
    }

    public final void stopAutoSave() {
        if (autoSaveTask != null) {
            autoSaveTask.cancel();
            autoSaveTask = null;
        }
    }

    public final boolean autoSave() {
        // Short-circuits, so save is called only when a save is pending and otherwise the result
        // is false.
        return isPendingSave() && save();
    }

    public abstract boolean save();

    public boolean delete() {
        // The flag is cleared first so a later autoSave won't write the file back. The method
        // returns false if the file was absent or could not be deleted.
        setPendingSave(false);
        try {
            if(!file.exists() || !file.delete()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            error("Failed to delete file {}.", file.getName());
            return false;
        }
    }


    // Empty lifecycle methods to be extended (or not)
    protected void beforeInit() {}

    protected void afterInit() {}

    protected boolean beforeRead() {
        return true;
    }

    protected boolean read() {
        return true;
    }

    protected boolean afterRead() {
        return true;
    }

    protected boolean beforeWrite() {
        return true;
    }

    protected boolean write() {
        return true;
    }

    protected boolean afterWrite() {
        return true;
    }

    protected void beforeTerminate() {}

    protected void afterTerminate() {}

    // Other commonly used methods
    public void checkVersionChange() {
        debug("checkVersionChange() file: {}", file.getName());
        // Reads a String field named configVersion by reflection. If it differs from the plugin's
        // declared version, including when it is null, the field is updated and the file saved.
        final Field configVersionField = getField("configVersion", String.class);
        if (configVersionField != null) {
            try {
                String storedVersion = (String)configVersionField.get(this);
                if (!plugin.getDescription().getVersion().equals(storedVersion)) {
                    configVersionField.set(this, plugin.getDescription().getVersion());
                    warn("{}:checkVersionChange(): change detected. Updating version and saving config file.", getClass());
                    save();
                }
            } catch (Exception e) {
                warn("checkVersionChange() raised an Exception: {}", e.getMessage());
            }
            debug("checkVersionChange(): no change detected.");
        } else {
            debug("checkVersionChange(): no config version attribute.");
        }
    }


    // Required methods
    public abstract String getRandomMessage(String key);


    // Event muting
    public boolean isSilentSave() { return this.silentSave; }

    public void setSilentSave(boolean silentSave) { this.silentSave = silentSave; }

}
