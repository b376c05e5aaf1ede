/*
 * Exercises BitBase's player tracking from end to end. Each test boots a TestServer in a temporary
 * folder, drives it with console lines such as "join", "quit", "move" and "stop", and checks three
 * things: the events a Recorder listener captured, the in-memory PlayerData and the players.json
 * written under plugins/BitBase. Some tests open a second server on the same folder to show that
 * saved data loads back at the next start. Recorder is registered only after a test's setup lines,
 * so events fired by those lines are not captured.
 */
package dev.zenmenix.bitbase;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PlayerTest {

    /**
     * Name-based UUID that the test server gives a player who joins as "Steve" without an explicit
     * id; the first test finds exactly this id in the saved file.
     */
    static final UUID STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));

    /**
     * JUnit gives each test a fresh empty folder, so players.json never carries over between
     * tests, while a restart within one test reuses it.
     */
    @TempDir
    File folder;

    /** Records (and optionally cancels) BitBase's events. */
    public static class Recorder implements Listener {
        /**
         * Events in the order the listener received them.
         */
        final List<Event> events = new ArrayList<>();
        /**
         * Read each time a PlayerMoveBlockEvent arrives, so changing it mid-test affects only
         * later moves.
         */
        boolean cancelMoves;

        @EventHandler public void on(PlayerFirstTimeJoinEvent e) { events.add(e); }
        @EventHandler public void on(PlayerFirstJoinTodayEvent e) { events.add(e); }
        @EventHandler public void on(PlayerNameChangeEvent e) { events.add(e); }
        @EventHandler public void on(CacheClearEvent e) { events.add(e); }
        @EventHandler public void on(PlayerMoveBlockEvent e) { events.add(e); e.setCancelled(cancelMoves); }

        List<String> names() { return events.stream().map(e -> e.getClass().getSimpleName()).toList(); }
    }

    /**
     * Only events fired after this registration are captured, with BitBase as the owning plugin.
     */
    static Recorder record(TestServer server) {
        Recorder recorder = new Recorder();
        server.server.getPluginManager().registerEvents(recorder, server.bitBase());
        return recorder;
    }

    /**
     * Returns null for a name with no data, and test renameKeepsHistory finds "steve2" under the
     * stored name "Steve2".
     */
    static PlayerData data(TestServer server, String name) {
        return server.bitBase().getPlayerManager().getDataByName(name);
    }

    @Test
    void firstJoinFiresBothEventsAndIsSaved() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            Recorder recorder = record(server);
            server.run("join Steve");
            // A brand-new player gets both events, first-time before first-today.
            assertEquals(List.of("PlayerFirstTimeJoinEvent", "PlayerFirstJoinTodayEvent"), recorder.names());
            assertNull(data(server, "Steve").removeExtra("none"), "no extras: nothing removed");
            // Joining alone writes nothing for Steve; the record reaches the file only when the
            // player quits or the server stops.
            assertFalse(server.read("players.json").contains("Steve"));
            server.run("quit Steve", "stop");
            String json = server.read("players.json");
            assertTrue(json.contains("\"" + STEVE + "\"") && json.contains("\"name\": \"Steve\"")
                    && json.contains("\"onlineDays\": 1") && json.contains("\"dayStreak\": 1") && json.contains("\"lastOnline\""), json);
        }
    }

    @ParameterizedTest(name = "last online {0} day(s) ago")
    @CsvSource({"1, 6, 3, true", "3, 6, 1, true", "0, 5, 2, false"})
    void laterJoinCountsDaysAndStreak(int daysAgo, int onlineDays, int dayStreak, boolean today) throws Exception {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_YEAR, -daysAgo);
        File file = new File(folder, "plugins/BitBase/players.json");
        // The temporary folder starts empty, so the plugin's folder must be made before seeding
        // its file.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), String.format("{\"players\": {\"%s\": {\"name\": \"Steve\", \"lastOnline\": \"%s\","
                + " \"dayStreak\": 2, \"onlineDays\": 5}}}", STEVE,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(last.getTime())));
        try (TestServer server = new TestServer(folder)) {
            Recorder recorder = record(server);
            server.run("join Steve");
            // Steve is already in the file, so PlayerFirstTimeJoinEvent never fires here.
            assertEquals(today ? List.of("PlayerFirstJoinTodayEvent") : List.of(), recorder.names());
            assertEquals(onlineDays, data(server, "Steve").onlineDays);
            assertEquals(dayStreak, data(server, "Steve").dayStreak);
        }
    }

    @Test
    void playerAlreadyMarkedOnlineIsReportedAndLeftAlone() {
        try (TestServer server = new TestServer(folder)) {
            // Alex is an operator so he receives the warning, and Steve joins and quits so that a
            // saved record exists.
            server.run("join Alex", "op Alex", "join Steve", "quit Steve");
            PlayerData steve = data(server, "Steve");
            // Marks the record online while no Steve is connected.
            steve.online = true;
            Recorder recorder = record(server);
            // Sneaky joins with Steve's UUID; the join is reported to operators and the console,
            // but the record is not renamed or started and no data is made for Sneaky.
            String out = server.run("join Sneaky " + STEVE);
            String warning = "[BitBase] PlayerData states that player Steve is already online, yet joining again!";
            assertTrue(out.contains("[to Alex] " + warning) && out.contains("\n" + warning), out);
            assertEquals(List.of(), recorder.names());
            assertEquals("Steve", steve.name);
            assertNull(steve.onlineSince);
            assertNull(data(server, "Sneaky"));
        }
    }

    @Test
    void renameKeepsHistoryAndLoadsAtNextStart() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Steve", "quit Steve");
            Recorder recorder = record(server);
            // Same UUID under a new name, so BitBase treats it as a rename rather than a new
            // player.
            server.run("join Steve2 " + STEVE);
            PlayerNameChangeEvent event = (PlayerNameChangeEvent) recorder.events.get(0);
            assertEquals(List.of("Steve", "Steve2"), List.of(event.fromName, event.toName));
            assertEquals(STEVE, data(server, "steve2").uniqueId);
            assertNull(data(server, "Steve"));
            assertEquals(List.of("Steve"), data(server, "Steve2").getAliases());
        }
        // Second server on the same folder; the first was stopped by close(), and its saved record
        // must load with the new name and alias.
        try (TestServer server = new TestServer(folder)) {
            PlayerData data = data(server, "Steve2");
            assertEquals(STEVE, data.uniqueId);
            assertEquals(List.of("Steve"), data.getAliases());
            server.run("stop");
            assertTrue(server.read("players.json").contains("\"name\": \"Steve2\""), "kept at the next save");
        }
    }

    static long savedOnlineTime(TestServer server) throws Exception {
        Matcher m = Pattern.compile("\"onlineTime\": (\\d+)").matcher(server.read("players.json"));
        // Returns -1 when no onlineTime entry has been saved yet.
        return m.find() ? Long.parseLong(m.group(1)) : -1;
    }

    @Test
    void onlineTimeCountsSecondsAndIsSavedEveryMinuteAndAtDisable() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Steve");
            // At 20 ticks a second, 59 seconds of ticks gives onlineTime 59, just short of the
            // one-minute save.
            server.server.tick(20 * 59);
            assertEquals(59, data(server, "Steve").onlineTime);
            assertEquals(-1, savedOnlineTime(server), "not saved before a minute");
            server.server.tick(20);
            // Only lower bounds are checked for the periodic saves.
            assertTrue(savedOnlineTime(server) >= 59, "saved after one minute");
            server.server.tick(20 * 60);
            assertTrue(savedOnlineTime(server) >= 119, "saved after two minutes");
            server.server.tick(20 * 5);
            server.run("stop");
            // 60 + 60 + 5 seconds gives 125, written exactly by the save at disable.
            assertEquals(125, savedOnlineTime(server));
        }
        try (TestServer server = new TestServer(folder)) {
            assertEquals(125, data(server, "Steve").onlineTime);
        }
    }

    @Test
    void pluginsListIsBitBasesOwn() {
        // Vault is enabled first as a third-party plugin so it appears in the list.
        try (TestServer server = new TestServer(folder, "Vault")) {
            ConfigFile config = server.bitBase().getConfigFile();
            config.plugins_hidden = List.of("Vault");
            config.plugins_includeFakePlugins = false;
            server.run("join Steve", "op Steve", "join Alex");
            String out = server.run("as Steve /plugins", "as Alex /pl");
            // The operator Steve also sees the hidden Vault, marked with ⁽ᴴ⁾, while Alex sees only
            // BitBase; /plugins and /pl give the same list.
            assertEquals("[to Steve] Plugins (2): BitBase, Vault⁽ᴴ⁾\n[to Alex] Plugins (1): BitBase\n", out);
            // A bare slash has no command name and must not make the handler throw.
            assertFalse(server.run("as Steve /").contains("Could not pass event"), "no command name");
            config.plugins_includeFakePlugins = true;
            // With fake plugins included, NameExample is added to the list, and /ver is answered
            // as well.
            assertEquals("[to Alex] Plugins (2): BitBase, NameExample\n", server.run("as Alex /ver"));
            ((Player) server.server.getPlayerExact("Steve")).addAttachment(server.bitBase())
                    .setPermission("bukkit.command.plugins", false);
            // Without the plugins permission the command is still logged, but BitBase sends no
            // list.
            out = server.run("as Steve /plugins");
            assertTrue(out.contains("Steve issued server command: /plugins") && !out.contains("Plugins ("), out);
        }
    }

    @Test
    void moveIntoAnotherBlockAndChangeOfWorld() {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Steve");
            Player steve = server.server.getPlayerExact("Steve");
            Recorder recorder = record(server);
            // These coordinates stay in the same block as the join position, so no event fires.
            server.run("move Steve 0.9 64.5 0.1");
            assertEquals(List.of(), recorder.names(), "same block");
            server.run("move Steve 3 64 0");
            assertEquals(List.of("PlayerMoveBlockEvent"), recorder.names());
            recorder.cancelMoves = true;
            // The cancelled move is still recorded, making two events, yet Steve stays at x = 3.
            server.run("move Steve 5 64 0");
            assertEquals(2, recorder.events.size());
            assertEquals(3.0, steve.getLocation().getX(), "cancelled move");
            recorder.events.clear();
            server.run("world Steve world_nether");
            // The world change fires no event at once; CacheClearEvent comes one tick later,
            // carrying Steve's UUID.
            assertEquals(List.of(), recorder.names(), "scheduled");
            server.server.tick(1);
            assertEquals(List.of("CacheClearEvent"), recorder.names());
            assertEquals(STEVE, ((CacheClearEvent) recorder.events.get(0)).uuid);
            assertEquals("world_nether", steve.getWorld().getName());
        }
    }
}
