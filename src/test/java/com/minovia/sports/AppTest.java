/*
 * Shared Robolectric base for app tests. It launches the app as the launcher would, gets past the
 * splash delay by advancing the main looper, follows the intents each screen starts, and reaches
 * into the first WebView for its loaded URL, evaluated script and page bridge. A local HttpServer,
 * set as the JVM's http proxy, answers the app's requests to the portal host. Before each test it
 * points external storage at one shared temp folder; after each test it stops the server and
 * resets the EventBus and FileProvider static state.
 */
package com.minovia.sports;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.minovia.mylibrary.utils.PreferenceUtil;
import com.minovia.sports.ui.MainActivity;
import com.minovia.sports.ui.activity.SplashActivity;
import com.minovia.sports.utils.AndroidMessageUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test base: the app's start, its web views and bridge, and a local portal.example server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private HttpServer server;
    /** One storage root for all tests: AppStrings.titleFormat keeps the first one it sees. */
    private static Path storage;

    @Before
    public void sameStorage() throws Exception {
        // Created once per JVM and reused because the field is static; the shadow setting is still
        // applied before every test.
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
    }

    /**
     * Each test has a new App with new folders: activities left open must not hear the next
     * test's events, and the file provider must not keep the last test's folders.
     */
    @After
    public void newProcess() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // Clearing the static default instance makes the next EventBus.getDefault build a new bus
        // with no subscribers.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // FileProvider caches its path strategies in this static map, so clearing it makes the
        // next test's provider read its paths afresh.
        field = FileProvider.class.getDeclaredField("sCache");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    /** The launcher activity after its one-second splash. */
    public static Activity start() {
        return splash().get();
    }

    public static ActivityController<SplashActivity> splash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.minovia.sports");
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // 1100 ms moves the main looper past the one-second splash delay and runs whatever the
        // splash posted, such as starting the next screen.
        idle(1100);
        return splash;
    }

    /** MainActivity as a later run opens it. */
    public static MainActivity home() {
        return homeController().get();
    }

    public static ActivityController<MainActivity> homeController() {
        // Storing isFirst before launch makes the splash take the route of a later run and open
        // MainActivity, which nextController then asserts.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "isFirst", "1");
        ActivityController<MainActivity> home = nextController(start(), MainActivity.class);
        // Runs the tasks the home posted during setup.
        idle(0);
        // Clears the started-activity intents recorded so far, so a test's later lookups see only
        // what the home starts afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** Starts the activity that from last asked for, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // Takes and removes the next recorded intent, so each call uses up one; the assertion
        // message prints the intent, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null
                && intent.getComponent().getClassName().equals(expected.getName()));
        // setup drives the new activity through create, start, resume and visible, using the
        // intent that asked for it.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs each task that falls due; idle(0)
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms real sleep plus 10 ms of looper time, so about five
        // seconds of each before the final assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static WebView web(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        // Depth-first search over the view tree in child order; the first WebView found is
        // returned, and null means there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    public static String url(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    public static String js(Activity activity) {
        return shadowOf(web(activity)).getLastEvaluatedJavascript();
    }

    /** What the page calls as window.AndroidMessageUtil. */
    public static AndroidMessageUtil bridge(Activity activity) {
        return (AndroidMessageUtil) shadowOf(web(activity)).getJavascriptInterface("AndroidMessageUtil");
    }

    /** A server on this machine that portal.example requests reach through the JVM's http proxy. */
    public HttpServer server() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // These properties send plain-http URL connections through this server, which gets the
        // full URL and matches contexts by its path; https connections use other properties and
        // are not affected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void serve(HttpServer server, String path, int code, byte[] body) {
        server.createContext(path, exchange -> {
            // A HEAD reply reports the body size in Content-Length but sends no body; -1 tells
            // HttpServer there is none.
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(code, -1);
            } else {
                // To HttpServer a length of 0 means a chunked body of any size, so an empty body
                // is sent as -1, meaning no body.
                exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
    }
}
