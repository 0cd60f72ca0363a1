package com.weltaria.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Stand-in for the app's servers (online config and the others), which can't be reached from
 * this build: an HTTP server on this machine, at the host and port of the app's ServerHost
 * setting, answering each path with the file of that path under stubs/server; in the config files,
 * {ServerHost} stands for its own host.
 */
public class StandInServer {
    private static final File ROOT = new File("stubs/server");
    private static HttpServer sServer;

    public static synchronized void start() throws Exception {
        if (sServer != null) return;
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/settings.properties")) {
            settings.load(in);
        }
        final String serverHost = settings.getProperty("ServerHost");
        URI host = URI.create(serverHost);
        sServer = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        sServer.createContext("/", exchange -> {
            File file = new File(ROOT, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            if (exchange.getRequestURI().getPath().startsWith("/config/")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{ServerHost}", serverHost).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        sServer.start();
    }
}
