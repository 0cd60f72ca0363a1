package com.weltaria.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's servers (online config and the others), which can't be reached from
 * this build: an HTTP server on this machine, at the host and port of the app's ServerHost
 * setting, answering each path with the file of that path under stubs/server; in the config files,
 * {ServerHost} stands for its own host. The update strategy server answers the strategy of
 * remotecfg/.../strategy.json (or of the file the system property standin.strategy names), with
 * "update" set when the request's version is older than the strategy's, encrypted as the app's
 * AESCrypt reads it with the key string the app passes.
 */
public class StandInServer {
    private static final String STRATEGY_PATH = "/remotecfg/DbtRemoteConfig/appUpgrade/getStrategyInfo";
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
            if (exchange.getRequestURI().getPath().equals(STRATEGY_PATH)) {
                file = new File(System.getProperty("standin.strategy", ROOT + "/remotecfg/DbtRemoteConfig/appUpgrade/strategy.json"));
            }
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            if (exchange.getRequestURI().getPath().equals(STRATEGY_PATH)) {
                body = strategy(exchange.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8).replace("{ServerHost}", serverHost));
            } else if (exchange.getRequestURI().getPath().startsWith("/config/")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{ServerHost}", serverHost).getBytes(StandardCharsets.UTF_8);
            }
            int status = body == null ? 500 : file.isFile() ? 200 : 404;
            if (body == null) body = new byte[0];
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        sServer.start();
    }

    /**
     * The strategy's answer to the request in ENCODE_DATA (the app environment stand-in's Base64
     * of its JSON): code 0 and the strategy as data; null for a request it can't read.
     */
    private static byte[] strategy(String query, String strategy) {
        try {
            String encoded = "";
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("ENCODE_DATA=")) encoded = URLDecoder.decode(param.substring(12), "UTF-8");
            }
            JsonObject request = JsonParser.parseString(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject data = JsonParser.parseString(strategy).getAsJsonObject();
            String current = request.get("currentVersion").getAsString();
            String offered = data.getAsJsonObject("info").get("app_version").getAsString();
            data.addProperty("update", compareVersions(current, offered) < 0);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encode(cipher.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Compares dotted versions part by part as numbers. */
    private static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int diff = Integer.compare(i < as.length ? Integer.parseInt(as[i]) : 0, i < bs.length ? Integer.parseInt(bs[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }
}
