/*
 * Exercises the library from the side of a dependent plugin. TestPlugin has a YAML config, a JSON
 * data file and a listener for its own event, and boot() loads it beside BitBase. The round-trip
 * tests set fields and save, then boot a second server on the same folder and compare what load()
 * fills back in. Other tests advance the server clock to drive scheduled saves, teleports and
 * particles, and some check ItemList, EntityTypeList and MessageList on their own.
 */
package dev.zenmenix.bitbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zenmenix.bitbase.base.BaseConfigPlugin;
import dev.zenmenix.bitbase.base.BaseEvent;
import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.data.EntityTypeList;
import dev.zenmenix.bitbase.base.data.ItemList;
import dev.zenmenix.bitbase.base.data.MessageList;
import dev.zenmenix.bitbase.base.data.WorldBlock;
import dev.zenmenix.bitbase.base.data.WorldLocation;
import dev.zenmenix.bitbase.base.exception.UnsafeTargetException;
import dev.zenmenix.bitbase.base.file.JsonConfig;
import dev.zenmenix.bitbase.base.file.YamlConfig;
import dev.zenmenix.bitbase.base.manager.LanguageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInWorld;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The library as a plug-in powered by BitBase uses it: LibTest below, loaded by the stand-in server beside BitBase. */
class LibraryTest {

    /** A plug-in powered by BitBase, with a YAML config, a JSON config and a listener of its own event. */
    public static class TestPlugin extends BaseConfigPlugin<Yaml, TestPlugin> {
        /**
         * Built with the plugin, before start() runs; getConfigFile() hands this instance to
         * BaseConfigPlugin.
         */
        final Yaml config = new Yaml(this, "config.yml");
        /**
         * Set only in start(), so it stays null until the plugin is enabled.
         */
        Json json;

        @Override
        public Yaml getConfigFile() { return config; }

        /**
         * Loads the JSON file and registers a listener for Ping, which logs through the plugin's
         * info with a {} placeholder.
         */
        @Override
        protected void start() {
            json = new Json(this);
            json.load();
            new BaseListener<TestPlugin>(this) {
                @EventHandler
                public void on(Ping ping) { info("pinged by {}", ping.from); }
            }.register();
        }
    }

    /**
     * A plain nested object saved inside both configs, so the loaders must handle a class that is
     * not a config.
     */
    public static class Home {
        String name;
        WorldBlock block;
        Character mark;
    }

    /**
     * Field names become keys: configVersion is written as config-version and limits_daily as
     * daily under limits, as the round-trip test asserts.
     */
    public static class Yaml extends YamlConfig<TestPlugin> {
        static final String KIND = "test";
        /**
         * Empty at first; after enabling it holds the plugin version from plugin.yml, 1.2.3.
         */
        String configVersion = "";
        int count;
        long big;
        double ratio;
        float speed;
        boolean flag;
        String text = "";
        GameMode mode = GameMode.SURVIVAL;
        List<String> names = new ArrayList<>();
        Set<Integer> numbers = new HashSet<>();
        Map<String, Integer> scores = new HashMap<>();
        AtomicInteger visits = new AtomicInteger();
        AtomicBoolean open = new AtomicBoolean();
        UUID owner;
        Home home = new Home();
        MessageList greetings = new MessageList();
        ItemList tools = new ItemList();
        EntityTypeList mobs = new EntityTypeList();
        /**
         * Never assigned by the tests; it is saved as the list "any" and read back as matching
         * anything.
         */
        ItemList anything = new ItemList();
        ItemStack prize;
        WorldBlock chest;
        WorldLocation warp;
        int limits_daily;
        List<List<String>> rows = new ArrayList<>();
        Map<String, List<String>> groups = new HashMap<>();
        /**
         * A wildcard element type, which must still round-trip as a set of strings.
         */
        Set<? extends String> labels = new HashSet<>();

        public Yaml(TestPlugin plugin, String fileName) { super(plugin, fileName); }
    }

    /**
     * Saved as data.json, where Location, Character and the world types are written as strings, as
     * the JSON round-trip test asserts.
     */
    public static class Json extends JsonConfig<TestPlugin> {
        int count;
        Location spawn;
        Character mark;
        UUID owner;
        WorldBlock chest;
        WorldLocation warp;
        /**
         * No initializer, so the field is null until set.
         */
        MessageList lines;
        AtomicInteger visits = new AtomicInteger();
        Map<String, Integer> scores = new HashMap<>();
        /**
         * Left null here; the round-trip test fills it and then checks that its unset mark stays
         * null.
         */
        Home home;

        Json(TestPlugin plugin) { super(plugin, "data.json"); }
    }

    public static class Ping extends BaseEvent<TestPlugin> {
        /**
         * Bukkit finds an event's handlers through a static getHandlerList, so both methods return
         * this one shared list.
         */
        private static final HandlerList HANDLERS = new HandlerList();
        final String from;

        Ping(TestPlugin plugin, String from) {
            super(plugin);
            this.from = from;
        }

        @Override
        public HandlerList getHandlers() { return HANDLERS; }

        public static HandlerList getHandlerList() { return HANDLERS; }
    }

    @TempDir
    File folder;

    /** Starts BitBase and LibTest (plugin.yml, and no data.json shipped: the first start creates it empty). */
    private TestServer boot() throws IOException {
        // mkdirs succeeds only the first time, so the plugin files are written once and a second
        // boot in the same test reuses them.
        File dir = new File(folder, "libtest");
        if (dir.mkdirs()) {
            write(new File(dir, "plugin.yml"), "name: LibTest\nmain: " + TestPlugin.class.getName() + "\nversion: 1.2.3\ndepend: [BitBase]\n");
            // its language file (without one, LanguageManager's "assert stream != null" stops the enabling under -ea)
            write(new File(dir, "language/en_us.yml"), Files.readString(Path.of("target/classes/language/en_us.yml")));
        }
        // The server gets its own folder, the empty list names no other plugins to load, and the
        // LibTest folder is loaded beside BitBase.
        return new TestServer(new File(folder, "server"), List.of(), dir);
    }

    /**
     * The cast holds because the server built the plugin from the main class named in plugin.yml.
     */
    private static TestPlugin lib(TestServer s) { return (TestPlugin) s.server.getPluginManager().getPlugin("LibTest"); }

    /**
     * LibTest's data folder under the server's plugins directory, where its config files are
     * written.
     */
    private static File libFile(TestServer s, String name) { return new File(s.folder, "plugins/LibTest/" + name); }

    private static String read(TestServer s, String name) throws IOException { return Files.readString(libFile(s, name).toPath()); }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * Fails on the first missing part, with the whole text in the message.
     */
    private static void assertContains(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), part + " in:\n" + text);
    }

    // ---- YamlConfig, JsonConfig, LanguageManager ----

    @Test
    void yamlConfigWritesItsFieldsAndReadsThemBackAfterARestart() throws IOException {
        UUID id = UUID.randomUUID();
        try (TestServer s = boot()) {
            Yaml c = lib(s).config;
            // Each field gets a value different from its initializer, so the second boot can tell
            // a loaded value from a default.
            c.count = 7; c.big = 5_000_000_000L; c.ratio = 2.5; c.speed = 0.25f; c.flag = true; c.text = "Say \"hi\"";
            c.mode = GameMode.ADVENTURE; c.names = List.of("b", "a"); c.numbers = Set.of(3); c.scores = Map.of("x", 1);
            c.visits.set(4); c.open.set(true); c.owner = id; c.home.name = "Base"; c.home.block = new WorldBlock("world", 1, 2, 3);
            c.greetings = new MessageList(List.of("hi", "yo")); c.tools = new ItemList(List.of(".*_SWORD", "bow"));
            c.mobs = new EntityTypeList("zombie"); c.prize = new ItemStack(Material.DIAMOND, 3); c.limits_daily = 2;
            c.rows = List.of(List.of("a", "b")); c.groups = Map.of("staff", List.of("Steve")); c.labels = Set.of("new");
            c.chest = new WorldBlock("world", 4, 5, 6); c.warp = new WorldLocation("world_nether", 1.5, 64, -2.5, 90, 10);
            assertTrue(c.save());
            // Shows the written forms: WorldBlock as world;x;y;z with integers, WorldLocation with
            // six parts, ItemStack as type and amount, and ItemList as its patterns.
            assertContains(read(s, "config.yml"), "config-version: 1.2.3", "count: 7", "mode: ADVENTURE", "owner: " + id,
                    "chest: world;4;5;6", "warp: world_nether;1.5;64.0;-2.5;90.0;10.0", "limits:\n  daily: 2",
                    "tools:\n- .*_SWORD\n- bow", "prize:\n  type: DIAMOND\n  amount: 3", "block: world;1;2;3", "anything:\n- any");
        }
        // A second server on the same folder builds a fresh config, so every value below comes
        // from the file.
        try (TestServer s = boot()) {
            Yaml c = lib(s).config;
            // 5_000_000_000 is beyond the int range, so the long field must keep it whole.
            assertEquals(List.of(7, 5_000_000_000L, 2.5, 0.25f, true, "Say \"hi\"", GameMode.ADVENTURE, 2),
                    List.of(c.count, c.big, c.ratio, c.speed, c.flag, c.text, c.mode, c.limits_daily));
            assertEquals(List.of(List.of("b", "a"), Set.of(3), Map.of("x", 1), 4, true, id),
                    List.of(c.names, c.numbers, c.scores, c.visits.get(), c.open.get(), c.owner));
            assertEquals(List.of("Base", new WorldBlock("world", 1, 2, 3)), List.of(c.home.name, c.home.block));
            assertEquals(List.of(List.of(List.of("a", "b")), Map.of("staff", List.of("Steve")), Set.of("new")), List.of(c.rows, c.groups, c.labels));
            assertEquals(List.of("hi", "yo"), c.greetings.getAll());
            // The saved patterns still match as regular expressions, ".*_SWORD" catching iron
            // swords.
            assertTrue(c.tools.matches(Material.IRON_SWORD) && c.tools.matches(Material.BOW) && !c.tools.matches(Material.STONE));
            assertTrue(c.mobs.matches(EntityType.ZOMBIE) && !c.mobs.matches(EntityType.COW));
            assertTrue(c.anything.isAny(), "a default list still matches anything");
            assertEquals(new ItemStack(Material.DIAMOND, 3), c.prize);
            assertEquals(new WorldBlock("world", 4, 5, 6), c.chest);
            assertEquals(new WorldLocation("world_nether", 1.5, 64, -2.5, 90, 10), c.warp);
        }
    }

    @Test
    void checkVersionChangeUpdatesTheConfigVersionToThePluginsVersion() throws IOException {
        // Written before boot, so the plugin finds an older config version when it enables.
        write(new File(folder, "server/plugins/LibTest/config.yml"), "config-version: 1.0.0\ncount: 4\n");
        try (TestServer s = boot()) {
            Yaml c = lib(s).config;
            // The version is raised to 1.2.3 while the other value, count 4, is kept.
            assertEquals(List.of("1.2.3", 4), List.of(c.configVersion, c.count));
            assertContains(read(s, "config.yml"), "config-version: 1.2.3", "count: 4");
            // Calling again when the version already matches must log nothing.
            c.checkVersionChange();
            assertEquals("", s.output(), "same version: nothing to say or save");
        }
    }

    @Test
    void autoSaveWritesPendingChangesAfterItsDelayAndDisableSavesTheRest() throws IOException {
        try (TestServer s = boot()) {
            Yaml c = lib(s).config;
            c.count = 9;
            // The change is only marked pending; autoSave(2) waits two seconds, 40 ticks at 20
            // ticks a second.
            c.setPendingSave(true);
            c.autoSave(2);
            s.server.tick(39);
            // At tick 39 the file still holds the initial count 0.
            assertContains(read(s, "config.yml"), "count: 0");
            // The 40th tick writes count 9 and logs the save.
            s.server.tick(1);
            assertContains(read(s, "config.yml"), "count: 9");
            assertContains(s.output(), "[INFO] [LibTest] Saved file 'config.yml'.");
            c.count = 10;
            // A pending change the timer has not yet written is saved when the plugin stops.
            c.setPendingSave(true);
            s.run("stop");
            assertContains(read(s, "config.yml"), "count: 10");
        }
    }

    @Test
    void aFieldOfTheWrongTypeInTheFileIsReportedAndTheLoadFails() throws IOException {
        try (TestServer s = boot()) {
            // Each file holds one value of the wrong type for its field.
            write(libFile(s, "text-for-int.yml"), "count: many\n");
            write(libFile(s, "text-for-uuid.yml"), "owner: nobody\n");
            // Text that cannot become an int fails in loadField, and load() returns false.
            assertFalse(new Yaml(lib(s), "text-for-int.yml").load());
            assertContains(s.output(), "[WARN] [LibTest] loadField() Invalid data for field Yaml.\"count\".");
            // A string that is not a UUID fails in deserializeValue instead, with a different
            // message.
            assertFalse(new Yaml(lib(s), "text-for-uuid.yml").load());
            assertContains(s.output(), "[WARN] [LibTest] deserializeValue() Deserialization failed for field");
        }
    }

    @Test
    void jsonConfigWritesItsFieldsAndReadsThemBackAfterARestart() throws IOException {
        UUID id = UUID.randomUUID();
        try (TestServer s = boot()) {
            Json j = lib(s).json;
            // boot left data.json empty, and load() still succeeds, reading it as an empty object.
            assertTrue(j.load(), "the new empty file reads as an empty object");
            // spawn uses fractional coordinates plus yaw 90 and pitch 45, so the round trip checks
            // all five numbers.
            j.count = 3; j.spawn = new Location(s.server.getWorld("world"), 1.5, 65, -3.25, 90, 45); j.mark = '#'; j.owner = id;
            j.chest = new WorldBlock("world", 4, 5, 6); j.warp = new WorldLocation("world", 1.5, 64, 2.5, 0, 0);
            j.lines = new MessageList(List.of("a", "b")); j.visits.set(6); j.scores = Map.of("x", 2);
            j.home = new Home(); j.home.name = "Base"; j.home.block = new WorldBlock("world_nether", 1, 2, 3);
            assertTrue(j.save());
            // Location and the world types are written as ;-joined strings, the Character as a
            // one-letter string, and AtomicInteger as a plain number.
            assertContains(read(s, "data.json"), "\"count\": 3", "\"spawn\": \"world;1", "\"mark\": \"#\"", "\"owner\": \"" + id,
                    "\"chest\": \"world;4;5;6\"", "\"warp\": \"world;1.5;64.0;2.5;0.0;0.0\"", "\"visits\": 6", "\"x\": 2",
                    "\"name\": \"Base\"", "\"block\": \"world_nether;1;2;3\"");
        }
        try (TestServer s = boot()) {
            Json j = lib(s).json;
            assertEquals(List.of(3, new Location(s.server.getWorld("world"), 1.5, 65, -3.25, 90, 45), '#', id),
                    List.of(j.count, j.spawn, j.mark, j.owner));
            assertEquals(List.of(new WorldBlock("world", 4, 5, 6), new WorldLocation("world", 1.5, 64, 2.5, 0, 0)), List.of(j.chest, j.warp));
            assertEquals(List.of(List.of("a", "b"), 6, Map.of("x", 2)), List.of(j.lines.getAll(), j.visits.get(), j.scores));
            assertEquals(List.of("Base", new WorldBlock("world_nether", 1, 2, 3)), List.of(j.home.name, j.home.block));
            // Home's mark was never set; it is written and read back as null.
            assertNull(j.home.mark, "a null field reads back as null");
        }
    }

    @Test
    void languageFilesAreInstalledSelectedAndRefusedWhenAKeyIsMissing() throws IOException {
        try (TestServer s = boot()) {
            BitBase bitBase = s.bitBase();
            LanguageManager<BitBase> languages = bitBase.languageManager;
            // The installed English file is the base for the two test languages below.
            String english = s.read("language/en_us.yml");
            assertEquals("&cYou can not do this.", bitBase.translate("message-no-perms"));

            // xx_yy is a complete copy with changed text, so it is accepted.
            write(s.file("language/xx_yy.yml"), english.replace("English (US)", "Testish").replace("You can not", "Thou shalt not"));
            // zz_zz drops the message-usage key, so it is refused with a warning that names the
            // key.
            write(s.file("language/zz_zz.yml"), english.replace("English (US)", "Broken").replaceAll("  message-usage:.*\n", ""));
            languages.updateAvailableLanguages();
            assertContains(s.output(), "[WARN] [BitBase] Invalid language file 'zz_zz.yml': missing setting 'message-usage'");
            // Only the valid files become available languages.
            assertEquals(Set.of("en_us", "xx_yy"), languages.getAvailableLanguages().keySet());
            assertFalse(languages.selectLanguage("zz_zz"));

            assertTrue(languages.selectLanguage("xx_yy"));
            assertEquals("Testish", bitBase.translate("language-name"));
            bitBase.msg(s.server.getConsoleSender(), "message-no-perms");
            // msg translates the key in the selected language, and the &c colour code does not
            // appear in the console text.
            assertEquals("Thou shalt not do this.", s.output().strip());

            // Debug is on so the message about the resources below is printed.
            s.run("bitbase debug on");
            Arrays.stream(s.file("language").listFiles()).forEach(File::delete);
            // With every language file deleted, updating finds the one file in the resources
            // again.
            languages.updateAvailableLanguages();
            assertContains(s.output(), "1 language files found in the resources.");
        }
    }

    // ---- TeleportManager, ParticleManager ----

    @Test
    void teleportMovesThePlayerAndSafeTeleportMovesItAtTheNextTickThenCallsBack() throws Exception {
        try (TestServer s = boot()) {
            World world = s.server.getWorld("world");
            Player player = s.server.join("Alex", null);
            assertEquals(GameMode.SURVIVAL, player.getGameMode());
            Location sky = new Location(world, 100.5, 80, 100.5);
            // teleport moves the player at once, to the exact location.
            assertTrue(lib(s).teleportManager.teleport(player, sky));
            assertEquals(sky, player.getLocation());

            Location ground = new Location(world, 10.5, 64, 10.5);
            List<Location> seen = new ArrayList<>();
            // safeTeleport returns true at once but moves only on the next tick, then runs the
            // callback with the player already at the target.
            assertTrue(lib(s).teleportManager.safeTeleport(player, ground, () -> seen.add(player.getLocation())));
            assertEquals(sky, player.getLocation());
            s.server.tick(1);
            assertEquals(List.of(ground), seen);
        }
    }

    @Test
    void safeTeleportOverAnUnsafeFloorOrIntoAnUnsafeSpaceLandsInANearbyColumn() throws Exception {
        try (TestServer s = boot()) {
            World world = s.server.getWorld("world");
            Player player = s.server.join("Alex", null);
            List<Boolean> results = new ArrayList<>();
            // Lava under the target makes its floor unsafe.
            world.getBlockAt(20, 63, 20).setType(Material.LAVA);
            lib(s).teleportManager.safeTeleport(player, new Location(world, 20.5, 64, 20.5), results::add);
            s.server.tick(1);
            // The player lands one block west, centred on that block at x 19.5.
            assertEquals(new Location(world, 19.5, 64, 20.5), player.getLocation());

            // Water at both the feet and the head block makes the space unsafe, and again the x -
            // 1 column is chosen.
            world.getBlockAt(30, 64, 30).setType(Material.WATER);
            world.getBlockAt(30, 65, 30).setType(Material.WATER);
            lib(s).teleportManager.safeTeleport(player, new Location(world, 30.5, 64, 30.5), results::add);
            s.server.tick(1);
            assertEquals(new Location(world, 29.5, 64, 30.5), player.getLocation());

            // Lava under x 49 to 51 at z 50 rules out the target and both x neighbours, leaving a
            // z neighbour.
            for (int x = 49; x <= 51; x++) world.getBlockAt(x, 63, 50).setType(Material.LAVA);
            // The fractional target 50.2, 50.7 is centred in the chosen column, giving 50.5 and
            // 49.5.
            lib(s).teleportManager.safeTeleport(player, new Location(world, 50.2, 64, 50.7), results::add);
            s.server.tick(1);
            assertEquals(new Location(world, 50.5, 64, 49.5), player.getLocation(), "a z neighbour is centred like an x one");
            // This callback form receives true for each of the three moves.
            assertEquals(List.of(true, true, true), results);
        }
    }

    @Test
    void safeTeleportThrowsWhereNothingNearbyIsSafeUnlessThePlayerIsInCreative() throws Exception {
        try (TestServer s = boot()) {
            World world = s.server.getWorld("world");
            Player player = s.server.join("Alex", null);
            // Lava under all nine columns from 39 to 41 leaves no safe neighbour.
            for (int x = 39; x <= 41; x++) for (int z = 39; z <= 41; z++) world.getBlockAt(x, 63, z).setType(Material.LAVA);
            Location pool = new Location(world, 40.5, 64, 40.5);
            // The exception comes straight from the call, before any tick, and carries the
            // requested location.
            UnsafeTargetException e = assertThrows(UnsafeTargetException.class,
                    () -> lib(s).teleportManager.safeTeleport(player, pool, () -> {}));
            assertEquals(pool, e.getTarget());
            s.server.tick(1);
            // After the tick the player is still at the spawn point 0.5, 64, 0.5, so no move was
            // queued.
            assertEquals(new Location(world, 0.5, 64, 0.5), player.getLocation());

            // In creative mode the same target is accepted, and the player lands in the lava pool.
            player.setGameMode(GameMode.CREATIVE);
            lib(s).teleportManager.safeTeleport(player, pool, () -> {});
            s.server.tick(1);
            assertEquals(pool, player.getLocation());
        }
    }

    @Test
    void aFixedParticleSpawnsEveryHalfSecondUntilCleared() throws IOException {
        try (TestServer s = boot()) {
            StandInWorld world = (StandInWorld) s.server.getWorld("world");
            // The particle repeats every 10 ticks, half a second; none appears in the first 9
            // ticks.
            lib(s).particleManager.fixParticle(new Location(world, 5, 70, 5));
            s.server.tick(9);
            assertEquals(0, world.getParticleCount());
            s.server.tick(21);
            // Ticks 10, 20 and 30 each spawned one, 3 in all after 30 ticks.
            assertEquals(3, world.getParticleCount());
            // clearParticles returns how many fixed particles it removed, here one, and the count
            // stays at 3 through 40 more ticks.
            assertEquals(1, lib(s).particleManager.clearParticles());
            s.server.tick(40);
            assertEquals(3, world.getParticleCount());
        }
    }

    // ---- ItemList, EntityTypeList, MessageList ----

    @Test
    void itemAndEntityListsMatchByNameAnyAndRegularExpression() {
        // A name with a space matches the material with an underscore, and ".*_SWORD" expands to
        // every sword.
        ItemList tools = new ItemList(List.of("diamond pickaxe", ".*_SWORD"));
        // getRealDataSet holds the materials that the patterns resolve to.
        assertEquals(Set.of(Material.DIAMOND_PICKAXE, Material.WOODEN_SWORD, Material.STONE_SWORD, Material.IRON_SWORD,
                Material.GOLDEN_SWORD, Material.DIAMOND_SWORD, Material.NETHERITE_SWORD), tools.getRealDataSet());
        assertFalse(tools.matches(Material.DIAMOND_AXE));
        // any, ALL and * all work as wildcards, whatever their case.
        for (String any : List.of("any", "ALL", "*")) {
            assertTrue(new ItemList(any).matches(Material.DIRT) && new EntityTypeList(any).matches(EntityType.COW), any);
        }
        // A regular expression with an optional group picks both SKELETON and WITHER_SKELETON but
        // not STRAY.
        EntityTypeList undead = new EntityTypeList(new String[]{"zombie", "(WITHER_)?SKELETON"});
        assertEquals(Set.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.WITHER_SKELETON), undead.getRealDataSet());
        assertFalse(undead.matches(EntityType.STRAY));
        assertTrue(new EntityTypeList("witherskeleton").matches(EntityType.WITHER_SKELETON), "words joined without a separator");
    }

    @Test
    void anyInAListMatchesAllAndAPatternMatchingNothingMatchesNothing() {
        // One wildcard entry makes the whole list match, whatever the other entries are.
        assertTrue(new ItemList(List.of("stone", "any")).matches(Material.BOW));
        assertTrue(new EntityTypeList(List.of("zombie", "*")).matches(EntityType.COW));
        // The first pattern is a valid expression that matches no material; the second names no
        // material and is marked invalid.
        ItemList nothing = new ItemList(List.of("NOTHING_.*", "no such item"));
        assertTrue(Arrays.stream(Material.values()).noneMatch(nothing::matches));
        // A list that matches nothing is not the same as one that matches anything.
        assertFalse(nothing.isAny());
        assertTrue(nothing.getElementDataList().get(0).isValid() && !nothing.getElementDataList().get(1).isValid());
    }

    @Test
    void messageListGivesAndTakesRandomMessages() throws IOException {
        try (TestServer s = boot()) {
            List<String> all = List.of("hi", "hello", "hey");
            MessageList greetings = new MessageList(all);
            assertTrue(all.contains(greetings.getRandom()));
            assertEquals(3, greetings.size());
            // takeRandom removes the message it returns.
            String taken = greetings.takeRandom();
            assertEquals(2, greetings.size());
            assertFalse(greetings.getAll().contains(taken));
            // Asking for five when two remain returns those two and empties the list.
            assertEquals(2, greetings.takeRandom(5).size());
            // An empty list gives null instead of throwing.
            assertNull(greetings.getRandom());
        }
    }

    // ---- BaseEvent ----

    @Test
    void baseEventCallReachesThePluginsListener() throws IOException {
        try (TestServer s = boot()) {
            // call() fires the event and returns true, and the listener registered in start() logs
            // "pinged by" with the sender's name.
            assertTrue(new Ping(lib(s), "Steve").call());
            assertContains(s.output(), "[INFO] [LibTest] pinged by Steve");
        }
    }
}
