/*
 * Shared helpers for the Robolectric tests. The challan stub is started lazily, and its address
 * goes into the challan.baseUrl system property. DbHelper's singleton is reset so that each test
 * opens the store against its own application. Other helpers let the main looper run and then read
 * back dialogs, snackbars and text views. The stub stays up across tests, so tests compare request
 * counts against a value taken before they act, never against zero.
 */
package com.minolio.rtochallancharko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.database.DbHelper;
import challanstub.ChallanServer;

/**
 * The host's part in tests: one challan stub on this machine for the whole run, a fresh vehicle
 * store for each test, the manifest's providers and a wait that lets the main looper run.
 */
public final class AppTestSupport {
    private static ChallanServer stub;

    private AppTestSupport() {
    }

    public static synchronized ChallanServer stub() throws Exception {
        // The null check sits under the class lock, so only one stub is ever started per run.
        if (stub == null) {
            stub = new ChallanServer(Paths.get("stubs/challans.json"));
            System.setProperty("challan.baseUrl", stub.start());
        }
        return stub;
    }

    /** DbHelper keeps the application of the test that first used it: each test starts anew. */
    public static void freshStore() throws Exception {
        // Reaches the private field by name; a rename in DbHelper makes this throw
        // NoSuchFieldException.
        Field instance = DbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DbHelper) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    /** Robolectric creates no provider at start-up; the host does, as Android would. */
    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Asking for a client makes the provider come into being; the client is closed at
            // once, since only that creation matters.
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** Runs the main looper in small steps until the condition holds, for ten seconds at least. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each step runs 20 ms of looper time and sleeps 10 ms of real time so background threads
        // can finish. The 1000 steps give at least ten seconds of sleep before the AssertionError.
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step == 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last, or null when it is not showing. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), android.R.id.message) : null;
    }

    /** The text of the snackbar shown in the activity, or null. */
    public static String snackbarText(Activity activity) {
        // Idles first so a snackbar posted to the looper is attached before the lookup.
        idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
