package com.lanvefen.ebox;

import android.app.Application;
import android.os.Looper;

import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What several tests need: fresh preferences, and waiting on the main looper for background work.
 */
public class TestSupport {

    /** A new process reads this test's preferences, as on a fresh install. */
    public static void freshPrefs(Application app) throws Exception {
        app.getSharedPreferences(Cnt.CFG_FILE, 0).edit().clear().commit();
        Field f = AppConfig.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
