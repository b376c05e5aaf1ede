/*
 * Main plugin class that drives the plugin's lifecycle and builds the plugin-list chat text. The
 * base class calls its hooks in order: beforeStart publishes the static instance, registers the
 * YAML type adapters and loads the char-table, tag and player files; start initializes the
 * ItemsAdder, placeholder and LuckPerms hooks and registers the command and player listener;
 * afterStart schedules player autosave and a once-per-second online-time task; stop terminates
 * hooks and files, saves players and cancels that task. inst() returns null until beforeStart
 * runs, so code that calls it, such as FakePluginData's field defaults, depends on that order.
 */
package dev.zenmenix.bitbase;

import dev.zenmenix.bitbase.base.BaseConfigPlugin;
import dev.zenmenix.bitbase.base.BasePlugin;
import dev.zenmenix.bitbase.base.file.adapter.yaml.ArrayListYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.AtomicBooleanYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.AtomicDoubleYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.AtomicIntegerYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.AtomicLongYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.BooleanYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.ConcurrentHashMapYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.ConcurrentSetYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.DoubleYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.EntityTypeListYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.FloatYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.HashMapYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.HashSetYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.IntegerYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.ItemListYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.ItemStackYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.LinkedHashMapYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.LinkedHashSetYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.LinkedListYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.ListYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.LongYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.MapYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.MessageListYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.SetYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.SortedMapYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.SortedSetYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.StringYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.TreeMapYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.TreeSetYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.UUIDYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.WorldBlockYamlAdapter;
import dev.zenmenix.bitbase.base.file.adapter.yaml.WorldLocationYamlAdapter;
import dev.zenmenix.bitbase.base.hook.BaseItemsAdderHook;
import dev.zenmenix.bitbase.base.hook.BaseLuckPermsHook;
import dev.zenmenix.bitbase.base.hook.BasePlaceholderHook;
import dev.zenmenix.bitbase.base.manager.PlaceholderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.Builder;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class BitBase extends BaseConfigPlugin<ConfigFile, BitBase> {

    public static int TICKS_PER_SECOND = 20;

    // config
    ConfigFile configFile = new ConfigFile(this);

    @Override
    public ConfigFile getConfigFile() {
        return configFile;
    }


    // instance
    private static BitBase instance = null;

    // Returns null before beforeStart assigns the instance; stop does not clear it.
    public static BitBase inst() {
        return instance;
    }


    // files
    public final TagFile tagFile = new TagFile(this);
    public final TagManager tagManager = new TagManager(this);

    public final PlayerFile playerFile = new PlayerFile(this);
    public final PlayerManager playerManager = new PlayerManager(this);
    // Handle of the repeating online-time task; null means no task is scheduled, which is what
    // afterStart checks and what stop restores.
    private BukkitTask playerTick = null;

    public final CharTableFile charTableFile = new CharTableFile(this);


    // hooks
    public final BaseLuckPermsHook<BitBase> luckPermsHook = new BaseLuckPermsHook<>(this, () -> new LuckPermsListener(this));

    // Subclassed inline so that a successful hook also activates this plugin's placeholders;
    // returning true reports the custom step as done.
    public final BasePlaceholderHook<BitBase> placeholderHook = new BasePlaceholderHook<>(this) {
        @Override
        public boolean hookCustom() {
            // activate the plugin's placeholders
            PlaceholderManager.activatePlaceholders();
            return true;
        }
    };

    // The supplier defers building the ItemsAdderListener until the hook asks for it.
    public final BaseItemsAdderHook<BitBase> itemsAdderHook = new BaseItemsAdderHook<>(this, () -> new ItemsAdderListener(this));


    public TagManager tagManager() {
        return tagManager;
    }


    @Override
    public void beforeStart() {
        // Assigned before anything else in startup so every later step, and anything it creates,
        // can reach the plugin through inst().
        instance = this;

        // register yaml adapters
        new BooleanYamlAdapter().register(this);
        new IntegerYamlAdapter().register(this);
        new LongYamlAdapter().register(this);
        new FloatYamlAdapter().register(this);
        new DoubleYamlAdapter().register(this);

        new AtomicBooleanYamlAdapter().register(this);
        new AtomicIntegerYamlAdapter().register(this);
        new AtomicLongYamlAdapter().register(this);
        new AtomicDoubleYamlAdapter().register(this);

        new StringYamlAdapter().register(this);

        new ListYamlAdapter().register(this);
        new ArrayListYamlAdapter().register(this);
        new LinkedListYamlAdapter().register(this);

        new SetYamlAdapter().register(this);
        new HashSetYamlAdapter().register(this);
        new LinkedHashSetYamlAdapter().register(this);
        new SortedSetYamlAdapter().register(this);
        new TreeSetYamlAdapter().register(this);
        new ConcurrentSetYamlAdapter().register(this);

        new MapYamlAdapter().register(this);
        new HashMapYamlAdapter().register(this);
        new LinkedHashMapYamlAdapter().register(this);
        new SortedMapYamlAdapter().register(this);
        new TreeMapYamlAdapter().register(this);
        new ConcurrentHashMapYamlAdapter().register(this);

        new MessageListYamlAdapter().register(this);
        new ItemListYamlAdapter().register(this);
        new EntityTypeListYamlAdapter().register(this);
        new UUIDYamlAdapter().register(this);
        new ItemStackYamlAdapter().register(this);
        new WorldBlockYamlAdapter().register(this);
        new WorldLocationYamlAdapter().register(this);

        // All type adapters are registered above, before any of these file loads runs; the char
        // table loads first, then tags, then players.
        charTableFile.load();

        // load
        tagFile.load();
        playerFile.load();

    }

    @Override
    public void start() {
        // Integrations are initialized before the command and listener are registered.
        itemsAdderHook.init();
        placeholderHook.init();
        luckPermsHook.init();

        // register commands
        new MainCommand(this).register("bitbase");

        // register listener
        new PlayerListener(this).register();
    }

    @Override
    public void afterStart() {
        // periodically save players
        playerFile.autoSaveEvery(60);

        // increment onlineTime for all online players
        if (playerTick == null) {
            // The same tick count is used as initial delay and period, so the first increment
            // comes one second after scheduling and then every second; the null check above keeps
            // a repeated afterStart from adding a second task.
            int ticks = secondsToTicks(1);
            playerTick = scheduleTask(ticks, ticks, playerManager::incrementOnlineTime);
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "DataFlowIssue"})
    @Override
    public void stop() {
        // terminate
        itemsAdderHook.terminate();
        placeholderHook.terminate();
        charTableFile.terminate();
        tagFile.terminate();
        configFile.terminate();

        // save
        playerFile.save();
        // Cancelling and resetting to null lets a later afterStart schedule a fresh task.
        if (playerTick != null) {
            playerTick.cancel();
            playerTick = null;
        }
    }

    @Override
    protected void addDefaultTags() {
        // setIfAbsent only fills keys that have no value yet, so tags already stored keep their
        // text and these are just first-run defaults.
        tagManager.setIfAbsent("on", "&a&lｏｎ&7");
        tagManager.setIfAbsent("off", "&8&lｏｆｆ&7");

        tagManager.setIfAbsent("hidden-superscript", "&9⁽ᴴ⁾&r");

        tagManager.setIfAbsent("default", "&a ⁽*⁾");

        tagManager.setIfAbsent("topic", "&d♦ &f");
        tagManager.setIfAbsent("item", "&9► &7");

        tagManager.setIfAbsent("left1", "⇦");
        tagManager.setIfAbsent("right1", "⇨");

        tagManager.setIfAbsent("left2", "◀");
        tagManager.setIfAbsent("right2", "▶");
    }

    // Builds one clickable line listing installed plugins plus the configured fake ones, sorted by
    // name ignoring case, each with a hover card; staff also see hidden and fake entries marked.
    // Returns null when no entry is visible, because the joining loop never runs.
    public TextComponent getPluginsText(Player player) {
        // TreeSet uses PluginInfo.compareTo, so names that differ only in case count as the same
        // entry and only the first one added is kept. The hidden check is an exact, case-sensitive
        // match against the configured list.
        TreeSet<PluginInfo> plugins = Arrays.stream(getServer().getPluginManager().getPlugins())
                .map(pl -> PluginInfo.builder()
                        .name(pl.getName())
                        .version(pl.getDescription().getVersion())
                        .description(pl.getDescription().getDescription())
                        .authors(pl.getDescription().getAuthors())
                        .enabled(pl.isEnabled())
                        .bitPlugin(pl instanceof BasePlugin)
                        .fakePlugin(false)
                        .hidden(configFile.plugins_hidden.contains(pl.getName()))
                        .build())
                .collect(Collectors.toCollection(TreeSet::new));

        // Fake entries are added after the real plugins, so a fake named like an installed plugin,
        // say "coreprotect" beside "CoreProtect", is dropped by the set. Fake entries are never
        // hidden.
        if (configFile.plugins_includeFakePlugins) {
            configFile.plugins_fake.values().stream()
                    .map(fakePluginData -> PluginInfo.builder()
                            .name(fakePluginData.getName())
                            .version(fakePluginData.getVersion())
                            .description(fakePluginData.getDescription())
                            .authors(List.of(fakePluginData.getAuthor()))
                            .enabled(fakePluginData.isEnabled())
                            .bitPlugin(fakePluginData.isBitPlugin())
                            .fakePlugin(true)
                            .hidden(false)
                            .build())
                    .forEach(plugins::add);
        }

        // Evaluated once for the player and reused for every entry.
        boolean isStaff = isStaff(player);

        List<TextComponent> pluginTexts = new ArrayList<>();
        for (PluginInfo pluginInfo : plugins) {
            // Hidden entries are skipped for non-staff, so they also don't count toward the total
            // shown in the header.
            if (pluginInfo.hidden && !isStaff) {
                continue;
            }

            // Colour shows state: green for enabled, red for disabled.
            String color = pluginInfo.enabled ? "&a" : "&c";
            String prefix = "";
            String suffix = "";

            // Plugins built on BasePlugin get bold, with BitBase itself also green and underlined;
            // because of the else-if, staff markers never apply to them. For staff, a hidden,
            // disabled, non-fake plugin "X" becomes "&c&mX&c⁽ᴴ⁾", struck through with a
            // superscript H.
            if (pluginInfo.bitPlugin) {
                prefix = pluginInfo.name.equalsIgnoreCase("BitBase") ? "&a&l&n" : "&l";
            } else if (isStaff) {
                if (pluginInfo.fakePlugin) {
                    prefix = "&d&o";
                }

                if (pluginInfo.hidden) {
                    prefix += "&m";
                    suffix = color + "⁽ᴴ⁾";
                }
            }

            // Colour comes before the style codes.
            String name = color + prefix + pluginInfo.name + suffix;

            String authorsPart;
            // With zero authors the line is left empty; with one it says "Author"; with more, all
            // but the last go to formatCol with a label and ", " separator, and the last is
            // appended after "and", so [A, B, C] yields an "Authors:" line listing A and B
            // followed by "and C".
            if (pluginInfo.authors.isEmpty()) {
                authorsPart = "";
            } else if (pluginInfo.authors.size() == 1) {
                authorsPart = "&fAuthor: &b" + pluginInfo.authors.get(0);
            } else {
                authorsPart = formatCol(pluginInfo.authors.subList(0, pluginInfo.authors.size() - 1), "&fAuthors: &b", "&f, &b", "&f and &b" + pluginInfo.authors.get(pluginInfo.authors.size() - 1));
            }

            // Hover card: name and version, description, then the authors line.
            pluginTexts.add(fancyText(activeText(name, hoverText(replaceArgs("&b{}&f version &b{}\n&f{}\n{}", pluginInfo.name, pluginInfo.version, pluginInfo.description, authorsPart)), null)));
        }

        // The first visible entry is prefixed with "Plugins (n): ", where n counts only visible
        // entries; each later entry is appended after ", ".
        TextComponent fancy = null;
        for (TextComponent textComponent : pluginTexts) {
            if (fancy == null) {
                fancy = fancyText(replaceArgs("&fPlugins ({}): ", pluginTexts.size()), textComponent);
            } else {
                fancy = fancyText(fancy, "&f, ", textComponent);
            }
        }

        return fancy;
    }

    // Immutable record of one listed plugin, built with the Lombok builder; ordering by name alone
    // is what makes the TreeSet drop same-named entries.
    private static class PluginInfo implements Comparable<PluginInfo> {
        public final String name;
        public final String version;
        public final String description;
        public final List<String> authors;
        public final boolean bitPlugin;
        public final boolean fakePlugin;
        public final boolean enabled;
        public final boolean hidden;

        @Override
        public int compareTo(@NotNull BitBase.PluginInfo o) {
            // Case-insensitive, so "abc" and "ABC" compare as equal.
            return name.compareToIgnoreCase(o.name);
        }

        @Builder
        PluginInfo(String name, String version, String description, List<String> authors, boolean bitPlugin, boolean fakePlugin, boolean enabled, boolean hidden) {
            this.name = name;
            this.version = version;
            this.description = description;
            this.authors = authors;
            this.bitPlugin = bitPlugin;
            this.fakePlugin = fakePlugin;
            this.enabled = enabled;
            this.hidden = hidden;
        }
    }
}
