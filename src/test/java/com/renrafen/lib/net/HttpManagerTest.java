/*
 * Runs HttpManager against a local HttpServer on a free port. The server logs each request into
 * requests as its method, path, decoded params sorted by name, content type and user agent. It
 * answers "hit N", where N is the count of requests so far, with the HTTP status held in status.
 * setUp clears HttpManager's static mInstance by reflection and inits it again with an app id and
 * token, so each test gets a fresh client. The tests cover the sync calls, the listener calls with
 * their four data kinds, cache types 0 to 3, per-call timeouts and str2Hex. Listener results are
 * waited on through Recorder's latch, released in onFinal.
 */
package com.renrafen.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.renrafen.lib.device.DeviceId;
import com.renrafen.lib.net.params.HttpRequestParamsImplWithConfig;
import com.renrafen.lib.net.params.IHttpRequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private Application app;
    private HttpManager http;
    private HttpServer server;
    private String base;
    /** What the server got: "METHOD path params content-type | user-agent", one per request. */
    private final List<String> requests = new ArrayList<>();
    /**
     * Read by the server thread for each answer and set by the test thread; a change applies to
     * every later request.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        // Port 0 binds any free port; base records the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = read(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            // POST params come from the body and GET params from the raw query; both are decoded
            // into a sorted map so the logged order is stable.
            String params = "POST".equals(exchange.getRequestMethod()) ? body : exchange.getRequestURI().getRawQuery();
            String answer;
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + decode(params)
                        + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                        + " | " + exchange.getRequestHeaders().getFirst("User-Agent"));
                // N is taken inside the lock, so it matches the request's place in requests; the
                // third request answers "hit 3".
                answer = "hit " + requests.size();
            }
            if (exchange.getRequestURI().getPath().startsWith("/slow")) {
                // /slow answers after 1500 ms, longer than the 300 ms read timeout one test sets.
                sleep(1500);
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The body is sent whatever the status, so a 404 or 500 still carries "hit N".
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        app = RuntimeEnvironment.getApplication();
        // A fresh client for each test: the shared one keeps the first context's cache folder.
        Field instance = HttpManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // init runs before getInstance; app1 then shows as appid and tok1 as the token when the
        // caller gives none.
        HttpManager.init("app1", "tok1");
        http = HttpManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * appid, device_id and token are merged with the caller's params, and the caller's token
     * "mine" replaces tok1. GET sends no content type (logged as null) and POST sends form
     * encoding. Both carry the same user agent.
     */
    @Test
    public void getAndPostSendTheSharedParamsUnderTheCallersAndTheUserAgent() {
        String device = DeviceId.getDeviceId(app);
        String agent = "Parallax Wallpaper 1.0 1 com.renrafen.parallaxwallpaper " + Build.VERSION.RELEASE + " " + device + " 4G";

        assertEquals("hit 1", http.getSyncString(app, base + "/list", params("token", "mine", "q", "a b")));
        assertEquals("GET /list {appid=app1, device_id=" + device + ", q=a b, token=mine} null | " + agent, requests.get(0));

        assertEquals("hit 2", http.postSync(app, base + "/form", params("q", "1")));
        assertEquals("POST /form {appid=app1, device_id=" + device + ", q=1, token=tok1}"
                + " application/x-www-form-urlencoded; charset=utf-8 | " + agent, requests.get(1));
    }

    @Test
    public void syncFormsGiveTheBodyOrNothingOnAFailure() throws Exception {
        // The bytes, stream and reader forms each return the body; the third request's log shows
        // the shared params were sent.
        assertEquals("hit 1", new String(http.getSyncBytes(app, base + "/a", null), StandardCharsets.UTF_8));
        assertEquals("hit 2", read(new InputStreamReader(http.getSyncStream(app, base + "/a", null), StandardCharsets.UTF_8)));
        assertEquals("hit 3", read(http.getSyncReader(app, base + "/a", null)));
        assertTrue(requests.get(2).startsWith("GET /a {appid=app1, device_id="));

        status = 404;
        HttpManager.ErrorMessage error = new HttpManager.ErrorMessage();
        // On a 404, the string and bytes forms give null and ErrorMessage holds the status, while
        // postSync gives an empty string. With the server stopped, the code is
        // ERROR_RESPONSE_NULL.
        assertNull(http.getSyncString(app, base + "/a", null, error));
        assertEquals(404, error.errorCode);
        assertNull(http.getSyncBytes(app, base + "/a", null));
        assertEquals("", http.postSync(app, base + "/a", null));

        server.stop(0);
        assertNull(http.getSyncString(app, base + "/a", null, error));
        assertEquals(HttpManager.ErrorMessage.ERROR_RESPONSE_NULL, error.errorCode);
    }

    @Test
    public void listenersGetTheDataFormOfTheirKindOrAFailureCode() throws Exception {
        assertEquals("ok 0 hit 1", get("/k", new Str(), 0));
        assertEquals("ok 0 hit 2", get("/k", new Bytes(), 0));
        assertEquals("ok 0 hit 3", get("/k", new Stream(), 0));
        assertEquals("ok 0 hit 4", get("/k", new ReaderKind(), 0));
        // A listener of none of the four kinds gets no data.
        assertEquals("fail -3", get("/k", new Recorder<>(), 0));

        Recorder<String> posted = new Str();
        http.post(app, base + "/p", params("q", "2"), posted);
        assertEquals("ok 0 hit 6", posted.await());
        assertTrue(requests.get(5).startsWith("POST /p {appid=app1"));

        status = 500;
        assertEquals("fail -6", get("/k", new Str(), 0));
        // This call's own read timeout is shorter than the server's answer.
        Recorder<String> slow = new Str();
        // The last of the three numbers is the read timeout, 300 ms against the server's 1500 ms
        // delay.
        http.get(app, base + "/slow", new HttpRequestParamsImplWithConfig(new HashMap<>(), 0, 0, 300), slow, 0);
        assertEquals("fail -6", slow.await());
        server.stop(0);
        assertEquals("fail -6", get("/k", new Str(), 0));
    }

    @Test
    public void cacheTypesPickNetworkOrCacheAndFallBack() throws Exception {
        assertEquals("fail -6", get("/c", new Str(), 1));
        assertEquals("ok 0 hit 1", get("/c", new Str(), 0));
        assertEquals("ok 0 hit 2", get("/c", new Str(), 0));
        assertEquals("ok 0 hit 2", get("/c", new Str(), 1));
        assertEquals("ok 0 hit 2", get("/c", new Str(), 2));
        assertEquals("ok 0 hit 3", get("/d", new Str(), 2));
        assertEquals("ok 0 hit 4", get("/c", new Str(), 3));

        status = 500;
        // Under a 500, type 3 still sends a request, the fifth, and then falls back to the cached
        // hit 4.
        assertEquals("ok 0 hit 4", get("/c", new Str(), 3));
        assertEquals(5, requests.size());

        // Without a network every type but 0 reads the cache only.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        status = 200;
        // Offline, type 3 reads hit 4 with no request, while type 0 still reaches the server,
        // which answers hit 6.
        assertEquals("ok 0 hit 4", get("/c", new Str(), 3));
        assertEquals("ok 0 hit 6", get("/c", new Str(), 0));
    }

    @Test
    public void str2HexGivesTwoDigitsForEachByte() throws Exception {
        // Each UTF-8 byte is written as \x and two lowercase hex digits: tab gives \x09, A gives
        // \x41, and é takes two bytes, \xc3\xa9.
        assertEquals("\\x09\\x41\\xc3\\xa9", HttpManager.str2Hex("\tA\u00e9"));
    }

    @Test
    public void aCallWithItsOwnTimeoutsUsesTheSharedCache() throws Exception {
        assertEquals("ok 0 hit 1", get("/a", new Str(), 0));
        Recorder<String> own = new Str();
        http.get(app, base + "/c", new HttpRequestParamsImplWithConfig(new HashMap<>(), 0, 0, 5000), own, 0);
        assertEquals("ok 0 hit 2", own.await());
        assertEquals("ok 0 hit 2", get("/c", new Str(), 1));
    }

    @Test
    public void aGetWithoutAListenerIsSentAndEndsQuietly() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the default handler so a crash on a worker thread is recorded instead of lost;
        // the finally block restores it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Threads alive before the call, so only threads the call starts under a default
            // "Thread-" name are joined.
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            http.get(app, base + "/k", null, null);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(10000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(1, requests.size());
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Starts an async GET with no params and the given cache type, then blocks until onFinal.
     */
    private String get(String path, Recorder<?> listener, int cacheType) throws Exception {
        http.get(app, base + path, null, listener, cacheType);
        return listener.await();
    }

    /**
     * Pairs up alternating keys and values; IHttpRequestParams is implemented as a lambda
     * returning that map.
     */
    private static IHttpRequestParams params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return () -> map;
    }

    /**
     * A null query gives an empty map, printed {}. Each pair splits on its first '=' only. TreeMap
     * orders the keys, for example appid, device_id, q, token.
     */
    private static Map<String, String> decode(String params) throws java.io.UnsupportedEncodingException {
        Map<String, String> map = new TreeMap<>();
        for (String pair : params == null ? new String[0] : params.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    /**
     * Reads to the end and closes the reader, which also closes the stream it wraps.
     */
    private static String read(Reader reader) throws java.io.IOException {
        StringBuilder out = new StringBuilder();
        for (int c; (c = reader.read()) != -1; ) {
            out.append((char) c);
        }
        reader.close();
        return out.toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    /** Records "ok code data" or "fail code" and waits for onFinal. */
    static class Recorder<T> implements IHttpListener<T> {
        /**
         * Count of one, so the first onFinal releases await().
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the callback thread and read by the test thread after the latch opens.
         */
        private volatile String result;

        @Override
        public void onSuccess(Context context, int cacheType, int code, T data) {
            try {
                // Turns bytes, stream or reader data into text so every kind records the same "ok
                // code body" form; a String passes through as it is.
                Object body = data instanceof byte[] ? new String((byte[]) data, StandardCharsets.UTF_8)
                        : data instanceof InputStream ? read(new InputStreamReader((InputStream) data, StandardCharsets.UTF_8))
                        : data instanceof Reader ? read((Reader) data) : data;
                result = "ok " + code + " " + body;
            } catch (java.io.IOException e) {
                // A read failure is recorded as the exception text in place of a result.
                result = e.toString();
            }
        }

        @Override
        public void onFail(Context context, int cacheType, int code, String message) {
            result = "fail " + code;
        }

        @Override
        public void onFinal(Context context, int cacheType) {
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails the test if onFinal does not come within 10 seconds; the result is null if
            // neither onSuccess nor onFail ran.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return result;
        }
    }

    /**
     * Each subclass adds only the marker interface of one data kind, which decides the form
     * HttpManager passes to onSuccess.
     */
    static class Str extends Recorder<String> implements IHttpStrListener {
    }

    static class Bytes extends Recorder<byte[]> implements IHttpBytesListener {
    }

    static class Stream extends Recorder<InputStream> implements IHttpInputStreamListener {
    }

    static class ReaderKind extends Recorder<Reader> implements IHttpReaderListener {
    }
}
