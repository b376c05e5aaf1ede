/*
 * Abstract root of every plugin built on this base. It owns a shared Gson instance, the control
 * file, the particle, teleport, placeholder and language managers, and two live sets of command
 * senders that receive debug and monitor output. The final onEnable/onDisable of subclasses call
 * super first, so Gson is built and the plugin name is recorded in the static poweredPlugins set
 * before the protected start/stop hooks run. The verbose, debugging and monitoring toggles write
 * to the control file when it reports initialised, then update the in-memory state that the rest
 * of the code queries.
 */
package dev.zenmenix.bitbase.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dev.zenmenix.bitbase.base.data.MessageList;
import dev.zenmenix.bitbase.base.data.WorldBlock;
import dev.zenmenix.bitbase.base.data.WorldLocation;
import dev.zenmenix.bitbase.base.file.adapter.json.AtomicIntegerJsonAdapter;
import dev.zenmenix.bitbase.base.file.adapter.json.CharacterJsonAdapter;
import dev.zenmenix.bitbase.base.file.adapter.json.LocationJsonAdapter;
import dev.zenmenix.bitbase.base.file.adapter.json.MessageListJsonAdapter;
import dev.zenmenix.bitbase.base.file.adapter.json.StringJsonAdapter;
import dev.zenmenix.bitbase.base.file.adapter.json.UUIDJsonAdapter;
import dev.zenmenix.bitbase.base.file.adapter.json.WorldBlockJsonAdapter;
import dev.zenmenix.bitbase.base.file.adapter.json.WorldLocationJsonAdapter;
import dev.zenmenix.bitbase.base.manager.LanguageManager;
import dev.zenmenix.bitbase.base.manager.ParticleManager;
import dev.zenmenix.bitbase.base.manager.PlaceholderManager;
import dev.zenmenix.bitbase.base.manager.TeleportManager;

import io.netty.util.internal.ConcurrentSet;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasePlugin<P extends BasePlugin<P>> extends JavaPlugin implements IBaseObject<P> {

    /**
     * Names of enabled plugins built on this base, kept sorted by the TreeSet; static, so one set
     * is shared by every plugin loaded with this class.
     */
    private static final Set<String> poweredPlugins = new TreeSet<>();
    public static Set<String> getPoweredPlugins() {
        return Collections.unmodifiableSet(poweredPlugins);
    }
    public static int getUsageCount() {
        return poweredPlugins.size();
    }

    public Gson gson = null;

    /**
     * Created during construction with this instance as owner, like the manager fields below, so
     * all of them exist before onEnable runs.
     */
    final ControlFile<P> controlFile = new ControlFile<>(plugin());

    /**
     * Tri-state: null means never set, so isVerbose treats null as off while getVerbose exposes
     * the unset state.
     */
    private Boolean verbose = null;

    /**
     * Live recipients of debug output in a thread-safe set; distinct from the persisted UUID or
     * console keys in controlFile.debuggers.
     */
    private final ConcurrentSet<CommandSender> debugRecipients = new ConcurrentSet<>();

    private final ConcurrentSet<CommandSender> monitorRecipients = new ConcurrentSet<>();

    public final ParticleManager<P> particleManager = new ParticleManager<>(plugin());

    public final TeleportManager<P> teleportManager = new TeleportManager<>(plugin());

    public final PlaceholderManager<P> placeholderManager = new PlaceholderManager<>(plugin());

    public LanguageManager<P> languageManager = new LanguageManager<>(plugin());

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public P plugin() {
        // The unchecked cast relies on the self-type bound: a subclass names itself as P, e.g.
        // class MyPlugin extends BaseConfigPlugin<MyConfig, MyPlugin>.
        return (P) this;
    }

    BasePlugin() {
    }

    /**
     * Builds gson and records the plugin name; subclass onEnable methods call this first, and gson
     * stays null until then.
     */
    public void onEnable() {

        // Register custom types
        Type characterType = new TypeToken<Character>() {}.getType();
        Type messageListType = new TypeToken<MessageList>() {}.getType();
        Type stringType = new TypeToken<String>() {}.getType();
        Type uuidType = new TypeToken<UUID>() {}.getType();
        Type locationType = new TypeToken<Location>() {}.getType();
        Type worldBlockType = new TypeToken<WorldBlock>() {}.getType();
        Type worldLocationType = new TypeToken<WorldLocation>() {}.getType();
        Type atomicIntegerType = new TypeToken<AtomicInteger>() {}.getType();
        // Most adapters are wrapped in nullSafe so JSON null maps to Java null, while the String
        // and AtomicInteger adapters are registered unwrapped and handle nulls themselves. Complex
        // map key serialization writes maps whose keys serialize as objects or arrays as arrays of
        // key/value pairs.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(characterType, new CharacterJsonAdapter<>(plugin()).nullSafe())
                .registerTypeAdapter(messageListType, new MessageListJsonAdapter<>(plugin()).nullSafe())
                .registerTypeAdapter(stringType, new StringJsonAdapter<>(plugin()))
                .registerTypeAdapter(uuidType, new UUIDJsonAdapter<>(plugin()).nullSafe())
                .registerTypeAdapter(locationType, new LocationJsonAdapter<>(plugin()).nullSafe())
                .registerTypeAdapter(worldBlockType, new WorldBlockJsonAdapter<>(plugin()).nullSafe())
                .registerTypeAdapter(worldLocationType, new WorldLocationJsonAdapter<>(plugin()).nullSafe())
                .registerTypeAdapter(atomicIntegerType, new AtomicIntegerJsonAdapter<>(plugin()))
                .enableComplexMapKeySerialization()
                .setPrettyPrinting();
        // Subclass hook runs before create(), the last point to add adapters, since the built Gson
        // cannot be changed.
        this.registerTypeAdapters(gsonBuilder);
        this.gson = gsonBuilder.create();

        String pluginName = this.plugin().getName();
        // The base library itself is excluded, so getUsageCount counts only other plugins.
        if (!pluginName.equalsIgnoreCase("BitBase"))
            poweredPlugins.add(pluginName);
    }

    public void onDisable() {
        // Removing is harmless for the base library, whose name was never added.
        poweredPlugins.remove(this.plugin().getName());
    }

    public final ClassLoader classLoader() {

        return this.getClassLoader();
    }

    public Gson gson() {
        return this.gson;
    }

    @Nullable
    public Boolean getVerbose() {
        return this.verbose;
    }

    public boolean isVerbose() {
        return ((this.verbose != null) && this.verbose);
    }

    /**
     * Persists the flag only when controlFile.init() returns true, marking it for a later save;
     * returns false only if the flag was already set to the same value. Example: from null,
     * toggleVerbose(false) returns true, and a second toggleVerbose(false) returns false.
     */
    public boolean toggleVerbose(boolean verbose) {

        if (this.controlFile.init()) {
            this.controlFile.verbose = verbose;
            this.controlFile.setPendingSave(true);
        }

        if ((this.verbose != null) && (this.verbose == verbose)) {
            return false;
        }

        this.verbose = verbose;

        return true;
    }

    public boolean toggleDebugging(CommandSender sender, boolean debugging) {

        if (this.controlFile.init()) {

            // Players are keyed by UUID string and every other sender by "console", the same forms
            // ControlFile.afterRead parses back.
            String key = (sender instanceof Player) ? ((Player) sender).getUniqueId().toString() : "console";

            if (debugging) {
                // The persisted list changes and autoSave(5) is requested only on a real change,
                // so repeated toggles do not rewrite the file.
                if (!this.controlFile.debuggers.contains(key)) {
                    this.controlFile.debuggers.add(key);
                    this.controlFile.setPendingSave(true);
                    this.controlFile.autoSave(5);
                }
            }
            else {
                if (this.controlFile.debuggers.remove(key)) {
                    this.controlFile.setPendingSave(true);
                    this.controlFile.autoSave(5);
                }
            }
        }

        // The result reflects only the live recipient set, not whether the persisted list changed.
        return debugging ? this.registerDebugger(sender) : this.unregisterDebugger(sender);
    }

    public final boolean registerDebugger(CommandSender sender) {

        // debugStateChanged fires only when the set really changed; adding a sender already
        // present returns false without notifying.
        if (this.debugRecipients.add(sender)) {
            this.debugStateChanged();
            return true;
        }

        return false;
    }

    public final boolean unregisterDebugger(CommandSender sender) {

        if (this.debugRecipients.remove(sender)) {
            this.debugStateChanged();
            return true;
        }

        return false;
    }

    public final boolean unregisterAllDebuggers() {

        // The empty check keeps the hook from firing when nothing was cleared.
        if (!this.debugRecipients.isEmpty()) {
            this.debugRecipients.clear();
            this.debugStateChanged();
            return true;
        }

        return false;
    }

    /**
     * Subclass hook called after every change to the live debug set.
     */
    @SuppressWarnings("unused")
    protected void debugStateChanged() {}

    public final Set<CommandSender> getDebuggers() {
        // Read-only view of the live set, so it reflects later registrations.
        return Collections.unmodifiableSet(this.debugRecipients);
    }

    public final boolean isDebugging() {
        return !this.debugRecipients.isEmpty();
    }

    public final boolean isDebugger(CommandSender sender) {
        return this.debugRecipients.contains(sender);
    }

    /**
     * Same flow as toggleDebugging, applied to the persisted monitors list and the live monitor
     * recipients.
     */
    public boolean toggleMonitoring(CommandSender sender, boolean monitoring) {

        if (this.controlFile.init()) {

            String key = (sender instanceof Player) ? ((Player) sender).getUniqueId().toString() : "console";

            if (monitoring) {
                if (!this.controlFile.monitors.contains(key)) {
                    this.controlFile.monitors.add(key);
                    this.controlFile.setPendingSave(true);
                    this.controlFile.autoSave(5);
                }
            }
            else {
                if (this.controlFile.monitors.remove(key)) {
                    this.controlFile.setPendingSave(true);
                    this.controlFile.autoSave(5);
                }
            }
        }

        return monitoring ? this.registerMonitor(sender) : this.unregisterMonitor(sender);
    }

    public final boolean registerMonitor(CommandSender sender) {

        if (this.monitorRecipients.add(sender)) {
            this.monitorStateChanged();
            return true;
        }

        return false;
    }

    public final boolean unregisterMonitor(CommandSender sender) {

        if (this.monitorRecipients.remove(sender)) {
            this.monitorStateChanged();
            return true;
        }

        return false;
    }

    public final boolean unregisterAllMonitors() {

        if (!this.monitorRecipients.isEmpty()) {
            this.monitorRecipients.clear();
            this.monitorStateChanged();
            return true;
        }

        return false;
    }

    @SuppressWarnings("unused")
    protected void monitorStateChanged() {}

    public final Set<CommandSender> getMonitors() {
        return Collections.unmodifiableSet(this.monitorRecipients);
    }

    public final boolean isMonitoring() {
        return !this.monitorRecipients.isEmpty();
    }

    public final boolean isMonitor(CommandSender sender) {
        return this.monitorRecipients.contains(sender);
    }

    public final ParticleManager<P> particleManager() {

        return this.particleManager;
    }

    public final TeleportManager<P> teleportManager() {

        return this.teleportManager;
    }

    public final PlaceholderManager<P> placeholderManager() {

        return this.placeholderManager;
    }

    public final LanguageManager<P> languageManager() {

        return this.languageManager;
    }

    private int baseColor = 0;

    public int getBaseColor() {
        // Zero marks the color as not yet computed, so a derived color of 0 would be recomputed on
        // each call.
        if (baseColor == 0) {
            // The color derives from the sum of the name's char codes. For the name "Ab":
            // 65+98=163, 163%7=2 picks 0x0000FF as fromColor, index 3 picks 0xFFFF00 as toColor,
            // and 163%100/100=0.63 is the blend fraction passed to calculateRgbColor before
            // brightenColor.
            int letterSum = 0;
            for (char letter : this.getName().toCharArray())
                letterSum += letter;

            final List<Integer> edgeColors = List.of(0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0xFFFFFF);
            int fromColor = edgeColors.get(letterSum % edgeColors.size());
            // Adding one before the modulo wraps index 6 back to 0, so the last entry blends
            // toward the first.
            int toColor = edgeColors.get((letterSum + 1) % edgeColors.size());
            int tweenColor = calculateRgbColor(fromColor, toColor, (double) (letterSum % 100) / 100);
            setBaseColor(brightenColor(tweenColor));
        }
        return this.baseColor;
    }

    /**
     * A nonzero value overrides the derived color; setting 0 makes getBaseColor derive it again.
     */
    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    // Extendable methods
    protected void beforeStart() {
    }

    /**
     * Main startup hook; runs after the control file (and any main config) has loaded and default
     * tags were added.
     */
    protected void start() {
    }

    protected void afterStart() {
    }

    protected void beforeStop() {
    }

    /**
     * Main shutdown hook; runs before the control file is terminated.
     */
    protected void stop() {
    }

    protected void afterStop() {
    }

    @SuppressWarnings("unused")
    protected void registerTypeAdapters(@NotNull GsonBuilder gsonBuilder) {
    }

    /**
     * Falls back to toString(); o must be non-null.
     */
    @SuppressWarnings("unused")
    public String customStringConverter(@NotNull Object o) {

        return o.toString();
    }

    /**
     * Empty hook called during enable, after the control file loads and before start.
     */
    protected void addDefaultTags() {

    }
}
