package com.weltaria.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Stand-in for the app's servers (online config and the others), which can't be reached from
 * this build: an HTTP server on this machine, at the host and port of the app's ServerHost
 * setting, answering each path with the file of that path under stubs/server.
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
        URI host = URI.create(settings.getProperty("ServerHost"));
        sServer = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        sServer.createContext("/", exchange -> {
            File file = new File(ROOT, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        sServer.start();
    }
}
