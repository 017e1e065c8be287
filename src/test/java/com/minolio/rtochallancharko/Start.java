/*
 * Runs the launch the way a user would and leaves the result as console output and an image,
 * without any assertions. The order is fixed: stub() and createProviders() come before any
 * activity is built, and the splash is taken from the manifest's launcher intent. Its storage
 * request, if any, is granted and answered. The activity the splash then starts is built from that
 * same intent, its visible texts are printed depth-first, and its decor view is drawn into a PNG.
 */
package com.minolio.rtochallancharko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here: the challan stub on this machine, the
 * manifest's providers, the launcher activity with its storage request answered as a user would,
 * then the main screen that the splash opens, printed and saved as target/main-screen.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AppTestSupport.stub();
        System.out.println("Challan stub: " + System.getProperty("challan.baseUrl"));
        AppTestSupport.createProviders();
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, which would make the next line fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so a permission request
        // made in those steps is already recorded.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Clears any start made before the answer, so the activity waited for below is one started
        // after it.
        shadowOf(splash).clearNextStartedActivities();
        if (request != null) {
            System.out.println("Storage request answered: granted");
            // Granting in the shadow application lets later permission checks pass, in line with
            // the results passed below.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
            // permission is reported as granted.
            int[] results = new int[request.requestedPermissions.length];
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        AppTestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen (" + main.getClass().getSimpleName() + "):");
        print(screen);
        // Uses the size that layout gave the decor view; createBitmap throws if the width or
        // height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Buttons are
     * TextViews, so their labels print as well, and empty texts are left out.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
