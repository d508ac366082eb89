package com.tordarex.ultimateshows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the stand-in server in-process in a temporary folder, with the plug-in loaded from
 * target/classes as the server loads a jar. Each call returns what the server printed since the
 * last one.
 */
abstract class ServerTest {
    @TempDir
    Path root;
    StandInServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int read;

    String start() throws Exception {
        return start(StandInServer.HOST_PLUGINS);
    }

    String start(Collection<String> hostPlugins) throws Exception {
        server = new StandInServer(root.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8), hostPlugins);
        server.startPlugins(List.of(new File("target/classes")));
        return output();
    }

    /** Stops the server as the end of input does, and starts a new one in the same folder. */
    String restart() throws Exception {
        server.stop();
        return output() + start();
    }

    String type(String line) {
        server.type(line);
        return output();
    }

    String tick(int ticks) {
        server.tick(ticks);
        return output();
    }

    File data(String path) {
        return root.resolve("plugins/UltimateShows/" + path).toFile();
    }

    String read(String path) throws IOException {
        return Files.readString(data(path).toPath());
    }

    void write(String path, String text) throws IOException {
        Files.writeString(data(path).toPath(), text);
    }

    private String output() {
        String all = printed.toString(StandardCharsets.UTF_8);
        String fresh = all.substring(read);
        read = all.length();
        return fresh;
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
