/*
 * Boots a fresh server for each test in its own temporary folder, loads and enables the plugin
 * from the compiled classes, then takes the BitBase instance, and stops the server after the test.
 * One test parses lines into a script through a StatementFactory and expects one distinct
 * statement per line, all bound to the returned script. It also expects an unknown or blank line
 * to be refused with the raw line reported. The other test runs a one-statement script and records
 * the script's state and the results of pause and resume from inside run.
 */
package dev.zenmenix.bitbase.base.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zenmenix.bitbase.BitBase;
import dev.zenmenix.bitbase.base.exception.InvalidStatementException;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Scripts of BitBase, booted by the stand-in server as the start command does. */
class ScriptTest {

    /**
     * JUnit gives each test a new empty directory and deletes it afterwards, so files the server
     * writes in one test never reach the next.
     */
    @TempDir
    File folder;
    StandInServer server;
    BitBase plugin;

    @BeforeEach
    void boot() {
        // Server output goes to a null stream to keep test logs quiet.
        server = new StandInServer(folder, new PrintStream(OutputStream.nullOutputStream()));
        // The plugin is read from target/classes, so the main classes must be compiled before
        // these tests run.
        server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
        plugin = BitBase.inst();
    }

    @AfterEach
    void stop() {
        // Stopping after every test lets the next boot start from a new server.
        server.stop();
    }

    @Test
    void eachLineGetsItsOwnStatementOfTheNewScriptAndAnUnknownOrBlankLineIsRefused() throws Exception {
        StatementFactory<BitBase> factory = new StatementFactory<>(plugin, new Script<>(plugin));
        // The two lines differ only in the case of the keyword, so both parsing means keyword
        // matching ignores case.
        Script<BitBase> script = factory.createScript(List.of("requireblock stone", "RequireBlock dirt"));
        assertEquals(2, script.statements.size());
        assertNotSame(script.statements.get(0), script.statements.get(1));
        // Each statement must point to the script createScript returned, not to the script the
        // factory was built with.
        assertTrue(script.statements.stream().allMatch(statement -> statement.script == script));

        // The exception's scriptLine carries the refused line exactly as given, "jump" here.
        assertEquals("jump", assertThrows(InvalidStatementException.class, () -> factory.createScript(List.of("jump"))).scriptLine);
        // A blank line fails the whole script even after a valid line, and scriptLine keeps its
        // whitespace as it was, two spaces here.
        assertEquals("  ", assertThrows(InvalidStatementException.class, () -> factory.createScript(List.of("requireblock", "  "))).scriptLine);
        // On an existing script, an unknown line gives null rather than an exception, and the next
        // line checks that nothing was added.
        assertNull(script.addStatement("jump"));
        assertEquals(2, script.statements.size());
    }

    @Test
    void aScriptRunsAsRunningAndCanBePausedAndResumedThenStops() {
        Script<BitBase> script = new Script<>(plugin);
        List<Object> seen = new ArrayList<>();
        // The anonymous statement bakes to itself, and its run records the state, then pause(),
        // then resume(), all called while the script is running.
        script.statements.add(new Statement<>(plugin, script) {
            @Override
            Statement<BitBase> bake() { return this; }

            @Override
            boolean run() { return seen.addAll(List.of(script.getState(), script.pause(), script.resume())); }
        });
        script.validate();
        assertTrue(script.run());
        // While a statement runs, the state is RUNNING, and both pause and resume report true.
        assertEquals(List.of(ScriptState.RUNNING, true, true), seen);
        assertEquals(ScriptState.STOPPED, script.getState());
    }
}
