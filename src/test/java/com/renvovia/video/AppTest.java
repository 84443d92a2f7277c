/*
 * Subclasses get a started app, a TestServer already serving as HTTP proxy, and helpers that start
 * activities, read private fields and pump the main looper while background answers arrive.
 */
package com.renvovia.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.renvovia.video.observer.ObserverManager;
import com.renvovia.video.sqlit.SqliteUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs the app as a fresh process would: the manifest's BaseApplication, a device with
 * an ANDROID_ID, and the app's singletons pointing at this test's application and server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String DEVICE_ID = "device-1";
    protected static final String USER_INFO = "/vipserver/getuserinfo2";
    protected TestServer server;
    protected BaseApplication app;

    @Before
    public void startApp() throws Exception {
        server = new TestServer();
        // Nulling the lazy singletons and then calling onCreate again rebuilds them for this
        // test's application. ObserverManager's instance is final, so only its listener list can
        // be emptied.
        setStatic(BaseApplication.class, "mInstance", null);
        setStatic(SqliteUtils.class, "mInstance", null);
        Field listeners = ObserverManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(ObserverManager.getInstance())).clear();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        // Written after onCreate but before the test body, so every request a test makes carries
        // DEVICE_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void stopServer() {
        server.close();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    /** Runs the main looper, its clock going on, until done holds, as answers from other threads arrive. */
    protected void await(BooleanSupplier done) {
        // Each pass advances the paused looper 20 ms to run due posts, checks done, then sleeps 20
        // ms of real time so worker threads can progress. After 10 s of real time the test fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for answers that should not come. */
    protected void settle() {
        // done turns true only after about a second, well inside await's ten-second limit, so
        // settle never fails.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Gives the JSON of one album: album(7, "A", 1) has albumid 7, title A, a cover ending in
     * /7.png and top 1. The title goes in unescaped, so it must hold no quote or backslash.
     */
    protected static String album(long id, String title, int top) {
        return "{\"albumid\":" + id + ",\"album_title\":\"" + title + "\",\"cover_url_large\":\"http://img.example/" + id
                + ".png\",\"top\":" + top + "}";
    }
}
