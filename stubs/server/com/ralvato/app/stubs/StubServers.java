package com.ralvato.app.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.ralvato.app.volley.AppController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

/**
 * Test helper shared by the tests and the start (not part of the app): runs BackendStub and
 * SocketStub once per JVM on one loopback port, points the app's "ralvato.server" setting at it,
 * and gives each test its documents.
 */
public final class StubServers {

    private static BackendStub backend;
    private static SocketStub socket;
    private static RequestQueue queue;

    private StubServers() {
    }

    /**
     * Starts the stand-ins if they are not running, serves the documents of folder (a folder on
     * the test class path, e.g. "server/login", else a file path), forgets what was recorded and
     * sets "ralvato.server" to the stand-ins. Call it before the app makes its socket.
     */
    public static synchronized void start(String folder) throws Exception {
        if (socket == null) {
            backend = new BackendStub();
            socket = new SocketStub(backend);
        }
        URL resource = StubServers.class.getClassLoader().getResource(folder);
        backend.setFolder(resource != null ? new File(resource.toURI()) : new File(folder));
        socket.clear();
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:" + socket.port);
        // a request an earlier test left running must not answer into this one
        RequestQueue current = AppController.getInstance().getRequestQueue();
        if (queue != null && queue != current) {
            queue.cancelAll(request -> true);
        }
        queue = current;
        // EventBus hands events to the main thread by one looper message at a time; a message an
        // earlier test left queued went with that test's looper, and the bus would wait for it
        // for good: drop the events it held for that test, so this test's events are delivered
        Handler poster = (Handler) field(EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            if (!poster.hasMessages(0)) {
                Object pending = field(poster, "queue");
                Method poll = pending.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(pending) != null) {
                }
                Field active = poster.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                active.setBoolean(poster, false);
            }
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static BackendStub backend() {
        return backend;
    }

    public static SocketStub socket() {
        return socket;
    }

    /**
     * Runs the main looper, where Volley delivers its responses, until condition holds; fails
     * after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits, as waitFor does, for the app's request to path and returns it as recorded. */
    public static BackendStub.Call awaitCall(String path) throws InterruptedException {
        waitFor(() -> backend.lastCall(path) != null);
        return backend.lastCall(path);
    }

    /**
     * Waits up to ten seconds for the app's request to path without running the main looper, so
     * the reply stays queued there.
     */
    public static void awaitCallUnanswered(String path) throws InterruptedException {
        for (int i = 0; i < 1000 && backend.lastCall(path) == null; i++) {
            Thread.sleep(10);
        }
    }
}
