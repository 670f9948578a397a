package com.open.pvq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until work handed to a background thread (Rx, AsyncTask) has come back.
 */
public final class Wait {
    private Wait() {
    }

    /**
     * Runs main-thread work, then checks done, up to 500 rounds 20 ms apart (about 10 s). Throws
     * AssertionError if done never turns true.
     */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * FileProvider keeps the folders it shares from in a static cache, which outlives a test here
     * while each test gets new folders.
     */
    public static void forgetSharedFolders() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Lets delayed main-thread work (BaseFragment loads its data 100 ms after its views) run.
     */
    public static void idle() {
        // Moves the main looper's clock on by 500 ms and runs everything due in that time, enough
        // for work posted with a 100 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
