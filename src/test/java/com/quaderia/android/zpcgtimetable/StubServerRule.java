/*
 * Wraps each test. before starts a TimetableServer on stubs/timetable.json and routes HTTP through
 * it as a proxy. It also replaces Robolectric's AsyncTask executor with one that runs each task on
 * its own thread and counts tasks in flight, which finishRequests relies on. after stops the
 * servers and clears the proxy properties, so later tests don't inherit them.
 */
package com.quaderia.android.zpcgtimetable;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import railway.TimetableServer;

/**
 * Runs the stand-in timetable server for a test, points the app's fixed URL at it through the
 * JVM's proxy settings, and lets the app's requests run on real threads.
 */
public class StubServerRule extends ExternalResource {

    /**
     * Incremented before the thread starts, so finishRequests never sees zero between scheduling a
     * task and running it.
     */
    private final AtomicInteger running = new AtomicInteger();
    public TimetableServer server;
    private HttpServer brokenServer;

    @Override
    protected void before() throws Exception {
        // The timetable path is relative to the working directory.
        server = new TimetableServer("stubs/timetable.json");
        pointAt(server.port());
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            }).start();
        });
    }

    @Override
    protected void after() {
        server.stop();
        if (brokenServer != null) {
            brokenServer.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void pointAt(int port) {
        // With these properties set, every plain-HTTP URLConnection goes to this port, whatever
        // host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    /** From now on every request gets this status and body, as from a failing server. */
    public void answerAll(int status, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 takes any free loopback port.
        brokenServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        brokenServer.createContext("/", exchange -> {
            // Every request gets the same answer and none is recorded in server.requests, so
            // lastRequest keeps showing the last query the stub served.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        brokenServer.start();
        pointAt(brokenServer.getAddress().getPort());
    }

    /** The query of the newest request the stand-in server served. */
    public String lastRequest() {
        // Throws IndexOutOfBoundsException when the stub has served no request yet.
        return server.requests.get(server.requests.size() - 1);
    }

    /** Waits until no request runs, then delivers the answers on the main looper. */
    public void finishRequests() throws InterruptedException {
        // Polls every 10 ms and gives up after about ten seconds. It then runs the main looper
        // anyway, which delivers the answers the finished tasks posted there.
        for (int waited = 0; running.get() > 0 && waited < 10000; waited += 10) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
