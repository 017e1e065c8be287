/*
 * Each test builds SplashScreenActivity, waits for its image, and requires one request for
 * WRITE_EXTERNAL_STORAGE with code 5. It answers with the given result, then requires that nothing
 * starts at once and that MainActivity starts no sooner than 3000 ms after the answer. The splash
 * must also finish, and a MainActivity built from that intent must have its fab. Running both
 * answers shows the outcome does not depend on the grant.
 */
package com.minolio.rtochallancharko;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.activity.MainActivity;
import com.minolio.rtochallancharko.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.Instant;

/** The splash shows its image, asks for storage and opens MainActivity after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.createProviders();
    }

    private void startAndAnswer(int answer) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The request is read only once the image has a drawable.
        AppTestSupport.waitUntil(() -> ((ImageView) splash.findViewById(R.id.iv_map)).getDrawable() != null);

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops earlier starts so the null check below sees only what the answer triggers.
        shadow.clearNextStartedActivities();
        // Taken just before the answer, so the 3000 ms bound is measured from it.
        Instant asked = Instant.now();
        splash.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{answer});
        assertNull(shadow.peekNextStartedActivity());

        AppTestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null && splash.isFinishing());
        // This is wall-clock time, so each test really lasts at least 3 s.
        assertTrue(Duration.between(asked, Instant.now()).toMillis() >= 3000);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the same intent, so any extras the splash set reach MainActivity.
        assertNotNull(Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.fab));
    }

    @Test
    public void grantedStorageOpensMainAfterDelay() throws Exception {
        startAndAnswer(PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void deniedStorageStillOpensMain() throws Exception {
        startAndAnswer(PackageManager.PERMISSION_DENIED);
    }
}
