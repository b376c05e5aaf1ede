/*
 * Boots BitBase in a temporary folder and checks the files and command it sets up on enabling. It
 * then checks that a stop writes the tags and player data that were only held in memory until
 * then.
 */
package dev.zenmenix.bitbase;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BitBaseTest {

    @TempDir
    File folder;

    @Test
    void enablesWithItsFilesAndSavesPendingOnDisable() throws Exception {
        try (TestServer server = new TestServer(folder)) {
            for (String name : new String[]{"config.yml", "tags.yml", "control.yml", "players.json", "char-table.json", "language/en_us.yml"}) {
                assertTrue(server.file(name).isFile(), name);
            }
            assertNotNull(server.server.getPluginCommand("bitbase"));
            assertTrue(server.bitBase().tagManager.has("topic"), "default tags added");
            // The default tag "topic" exists in memory but is not yet in tags.yml, so saving waits
            // for the plugin to disable.
            assertFalse(server.read("tags.yml").contains("topic"), "tags not saved before disable");

            server.run("join Steve");
            // Stopping disables BitBase, and that writes the pending tags and the joined player's
            // record checked below.
            server.run("stop");

            assertTrue(server.read("tags.yml").contains("topic: '&d\\u2666 &f'"), server.read("tags.yml"));
            assertTrue(server.read("players.json").contains("\"name\": \"Steve\""), server.read("players.json"));
        }
    }
}
