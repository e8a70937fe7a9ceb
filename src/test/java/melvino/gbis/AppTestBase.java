package melvino.gbis;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import melvino.gbis.view.Login;
import melvino.gbis.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.GbisServer;
import webservice.MyAsyncTask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh web service stand-in for each test and drives the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** A base address where nothing listens. */
    protected static final String NO_SERVER = "http://127.0.0.1:1/";
    protected GbisServer server;
    protected String serverUrl;

    @Before
    public void startServer() throws Exception {
        server = new GbisServer();
        serverUrl = "http://127.0.0.1:" + server.start(0) + "/";
        MyAsyncTask.baseUrl = serverUrl;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills in the Login screen and taps Login; returns the activity that it started, or null. */
    protected Intent logIn(String noAnggota, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(noAnggota);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and opens MainActivity as Login starts it, waiting for its schedule. */
    protected MainActivity openMain(String noAnggota, String password) {
        Intent started = logIn(noAnggota, password);
        assertTrue(started.getComponent().getClassName().endsWith("MainActivity"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        waitForProgress();
        return main;
    }

    /** Waits until the latest progress dialog is gone: the schedule is loaded. */
    protected static void waitForProgress() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog progress = shown.stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        waitFor(() -> !progress.isShowing());
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps OK on the latest dialog, an AlertDialog. */
    protected static void tapOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest dialog (an AlertDialog). */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
