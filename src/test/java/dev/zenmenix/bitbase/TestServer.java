package dev.zenmenix.bitbase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.standin.StandInServer;

/**
 * Boots the stand-in server with BitBase's built classes, as the README's start command does, and captures
 * what the server prints.
 */
final class TestServer implements AutoCloseable {

    final File folder;
    final StandInServer server;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int mark = 0;

    /**
     * @param folder the server's folder
     * @param standIns the third-party stand-ins to enable first
     * @param plugins more plug-in folders or jars to load after BitBase
     */
    TestServer(File folder, List<String> standIns, File... plugins) {
        this.folder = folder;
        // Autoflushed into the buffer in UTF-8, the same charset output() decodes with.
        server = new StandInServer(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        server.withStandIns(standIns);
        // Relative to the working directory: BitBase's compiled classes must already be built.
        server.loadPlugin(new File("target/classes"));
        Arrays.stream(plugins).forEach(server::loadPlugin);
        server.enablePlugins();
        // Drops the boot messages, so the first run returns only its own.
        output();
    }

    TestServer(File folder, String... standIns) {
        this(folder, List.of(standIns));
    }

    BitBase bitBase() {
        return BitBase.inst();
    }

    /** Runs console lines, as typed on the server's standard input, and returns what they printed. */
    String run(String... lines) {
        output();
        Arrays.stream(lines).forEach(server::console);
        return output();
    }

    /** What the server printed since the last call. */
    String output() {
        String text = bytes.toString(StandardCharsets.UTF_8);
        // mark counts characters of the whole decoded text, so each call returns only the new
        // part.
        String recent = text.substring(mark);
        mark = text.length();
        return recent;
    }

    File file(String path) {
        return new File(folder, "plugins/BitBase/" + path);
    }

    String read(String path) throws IOException {
        return Files.readString(file(path).toPath());
    }

    @Override
    public void close() {
        // Tests may already have stopped the server with "stop".
        if (!server.isStopped()) server.stop();
    }
}
