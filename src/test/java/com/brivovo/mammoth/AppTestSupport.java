/*
 * Shared helpers for the job tests. backend starts the test backend lazily and sets the system
 * properties the app reads. waitUntil alternates main-looper idling with short sleeps, so work
 * finished on other threads is delivered.
 */
package com.brivovo.mammoth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** Shared by the job tests: the backend replacement, and waiting for the app's asynchronous work. */
public final class AppTestSupport {

    /**
     * Kept across the test classes that run in the same sandbox, so the backend starts only once
     * there.
     */
    private static Backend backend;

    private AppTestSupport() {
    }

    /**
     * Starts the backend replacement (once per test sandbox) and points the app at it. Call it from
     * @BeforeClass (a static initializer runs too late): MyApp reads the setting when it is created.
     */
    public static Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        // Set on every call, even when the backend already runs, so each test class sees the
        // address.
        System.setProperty("mammoth.server", backend.baseUrl());
        // Retrofit delivers callbacks on the main thread only on Dalvik (as on a device)
        System.setProperty("java.vm.name", "Dalvik");
        return backend;
    }

    /** Runs the main looper until done is true (requests run on other threads), or fails after 10 s. */
    public static void waitUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                // The timeout's AssertionError is an Error, so the catch below, which takes only
                // Exception, lets it through unwrapped; the limit is 10000 ms of wall-clock time.
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
