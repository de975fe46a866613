package nl.galtebex.victronstock;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsServer;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import eorder.EOrderServer;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.models.Categories;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the e-order stand-in, the catalogue it serves, and waiting for Volley.
 */
public final class TestSupport {
    public static final String EMAIL = "dealer@example.com";
    public static final String PASSWORD = "stock2014";

    private TestSupport() {
    }

    /** Starts the e-order stand-in, reached as eorder.example through the test JVM's hosts file. */
    public static HttpsServer startServer() throws Exception {
        return EOrderServer.start(Paths.get("target/eorder.jks"), "changeit", Paths.get("stubs/eorder"));
    }

    /** The stand-in's catalogue, as the app parses it. */
    public static Categories catalogue() throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/eorder/catalogue.json"))) {
            return new Gson().fromJson(reader, Categories.class);
        }
    }

    /** The intent with which LoginActivity opens MainActivity. */
    public static Intent mainIntent(Categories categories) {
        return new Intent().setClassName("nl.galtebex.victronstock", MainActivity.class.getName())
                .putExtra("CATEGORIES", categories);
    }

    /** Clicks as a person would: ButterKnife's click debouncing is lifted when the looper runs. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Volley delivers, until the condition holds or 10 s pass. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
