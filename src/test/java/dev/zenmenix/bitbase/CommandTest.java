/*
 * Drives the /bitbase command through the test server's console and players, asserting on the text
 * each call returns. A script is a list of lines: plain lines run as the console, "join", "op" and
 * "as <player> /cmd" act for a player, "tab" asks for completions, and "stop" disables BitBase so
 * its saved files can be read. Several tests open a second server on the same folder to check that
 * what the first one saved is loaded again.
 */
package dev.zenmenix.bitbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    @TempDir
    File folder;

    @Test
    void helpListsTheActionsTheSenderMayUse() {
        try (TestServer server = new TestServer(folder)) {
            String help = server.run("bitbase");
            // The bare command, "help" and "?" must give identical text, so all three reach the
            // same help output.
            assertEquals(help, server.run("bitbase help"));
            assertEquals(help, server.run("bitbase ?"));
            assertTrue(help.contains("/bitbase tag list [filter…]"), help);
            // The console's help leaves out charwidth, an action refused to the console, so help
            // is filtered by who may use each action.
            assertFalse(help.contains("charwidth"), "players only: " + help);

            // As an op, the player sees charwidth with its usage and a click that fills in
            // "/bitbase charwidth <char> [<width>]".
            String player = server.run("join Steve", "op Steve", "as Steve /bitbase");
            assertTrue(player.contains("[to Steve]   /bitbase charwidth char [width] [click: /bitbase charwidth <char> [<width>]]"), player);
        }
    }

    @Test
    void rulesOfTheActions() {
        try (TestServer server = new TestServer(folder)) {
            // unknown action, too many and too few arguments
            for (String line : new String[]{"bitbase foo", "bitbase info now", "bitbase tag", "bitbase tag get", "bitbase tag set"}) {
                assertTrue(server.run(line).contains("Invalid Syntax. For help, do /bitbase help"), line);
            }
            // player-only action refused to the console
            assertTrue(server.run("bitbase charwidth a").contains("This must be done in game."));
            // a player without the permission
            String denied = server.run("join Steve", "as Steve /bitbase info", "as Steve /bitbase");
            assertTrue(denied.contains("[to Steve] You can not do this."), denied);
            assertTrue(denied.contains("[to Steve]  (no valid usage)"), denied);
            // the action's own node grants it
            server.bitBase().getServer().getPlayer("Steve").addAttachment(server.bitBase()).setPermission("bitbase.command.info", true);
            assertTrue(server.run("as Steve /bitbase info").contains("[to Steve] No active plugins are currently powered by BitBase."));
        }
    }

    @Test
    void infoCountsThePoweredPlugins() {
        try (TestServer server = new TestServer(folder)) {
            assertTrue(server.run("bitbase info").contains("No active plugins are currently powered by BitBase."));
        }
    }

    @Test
    void tagsAreKeptAndReplacedInMessages() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            // The stored value keeps its raw colour code and nested {topic} tag; only view renders
            // them.
            String set = server.run("bitbase tag set greet &aHello {topic}there");
            assertTrue(set.contains("Tag {greet} set to:\n '&aHello {topic}there'"), set);
            assertTrue(server.run("bitbase tag get greet").contains("The tag {greet} contains:\n '&aHello {topic}there'"));
            // view applies both the & colour code and the nested {topic} tag, so the rendered text
            // differs from the stored one.
            assertTrue(server.run("bitbase tag view greet").contains(" 'Hello ♦ there'"), "tags and colours applied");
            assertTrue(server.run("bitbase tag list gre").contains("Found 1 tag matching the filter:\n{greet}"));
            // Eleven counts greet together with the tags present from the start.
            assertTrue(server.run("bitbase tag list").contains("There are 11 tags set:"));
            // With no value after the name, the tag is stored as an empty string instead of being
            // refused.
            assertTrue(server.run("bitbase tag set flag").contains("Tag {flag} set to:\n ''"), "the value is optional");
            server.run("bitbase tag set gone x", "bitbase tag remove gone");
            assertTrue(server.run("bitbase tag get gone").contains("Tag not set."));
            // Setting under a braced name leaves greet alone; the second server below still reads
            // greet's first value.
            server.run("bitbase tag set {greet} later");
            assertTrue(server.run("bitbase debug").contains("You are not debugging events on BitBase plugin."));
            server.run("stop");
        }
        // A fresh server on the same folder checks that the tags saved at stop are loaded at
        // enable.
        try (TestServer server = new TestServer(folder)) {
            assertTrue(server.run("bitbase tag get greet").contains(" '&aHello {topic}there'"), "read back");
            assertTrue(server.run("bitbase tag list later").contains("No tags found matching the filter."));
        }
    }

    @Test
    void charWidthIsKeptAndEditedByButtons() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            server.run("join Steve", "op Steve");
            // Before any edit, 'a' already reports 8 pixels.
            assertTrue(server.run("as Steve /bitbase charwidth a").contains("Character 'a' is 8 pixels wide."));
            assertTrue(server.run("as Steve /bitbase charwidth a 12").contains("Width of character 'a' is now set to 12."));
            // 12 is accepted but 27 is not, so this error text also covers a number out of range,
            // not only text that is not a number.
            assertTrue(server.run("as Steve /bitbase charwidth a 27").contains("Width must be a valid integer."));
            assertTrue(server.run("as Steve /bitbase charwidth ab").contains("You must inform a single character first."));
            // A width of 0 removes the entry instead of storing zero, as the next line and the
            // saved file show.
            server.run("as Steve /bitbase charwidth b 0");
            assertTrue(server.run("as Steve /bitbase charwidth b").contains("Character 'b' is not set up."), "0 removes it");

            // The editor's buttons carry commands, which the test pulls out of the "[click: ...]"
            // markers in the output.
            String editor = server.run("as Steve /bitbase charwidth a editor");
            assertTrue(editor.contains("Width: 12 pixels"), editor);
            // The "editor+" button runs the editor command with a plus suffix and raises the width
            // by one, from 12 to 13.
            Matcher button = Pattern.compile("\\[click: (/bitbase charwidth a editor\\+)]").matcher(editor);
            assertTrue(button.find(), editor);
            assertTrue(server.run("as Steve " + button.group(1)).contains("Width: 13 pixels"), "the button's command works");
            // Any single non-space character after charwidth matches here, which picks up a button
            // that opens the editor for another character.
            Matcher next = Pattern.compile("\\[click: (/bitbase charwidth \\S editor)]").matcher(editor);
            assertTrue(next.find() && server.run("as Steve " + next.group(1)).contains("Character Width"));
            server.run("stop");
            // The saved width is 13, the value set through the button, not the 12 typed earlier.
            assertTrue(server.read("char-table.json").contains("\"a\": 13"), server.read("char-table.json"));
            assertFalse(server.read("char-table.json").contains("\"b\":"), "removed from the file");
        }
    }

    @Test
    void clearCacheFiresTheEventForAllOrOnePlayer() {
        try (TestServer server = new TestServer(folder)) {
            List<UUID> cleared = new ArrayList<>();
            // The anonymous listener is registered under BitBase so it hears the CacheClearEvent
            // that clearcache fires.
            server.server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onClear(CacheClearEvent event) { cleared.add(event.uuid); }
            }, server.bitBase());
            assertTrue(server.run("bitbase clearcache").contains("Permission cache cleared for all players."));
            // The lower-case "steve" still finds the joined player Steve.
            assertTrue(server.run("join Steve", "bitbase clearcache steve").contains("Permission cache cleared for Steve."));
            // An unknown name reports failure and fires no event; the list below has only two
            // entries.
            assertTrue(server.run("bitbase clearcache Nobody").contains("Failed to obtain the PlayerData for Nobody"));
            // A clear for everyone fires the event with a null uuid, and the one-player clear
            // carries that player's UUID.
            assertEquals(Arrays.asList(null, server.bitBase().getServer().getPlayer("Steve").getUniqueId()), cleared);
        }
    }

    @Test
    void saveWritesTagsCharTableAndPlayers() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            String saved = server.run("join Steve", "bitbase tag set x y", "bitbase save");
            assertTrue(saved.contains("All settings saved."));
            assertTrue(server.read("tags.yml").contains("x: y"));
            assertTrue(server.read("players.json").contains("\"name\": \"Steve\""));
        }
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            File config = server.file("config.yml");
            // The regex replaces the whole hidden list, up to the next unindented line or the end
            // of the file, with the single entry "Secret".
            Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("(?s)hidden:.*?\n(\\S|$)", "hidden:\n  - Secret\n$1"));
            assertTrue(server.run("bitbase reload").contains("Reloaded all settings."));
            // reload re-reads the edited file, so the parsed field now holds exactly that one
            // name.
            assertEquals(List.of("Secret"), server.bitBase().getConfigFile().plugins_hidden);
        }
    }

    @Test
    void debugMonitorAndVerboseAreKeptAndRestored() throws Exception {
        UUID steve;
        try (TestServer server = new TestServer(folder)) {
            // Verbose is one flag for the whole plugin, reported the same way to a player at the
            // end of this test.
            assertTrue(server.run("bitbase verbose").contains("BitBase verbose mode is ｏｆｆ."));
            assertTrue(server.run("bitbase verbose on").contains("BitBase verbose mode is now ｏｎ."));
            // Turning on what is already on changes nothing and says so, instead of repeating the
            // "now" message.
            assertTrue(server.run("bitbase verbose on").contains("Nothing changed. BitBase verbose mode was already ｏｎ."));
            assertTrue(server.run("bitbase verbose").contains("BitBase verbose mode is ｏｎ."));
            assertTrue(server.run("bitbase monitor on").contains("You are now monitoring events on BitBase plugin."));
            server.run("join Steve", "op Steve");
            steve = server.bitBase().getServer().getPlayer("Steve").getUniqueId();
            // Steve's own "debug on" makes him a debugger, while "monitor on" from the console
            // made the console a monitor.
            assertTrue(server.run("as Steve /bitbase debug on").contains("[to Steve] You are now debugging events on BitBase plugin."));
            // The canCast trace of a console command is sent to the debugging player.
            assertTrue(server.run("bitbase info").contains("[to Steve] [BitBase] BaseAction:canCast(CONSOLE, true, [info ...])"), "debug output reaches the debugger");
            assertTrue(server.run("bitbase debug maybe").contains("Invalid Syntax."));
            server.run("stop");
            String control = server.read("control.yml");
            // control.yml keeps verbose, each debugger by UUID, and the console monitor as the
            // word console.
            assertTrue(control.contains("verbose: true") && control.contains("- " + steve) && control.contains("monitors:\n- console"), control);
        }
        try (TestServer server = new TestServer(folder)) {
            // Monitors come back at enable; the debugger list stays empty until the saved debugger
            // joins.
            assertTrue(server.run("bitbase monitor list").contains("BitBase plugin has 1 active monitor:\n CONSOLE"));
            assertTrue(server.run("bitbase debug list").contains("BitBase plugin has no active debuggers."));
            String joined = server.run("join Steve");
            // On joining, a saved debugger is registered again and the console is told at once.
            assertTrue(joined.contains("Steve is registered as debugger of this plugin."), joined);
            server.server.tick(1);
            // After one tick the player gets his own notice; splitting on it with limit -1 and
            // subtracting one counts how often it appears, and it must appear once.
            assertEquals(1, server.output().split("\\[to Steve] You are registered as debugger of plugin BitBase\\.", -1).length - 1, "told once");
            assertTrue(server.run("bitbase debug list").contains("BitBase plugin has 1 active debugger:\n Steve"));
            assertTrue(server.run("op Steve", "as Steve /bitbase verbose").contains("[to Steve] BitBase verbose mode is ｏｎ."));
        }
    }

    @Test
    void tabCompletesActionsAndTheirArguments() {
        try (TestServer server = new TestServer(folder)) {
            // Console completions list the actions in alphabetical order and leave out charwidth.
            assertTrue(server.run("tab console bitbase ").contains("completions: clearcache, debug, info, monitor, reload, save, tag, verbose"));
            assertTrue(server.run("tab console bitbase tag ").contains("completions: get, list, remove, set, view"));
            assertTrue(server.run("tab console bitbase tag get to").contains("completions: topic"));
            // debug completes to on, off, list in that order, not sorted like the actions.
            assertTrue(server.run("tab console bitbase debug ").contains("completions: on, off, list"));
            // An op player gets "editor" as the completion after the character given to charwidth.
            assertTrue(server.run("join Steve", "op Steve", "tab Steve bitbase charwidth a ").contains("completions: editor"));
        }
    }
}
