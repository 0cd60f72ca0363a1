/*
 * Tests CacheHelper's tables of tagged, expiring entries, its common cache and its URL cache.
 * Expiry is given in seconds, as the 1 s entry read again after 1.1 s shows. A fresh CacheHelper
 * reading the common entry shows that the entry is stored, not only held in one object. The URL
 * test runs a JDK HttpServer on a free loopback port that answers with the query string it
 * received.
 */
package com.weltaria.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {
    private final CacheHelper cache = new CacheHelper();

    @Test
    public void entriesExpireAndAreKeptInTheDatabase() throws Exception {
        cache.putCommonCache("forever", "1");
        // An expiry of 1 means one second; the sleep below waits past it.
        cache.putToCache("scores", null, "today", "1200", 1);
        assertEquals("1200", cache.getFromCache("scores", "today"));

        Thread.sleep(1100);
        assertNull(cache.getFromCache("scores", "today"));
        assertEquals("1", new CacheHelper().getCommonCache("forever"));
    }

    @Test
    public void removingByTagLeavesTheTablesOtherEntries() {
        assertFalse(cache.isCacheTableInited("levels"));
        // The first put creates the levels table; entries stored with 0 as expiry stay readable
        // during the test.
        cache.putToCache("levels", "easy", "1", "a", 0);
        cache.putToCache("levels", "easy", "2", "b", 0);
        cache.putToCache("levels", "hard", "3", "c", 0);
        // A null key with the tag easy removes both easy entries and leaves the hard one in place.
        cache.removeFromCache("levels", "easy", null);

        assertNull(cache.getFromCache("levels", "1"));
        assertNull(cache.getFromCache("levels", "2"));
        assertEquals("c", cache.getFromCache("levels", "3"));
        assertTrue(cache.isCacheTableInited("levels"));
    }

    @Test
    public void fetchedAnswerServesWhenTheServerIsGone() throws Exception {
        // Port 0 asks the OS for a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Echoes the query, so the answer shows which parameters were sent.
            byte[] body = ("answer to " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/level";
        assertEquals("answer to n=3", cache.executeCacheUrl(url, Map.of("n", 3)));
        server.stop(0);

        // With the server stopped, the same URL and parameters are answered from the cache, while
        // new parameters have nothing cached and give null.
        assertEquals("answer to n=3", cache.executeCacheUrl(url, Map.of("n", 3)));
        assertNull(cache.executeCacheUrl(url, Map.of("n", 4)));
    }
}
