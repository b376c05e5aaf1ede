/*
 * Checks BitBase's integration hooks, mostly on a server without the other plugin, to see the
 * fallback answers, and then on one with it. There the hook must pass calls through and react to
 * the plugin's own events. start() gives each run its own folder and names the plugins to load
 * beside BitBase. Recorder and hearing() collect the events that hooks fire, so tests can count
 * and order them. Most checks with the plugin present compare the hook's answers with the plugin's
 * own API.
 */
package dev.zenmenix.bitbase;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.bencodez.votingplugin.VotingPluginHooks;
import dev.lone.itemsadder.standin.ItemsAdderPlugin;
import dev.zenmenix.bitbase.base.BaseListener;
import dev.zenmenix.bitbase.base.hook.BaseGriefPreventionHook;
import dev.zenmenix.bitbase.base.hook.BaseHook;
import dev.zenmenix.bitbase.base.hook.BaseLuckPermsHook;
import dev.zenmenix.bitbase.base.hook.BaseVaultEconomyHook;
import dev.zenmenix.bitbase.base.hook.BaseVaultPermissionHook;
import dev.zenmenix.bitbase.base.hook.BaseVoteHook;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.clip.placeholderapi.expansion.Relational;
import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import net.luckperms.api.LuckPerms;
import net.milkbowl.vault.Vault;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HookTest {

    @TempDir
    File folder;

    /** Records the events BitBase fires: the UUID of each CacheClearEvent ("all" for none), "reloaded" for each
     *  ItemsAdderReloadedEvent. */
    public static class Recorder implements Listener {
        /**
         * Entries follow the order the events fired, so tests compare both the count and the
         * sequence.
         */
        final List<String> events = new ArrayList<>();

        @EventHandler
        public void onClear(CacheClearEvent event) { events.add(event.uuid == null ? "all" : event.uuid.toString()); }

        @EventHandler
        public void onReloaded(ItemsAdderReloadedEvent event) { events.add("reloaded"); }
    }

    /**
     * Registers a new Recorder under BitBase, so it sees only events fired after this call.
     */
    private static Recorder record(TestServer server) {
        Recorder recorder = new Recorder();
        server.server.getPluginManager().registerEvents(recorder, server.bitBase());
        return recorder;
    }

    /** A listener that notes its name at each CacheClearEvent. */
    private static BaseListener<BitBase> hearing(BitBase bitBase, String name, List<String> heard) {
        // Each call makes a fresh anonymous BaseListener; the Vault test passes one to each hook
        // and then checks that the hook registered it.
        return new BaseListener<BitBase>(bitBase) {
            @EventHandler
            public void on(CacheClearEvent event) { heard.add(name); }
        };
    }

    /**
     * Each run gets its own subfolder of the temp folder, so two servers in one test start from
     * separate files unless they share a name, as the two ItemsAdder runs do with "ia".
     */
    private TestServer start(String dir, String... standIns) {
        return new TestServer(new File(folder, dir), standIns);
    }

    @Test
    void placeholderApiFillsPlaceholdersRegisteredBeforeOrAfterItIsEnabled() {
        try (TestServer server = start("later")) {
            BitBase bitBase = server.bitBase();
            Player steve = server.server.join("Steve", null);
            // Identifiers are stored in lower case ("hkLater" becomes "hklater"), so a second
            // registration differing only in case is refused.
            assertTrue(bitBase.placeholderManager.register("hkLater", (player, params) -> player.getName() + "/" + params));
            assertFalse(bitBase.placeholderManager.register("HKLATER", (player, params) -> "other"), "identifier taken, any case");
            // Before PlaceholderAPI runs, registration still succeeds but text passes through
            // unchanged.
            assertEquals("hp %hklater_x%", bitBase.placeholderHook.applyPlaceholders(steve, "hp %hklater_x%"), "absent: unchanged");

            // Enabling PlaceholderAPI later makes the hook connect and activate the placeholders
            // registered earlier, as the log lines show.
            server.server.enableStandIn("PlaceholderAPI");
            String log = server.output();
            assertTrue(log.contains("Connected to PlaceholderAPI.") && log.contains("placeholder 'hklater' is now active."), log);
            assertEquals("hp Steve/x", bitBase.placeholderHook.applyPlaceholders(steve, "hp %hklater_x%"));
            // In the list form each line is filled on its own, and a placeholder nobody registered
            // is left as written.
            assertEquals(List.of("Steve/a", "%hkunknown_b%"),
                    bitBase.placeholderHook.applyPlaceholders(steve, List.of("%hklater_a%", "%hkunknown_b%")));
        }
        try (TestServer server = start("start", "PlaceholderAPI")) {
            BitBase bitBase = server.bitBase();
            Player steve = server.server.join("Steve", null), alex = server.server.join("Alex", null);
            // The null check matters because the no-player form of applyPlaceholders hands the
            // handler a null player.
            bitBase.placeholderManager.register("hkStart", (player, params) -> player == null ? "nobody" : params.toUpperCase());
            bitBase.placeholderManager.register("hkRel", (one, two, params) -> one.getName() + params + two.getName());
            assertTrue(server.output().contains("placeholder 'hkstart' is now active."));
            // "%hkstart_x% " upper-cases its parameter to "X ", and the playerless "%hkstart_y%"
            // gives "nobody", so together they make "X nobody".
            assertEquals("X nobody", bitBase.placeholderHook.applyPlaceholders(steve, "%hkstart_x% ")
                    + bitBase.placeholderHook.applyPlaceholders("%hkstart_y%"));
            // A three-argument handler becomes a relational expansion, reached here through
            // PlaceholderAPI's own expansion map.
            Relational relational = (Relational) PlaceholderAPIPlugin.getInstance().getExpansions().get("hkrel");
            // The handler gets the first player, the parameter, then the second player, so Steve,
            // ">" and Alex give "Steve>Alex".
            assertEquals("Steve>Alex", relational.onPlaceholderRequest(steve, alex, ">"));
        }
    }

    @Test
    void luckPermsEditsAndAnswersPermissionsAndGroupsAndItsNodeEventsClearTheCache() {
        try (TestServer server = start("absent")) {
            BaseLuckPermsHook<BitBase> hook = server.bitBase().luckPermsHook;
            Player steve = server.server.join("Steve", null);
            // Without LuckPerms, edits report false while checks grant everything and lists come
            // back empty.
            assertFalse(hook.addPlayerPermission(steve, "hk.fly") || hook.addPlayerGroup(steve, "vip"));
            assertTrue(hook.checkPermission(steve, "hk.fly"), "absent: granted");
            assertTrue(hook.getPlayerPermissions(steve).isEmpty() && hook.getPlayerGroups(steve).isEmpty());
        }
        try (TestServer server = start("present", "LuckPerms")) {
            BaseLuckPermsHook<BitBase> hook = server.bitBase().luckPermsHook;
            Recorder recorder = record(server);
            Player steve = server.server.join("Steve", null);
            UUID uuid = steve.getUniqueId();
            // Debug is on so the hook's messages about added and failed nodes reach the output
            // checked below.
            server.run("bitbase debug on");

            // The UUID form with false adds a negated node: hk.swim is then listed, but
            // checkPermission on it is false.
            assertTrue(hook.addPlayerPermission(steve, "hk.Fly") && hook.addPlayerPermission(uuid, "hk.swim", false));
            assertTrue(server.output().contains("Added the node \"hk.Fly\" to player Steve."));
            // Checks ignore case: hk.Fly was added, yet hk.fly is granted through both the Player
            // and the UUID forms.
            assertTrue(hook.checkPermission(steve, "hk.fly") && hook.checkPermission(uuid, "hk.Fly"));
            assertFalse(hook.checkPermission(steve, "hk.swim") || hook.checkPermission(steve, "hk.walk"));
            // Listing keeps each node's stored case and the order the nodes were added.
            assertEquals(List.of("hk.Fly", "hk.swim"), hook.getPlayerPermissions(steve));
            assertEquals(List.of("hk.Fly"), hook.getPlayerPermissionsStartingWith(steve, "hk.F"));
            // The prefix and substring filters match case as written, while the IgnoreCase variant
            // lets "FLY" match hk.Fly.
            assertEquals(List.of("hk.Fly"), hook.getPlayerPermissionsEndingWithIgnoreCase(steve, "FLY"));
            assertEquals(List.of("hk.swim"), hook.getPlayerPermissionsContaining(steve, "wi"));

            assertTrue(hook.addPlayerGroup(steve, "staff_mod") && hook.addPlayerGroup(uuid, "vip"));
            assertEquals(List.of("staff_mod", "vip"), hook.getPlayerGroups(steve));
            assertEquals(List.of("staff_mod"), hook.getPlayerGroupsStartingWith(steve, "staff"));
            assertEquals(List.of("vip"), hook.getGroupsEndingWithIgnoreCase(steve, "IP"));
            // Both removals report true, and the groups read back through the UUID form
            // afterwards.
            assertTrue(hook.removePlayerGroup(steve, "vip") && hook.removePlayerPermission(steve, "hk.Fly"));
            assertEquals(List.of("staff_mod"), hook.getPlayerGroups(uuid));
            assertFalse(hook.checkPermission(steve, "hk.fly"));
            // Removing a node the player lacks only logs a failure and, as the count below shows,
            // fires no event.
            hook.removePlayerPermission(steve, "hk.none");
            assertTrue(server.output().contains("Failed to remove the node \"hk.none\" from player Steve."));

            // Clearing the user's data straight through LuckPerms still fires a cache clear, so
            // the hook follows LuckPerms' node events and not only its own calls.
            Bukkit.getServicesManager().load(LuckPerms.class).getUserManager().getUser(uuid).data().clear();
            assertTrue(hook.getPlayerPermissions(steve).isEmpty());
            // add, add, add group, add group, remove group, remove, clear: one CacheClearEvent each, for Steve
            assertEquals(List.of(uuid.toString()), recorder.events.stream().distinct().toList());
            // Seven events for seven successful changes; the failed removal of hk.none added none.
            assertEquals(7, recorder.events.size());
        }
    }

    @Test
    void itemsAdderDataLoadBuildsTheWidthCacheUsedByCharWidth() throws Exception {
        File packs = new File(folder, "ia/plugins/ItemsAdder/data/items_packs");
        Files.createDirectories(new File(packs, "mine").toPath());
        // Only the heart entry has a symbol, a width and a pack namespace; the other entries lack
        // a symbol or a namespace, and one record ends up valid.
        Files.writeString(new File(packs, "mine/icons.yml").toPath(), "info:\n  namespace: myitems\nfont_images:\n"
                + "  '':\n    width: 4\n  heart:\n    symbol: \"\\uE101\"\n    width: 9\n    height: 9\n");
        Files.writeString(new File(packs, "other.yml").toPath(), "font_images:\n  nons:\n    width: 3\n");
        // Without ItemsAdder the pack files on disk are ignored: names stay unreplaced and the
        // symbol has no width.
        try (TestServer server = start("ia")) {
            server.run("join Steve", "op Steve");
            assertEquals(":heart:", server.bitBase().itemsAdderHook.replaceFontImages(":heart:"));
            assertTrue(server.run("as Steve /bitbase charwidth \uE101").contains("Character '\uE101' is not set up."));
        }
        try (TestServer server = start("ia", "ItemsAdder")) {
            Recorder recorder = record(server);
            server.run("join Steve", "op Steve");
            server.server.tick(2); // ItemsAdderLoadDataEvent, then BitBase's task
            String log = server.output();
            // Two files were read, icons.yml and other.yml, and one record was kept.
            assertTrue(log.contains("Detected ItemsAdder data load.") && log.contains("1 valid ID record cached from 2 files."), log);
            assertEquals(List.of("reloaded"), recorder.events);
            // ":heart:" becomes its symbol between §f and §r colour codes, while an unknown name
            // stays as written.
            assertEquals("I \u00A7f\uE101\u00A7r you :nothing:",
                    server.bitBase().itemsAdderHook.replaceFontImages("I :heart: you :nothing:"));
            // The cached record gives 19 pixels for the heart whose file width is 9.
            assertTrue(server.run("as Steve /bitbase charwidth \uE101").contains("[to Steve] Character '\uE101' is 19 pixels wide."));

            Files.writeString(new File(packs, "mine/more.yml").toPath(), "info:\n  namespace: myitems\nfont_images:\n"
                    + "  star:\n    symbol: \"\\uE102\"\n    width: 4\n");
            ((ItemsAdderPlugin) server.server.getPluginManager().getPlugin("ItemsAdder")).reload();
            // Reloading ItemsAdder fires its load event again, and one tick lets BitBase rebuild
            // the cache from all three files.
            server.server.tick(1);
            assertTrue(server.output().contains("2 valid ID records cached from 3 files."));
            assertEquals(List.of("reloaded", "reloaded"), recorder.events);
            // The star, width 4 in its file, comes back as 9 from charWidth while the char table
            // has no entry for it.
            assertEquals(9, server.bitBase().charWidth('\uE102'));
            server.run("as Steve /bitbase charwidth \uE102 5");
            assertEquals(5, server.bitBase().charWidth('\uE102'), "the char table comes first");
        }
    }

    @Test
    void vaultEconomyAndPermissionWorkThroughVaultServices() {
        try (TestServer server = start("absent")) {
            // Without Vault, both getHook calls return null rather than a hook.
            assertNull(BaseVaultEconomyHook.getHook(server.bitBase()));
            assertNull(BaseVaultPermissionHook.getHook(server.bitBase()));
        }
        try (TestServer server = start("present", "Vault")) {
            BitBase bitBase = server.bitBase();
            Vault vault = (Vault) server.server.getPluginManager().getPlugin("Vault");
            Player steve = server.server.join("Steve", null);
            List<String> heard = new ArrayList<>();
            // Each getHook is given its own listener; init() below then connects the hook to
            // Vault's service.
            BaseVaultEconomyHook<BitBase> economy = BaseVaultEconomyHook.getHook(bitBase, hearing(bitBase, "economy", heard));
            BaseVaultPermissionHook<BitBase> permission = BaseVaultPermissionHook.getHook(bitBase, hearing(bitBase, "permission", heard));
            economy.init();
            permission.init();
            String log = server.output();
            assertTrue(log.contains("Connected to Economy through Vault.") && log.contains("Connected to Permission through Vault."), log);
            server.run("bitbase clearcache");
            // clearcache reached both listeners, so each hook registered the one it was given;
            // sorting removes any dependence on call order.
            assertEquals(List.of("economy", "permission"), heard.stream().sorted().toList(), "each hook registers the listener it is given");

            vault.economy.setBalance(steve, 10);
            assertTrue(economy.has(steve, 10));
            // has() refuses a sum above the balance, a negative amount and a null player.
            assertFalse(economy.has(steve, 10.5) || economy.has(steve, -1) || economy.has(null, 1));
            // 10 - 4 + 1.5 leaves 7.5, and the refused calls on the next line change nothing.
            assertTrue(economy.withdraw(steve, 4) && economy.deposit(steve, 1.5));
            // Withdrawing 8 from 7.5 would overdraw and is refused, as are negative amounts either
            // way.
            assertFalse(economy.withdraw(steve, 8) || economy.withdraw(steve, -1) || economy.deposit(steve, -1));
            assertEquals(7.5, economy.balance(steve));
            assertEquals("7.50 coins", economy.format(7.5));

            UUID uuid = steve.getUniqueId();
            // applyCost withdraws a positive cost, 7.5 - 2.5 = 5, and deposits the negation of a
            // negative one, 5 + 1 = 6, even when the sender is the console.
            assertTrue(economy.applyCost(steve, uuid, 2.5) && economy.applyCost(server.server.getConsoleSender(), uuid, -1));
            assertTrue(economy.applyCost(steve, uuid, 0));
            // A cost the balance cannot cover returns false and leaves the balance at 6.
            assertFalse(economy.applyCost(steve, uuid, 100));
            assertEquals(6, economy.balance(steve));
            log = server.output();
            // The withdrawal, the deposit and the failed charge each produce a message; the
            // failure shows the raw amount 100.0.
            assertTrue(log.contains("[to Steve] Withdrawing 2.50 coins from your balance...")
                    && log.contains("Depositing 1.00 coin to Steve's balance...")
                    && log.contains("Failed to charge 100.0 from Steve."), log);

            permission.addPermission("world", steve, "hk.vault");
            // addPermission runs as an async task, so nothing changes until a tick has passed.
            assertFalse(steve.hasPermission("hk.vault"), "added by an async task");
            server.server.tick(1);
            // After the tick, both Vault's store and the player's own permission check see the
            // node.
            assertTrue(vault.permission.playerHas("world", steve, "hk.vault") && steve.hasPermission("hk.vault"));
            permission.removePermission("world", steve, "hk.vault");
            server.server.tick(1);
            assertFalse(vault.permission.playerHas("world", steve, "hk.vault") || steve.hasPermission("hk.vault"));

            server.server.getPluginManager().disablePlugin(vault);
            // With Vault disabled, applyCost still returns true, waiving the cost, and logs why.
            assertTrue(economy.applyCost(steve, uuid, 3), "no economy: the cost is waived");
            assertTrue(server.output().contains("Cost can not be applied to Steve: not connected to economy."));
        }
    }

    @Test
    void griefPreventionAnswersClaimsBuildingAndWorldRules() {
        try (TestServer server = start("absent")) {
            BaseGriefPreventionHook<BitBase> hook = new BaseGriefPreventionHook<>(server.bitBase());
            hook.init();
            Player steve = server.server.join("Steve", null);
            World world = steve.getWorld();
            Block block = world.getBlockAt(0, 64, 0);
            // Without GriefPrevention every rule is permissive: building, breaking and PvP are
            // allowed, and claims and siege are off.
            assertTrue(hook.canBuildAt(steve, block) && hook.canBreakAt(steve, block) && hook.pvpRulesApply(world));
            assertFalse(hook.claimsEnabled(world) || hook.siegeEnabled(world) || hook.isClaim(block));
            assertNull(hook.ejectPlayer(steve));
            assertNull(hook.getClaimAt(block));
            // -1 stands for no known sea level.
            assertEquals(-1, hook.getSeaLevel(world));
        }
        try (TestServer server = start("present", "GriefPrevention")) {
            BaseGriefPreventionHook<BitBase> hook = new BaseGriefPreventionHook<>(server.bitBase());
            hook.init();
            Player steve = server.server.join("Steve", null), alex = server.server.join("Alex", null);
            World world = steve.getWorld();
            GriefPrevention gp = GriefPrevention.instance;
            // Alex's claim spans x and z 0 to 9 and y 60 to 70; inside is within it, outside is 11
            // blocks past its edge.
            Claim claim = gp.dataStore.createClaim(new Location(world, 0, 60, 0), new Location(world, 9, 70, 9), alex.getUniqueId());
            Block inside = world.getBlockAt(5, 65, 5), outside = world.getBlockAt(20, 65, 5);

            // Steve is neither owner nor builder, so every check inside the claim refuses him,
            // with or without a material.
            assertFalse(hook.canBuildAt(steve, inside) || hook.canBuildAt(steve, inside, Material.STONE) || hook.canBreakAt(steve, inside));
            assertTrue(hook.canBuildAt(alex, inside) && hook.canBreakAt(steve, outside));
            claim.builders.add(steve.getUniqueId());
            // Listing Steve among the claim's builders lets him place stone there.
            assertTrue(hook.canBuildAt(steve, inside, Material.STONE));

            Location above = new Location(world, 5, 100, 5);
            // A point above the claim's top still counts by default; with false as the second
            // argument, it does not.
            assertTrue(hook.isClaim(inside) && hook.isClaim(above) && !hook.isClaim(above, false) && !hook.isClaim(outside));
            assertSame(claim, hook.getClaimAt(above));
            // getClaimAt follows the same rule: the point above gets the claim only in the default
            // form.
            assertNull(hook.getClaimAt(above, false));

            server.run("move Steve 5 65 5");
            // Steve at x 5 is moved to x 10, the first block past the claim's edge at 9, and the
            // returned location matches where he ends up.
            assertEquals(10, hook.ejectPlayer(steve).getBlockX());
            assertEquals(10, steve.getLocation().getBlockX());

            assertTrue(hook.claimsEnabled(world) && hook.pvpRulesApply(world));
            assertFalse(hook.siegeEnabled(world));
            // 63 with no override; once the override map is set below, the hook returns 50.
            assertEquals(63, hook.getSeaLevel(world));
            gp.claimsEnabled.put("world", false);
            gp.pvpRules.put("world", false);
            gp.siegeEnabled.put("world", true);
            gp.seaLevelOverride.put("world", 50);
            claim.builders.clear();
            // With claims off in the world, Steve may build inside Alex's claim even after the
            // builder list is cleared.
            assertTrue(!hook.claimsEnabled(world) && hook.canBuildAt(steve, world.getBlockAt(1, 65, 1)));
            assertTrue(!hook.pvpRulesApply(world) && hook.siegeEnabled(world));
            assertEquals(50, hook.getSeaLevel(world));
        }
    }

    @Test
    void votingPluginCountsVotes() {
        try (TestServer server = start("absent")) {
            BaseVoteHook<BitBase> hook = new BaseVoteHook<>(server.bitBase());
            hook.init();
            server.run("join Steve");
            // Without VotingPlugin the count is 0 and no failure is logged.
            assertEquals(0, hook.getVoteCount(server.bitBase().playerManager.getDataByName("Steve")));
            assertFalse(server.output().contains("Failed"));
        }
        try (TestServer server = start("present", "VotingPlugin")) {
            BaseVoteHook<BitBase> hook = new BaseVoteHook<>(server.bitBase());
            hook.init();
            server.run("join Steve", "join Alex");
            VotingPluginHooks.getInstance().getUserManager().getVotingPluginUser("Steve").addVote();
            VotingPluginHooks.getInstance().getUserManager().getVotingPluginUser("steve").addVote();
            // The votes added under "Steve" and under "steve" both land on the same user, giving
            // 2.
            assertEquals(2, hook.getVoteCount(server.bitBase().playerManager.getDataByName("Steve")));
            assertEquals(0, hook.getVoteCount(server.bitBase().playerManager.getDataByName("Alex")));

            int[] tries = {0};
            // The supplier builds the hook's listener; it throws on the first call only, so the
            // first hook() fails.
            BaseHook<BitBase> failing = new BaseHook<>(server.bitBase(), "VotingPlugin", () -> {
                if (tries[0]++ == 0) throw new IllegalStateException("not yet");
                return null;
            }) {};
            assertFalse(failing.hook(), "its listener could not be made");
            // A failed hook() can be tried again and succeeds once the listener is built.
            assertTrue(failing.hook(), "tried again");
        }
    }
}
