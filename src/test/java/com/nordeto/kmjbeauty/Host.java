/*
 * Sets up the shared test host. It starts the local stub HTTP server once per JVM, rewrites
 * UrlInfo's remote addresses to point at that server, and resets the app's static state so each
 * test begins as a fresh launch. waitUntil drives Robolectric's main looper while background work
 * finishes, and screenText flattens a view tree into readable lines. startStubAndPointUrlInfo must
 * run before anything calls local(), because local() embeds the port that the start sets.
 */
package com.nordeto.kmjbeauty;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordeto.kmjbeauty.config.UrlInfo;
import com.nordeto.kmjbeauty.db.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, shared by the start and the tests: the stub server (stubs/StubServer.java,
 * started once), UrlInfo pointed at it, the app's static state as at a fresh start, and waiting
 * for the app's background work.
 */
public final class Host {
    /**
     * Zero means the server is not running yet; after the first start it holds the port the server
     * actually bound.
     */
    private static int port = 0;
    /**
     * Captured once when Host loads, before any rewrite, so each start rebuilds from the original
     * address even after a test has pointed UrlInfo.AFREECA_URL at a missing page.
     */
    private static final String AFREECA_URL = UrlInfo.AFREECA_URL;

    public static int startStubAndPointUrlInfo() throws Exception {
        if (port == 0) {
            // StubServer is looked up by name and invoked through reflection; port 0 lets the
            // system choose a free port, which is read back from the returned server.
            HttpServer server = (HttpServer) Class.forName("StubServer").getMethod("start", int.class, String.class)
                    .invoke(null, 0, "stubs/data.txt");
            port = server.getAddress().getPort();
        }
        UrlInfo.AFREECA_URL = local(AFREECA_URL);
        UrlInfo.PLAY_LIST_ITEMS_URL = local(UrlInfo.PLAY_LIST_ITEMS_URL);
        for (String[] urls : new String[][]{UrlInfo.MAIN_URL, UrlInfo.MOVIE_LIST_URL, UrlInfo.SEARCH_URL}) {
            urls[0] = local(urls[0]);
        }

        // a fresh start: the static state of an earlier run in this JVM goes
        ApplicationClass.setInitApplication();
        ApplicationClass.currentTabPosition = 0;
        ApplicationClass.popup = "";
        ApplicationClass.dbUpdate = "false";
        // DatabaseHelper's static field named instance is cleared through reflection so the
        // previous test's helper is not carried into this one.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return port;
    }

    /** the same path on this machine's stub */
    public static String local(String url) {
        return url.replaceFirst("^https?://[^/]+", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks that background work has posted to the main thread, so the
            // condition sees their results; a condition of true therefore just drains the queue
            // once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            // The short sleep gives worker threads time to progress between passes.
            Thread.sleep(10);
        }
    }

    /** The shown texts under a view; a list's rows one line each. */
    public static List<String> screenText(View view) {
        List<String> lines = new ArrayList<>();
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return lines;
        }
        // A TextView with empty text matches no branch below, because it is not a ViewGroup, and
        // so adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            // Only rows currently attached as children are read, not every adapter item; each row
            // becomes one line, for example a row with texts A and 3 becomes "  - A | 3".
            for (int i = 0; i < list.getChildCount(); i++) {
                lines.add("  - " + String.join(" | ", screenText(list.getChildAt(i))));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.addAll(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lines;
    }
}
