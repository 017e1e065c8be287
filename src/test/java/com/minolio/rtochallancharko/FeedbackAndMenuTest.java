/*
 * Tests ActivityFeedback's form, MainActivity's toolbar menu, the about screen and the
 * back-to-exit behaviour under Robolectric. setUp gets the shared stub, resets the store and opens
 * a fresh feedback form. The feedback tests fill its four fields through fill, which also presses
 * send. Sent forms are read back from the stub's feedback list, and requests are counted against a
 * value taken before the action, because the stub lives for the whole run.
 */
package com.minolio.rtochallancharko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.activity.ActivityFeedback;
import com.minolio.rtochallancharko.activity.DeveloperActivity;
import com.minolio.rtochallancharko.activity.MainActivity;
import com.minolio.rtochallancharko.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.api.ApiClient;
import challanstub.ChallanServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Feedback, the main menu's intents, about us and back to exit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndMenuTest {
    private ChallanServer stub;
    private ActivityFeedback feedback;
    private EditText name, mobile, email, remark;

    @Before
    public void setUp() throws Exception {
        stub = AppTestSupport.stub();
        AppTestSupport.freshStore();
        feedback = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        name = feedback.findViewById(R.id.feedback_tv_name);
        mobile = feedback.findViewById(R.id.feedback_tv_mobile);
        email = feedback.findViewById(R.id.feedback_tv_email);
        remark = feedback.findViewById(R.id.feedback_tv_remark);
    }

    /**
     * Sets all four fields, then clicks send; validation and the post both start from that click.
     */
    private void fill(String nameText, String mobileText, String emailText, String remarkText) {
        name.setText(nameText);
        mobile.setText(mobileText);
        email.setText(emailText);
        remark.setText(remarkText);
        feedback.findViewById(R.id.feedback_btn_send).performClick();
    }

    @Test
    public void sendPostsTheFormToastsAndCloses() throws Exception {
        // The stub keeps every posted form, so the new one lands at index before.
        int before = stub.feedback().size();
        fill("Asha", "919876543210", "asha.k@example.com", "Works well");
        // The post runs asynchronously; success ends with a toast and the form closing, so the
        // test waits on isFinishing.
        AppTestSupport.waitUntil(() -> feedback.isFinishing());
        assertEquals("Your message has been send successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, stub.feedback().size());
        Map<String, String> sent = stub.feedback().get(before);
        assertEquals("Asha", sent.get("name"));
        assertEquals("919876543210", sent.get("mobile"));
        assertEquals("asha.k@example.com", sent.get("email"));
        assertEquals("Works well", sent.get("remark"));
        // appName is added by the form from the app_name string; the user does not type it.
        assertEquals(feedback.getString(R.string.app_name), sent.get("appName"));
    }

    @Test
    public void validateFieldsShowsEachFieldsError() throws Exception {
        int before = stub.requests();
        // With every field empty, only name and remark report a missing value, so mobile and email
        // may be left blank.
        fill("", "", "", "");
        assertEquals("Enter Remark", String.valueOf(remark.getError()));
        assertEquals("Enter Name", String.valueOf(name.getError()));
        assertNull(email.getError());
        assertNull(mobile.getError());

        feedback.findViewById(R.id.feedback_btn_clear).performClick();
        // A lone dot fails every field with Invalid Input.
        fill(".", ".", ".", ".");
        for (EditText field : new EditText[]{name, mobile, email, remark}) {
            assertEquals("Invalid Input", String.valueOf(field.getError()));
        }

        feedback.findViewById(R.id.feedback_btn_clear).performClick();
        // A five-digit mobile number and an email with nothing after @ each get their own message
        // while name and remark pass. No request goes out and the form stays open.
        fill("Asha", "12345", "asha@", "Works well");
        assertEquals("Enter Valid Email Id", String.valueOf(email.getError()));
        assertEquals("Enter Valid Mobile Number", String.valueOf(mobile.getError()));
        assertNull(name.getError());
        assertNull(remark.getError());
        AppTestSupport.idle();
        assertEquals(before, stub.requests());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void anErrorStatusClosesTheFormWithoutAToast() throws Exception {
        // Swaps ApiClient's static retrofit for one whose base URL has a different path on the
        // stub, so the post gets an error status. The original is restored in finally so later
        // tests reach the stub again.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Object served = ApiClient.getInstance().getRetrofit();
        retrofit.set(null, new Retrofit.Builder().baseUrl(System.getProperty("challan.baseUrl").replace("challanapi", "missing"))
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            // Mobile and email are empty, which passes validation, so the post is sent.
            fill("Asha", "", "", "Works well");
            AppTestSupport.waitUntil(() -> feedback.isFinishing());
        } finally {
            retrofit.set(null, served);
        }
        // The form still closes, but without the success toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        int before = stub.feedback().size();
        // Offline, the send shows the connection error dialog and posts nothing.
        shadowOf(feedback.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fill("Asha", "", "", "Works well");
        AppTestSupport.idle();
        assertEquals(feedback.getString(R.string.error_message_internet_connection), AppTestSupport.dialogMessage());
        assertEquals(before, stub.feedback().size());
    }

    @Test
    public void clearEmptiesEveryFieldAndError() {
        // The fields are left with errors, then clear must reset both the text and the errors.
        fill(".", "123", ".", "");
        feedback.findViewById(R.id.feedback_btn_clear).performClick();
        for (EditText field : new EditText[]{name, mobile, email, remark}) {
            assertEquals("", field.getText().toString());
            assertNull(field.getError());
        }
    }

    @Test
    public void touchOutsideTheFocusedFieldHidesTheKeyboard() {
        InputMethodManager keyboard = feedback.getSystemService(InputMethodManager.class);
        name.requestFocus();
        // The activity's shadow is also told that the name field has focus before the keyboard is
        // shown.
        shadowOf(feedback).setCurrentFocus(name);
        keyboard.showSoftInput(name, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        long now = SystemClock.uptimeMillis();
        // A point 400 pixels below the field's bottom edge lies outside it.
        int below = name.getBottom() + 400;
        // The down event alone leaves the keyboard up; it hides only on the matching up event
        // outside the focused field.
        feedback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, below, 0));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        feedback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, below, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * Runs a toolbar menu item as a tap would and takes the intent it started, so the next call
     * sees only its own intent.
     */
    private static Intent select(MainActivity main, int item) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuStartsShareMarketFeedbackAndAboutIntents() {
        MainActivity main = VehicleStoreTest.launch();
        Intent share = select(main, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download RTO E-Memo app"));

        Intent update = select(main, R.id.check_for_update);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("market://details?id=com.minolio.rto_echallan", update.getDataString());
        assertEquals("market://search?q=pub:Example+Apps+Studio", select(main, R.id.other_apps).getDataString());
        assertEquals(ActivityFeedback.class.getName(), select(main, R.id.feedback).getComponent().getClassName());

        Intent about = select(main, R.id.about_us);
        assertEquals(DeveloperActivity.class.getName(), about.getComponent().getClassName());
        // The about intent is built into a real activity to check that the developer_info text is
        // on screen.
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class, about).setup().get();
        assertTrue(shadowOf(developer.getWindow().getDecorView()).innerText().contains(developer.getString(R.string.developer_info)));
    }

    @Test
    public void backTwiceWithinTheWindowExits() {
        MainActivity main = VehicleStoreTest.launch();
        // The first back shows press_again and starts the DELAY_MILLIS window.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again), AppTestSupport.snackbarText(main));
        assertFalse(main.isFinishing());
        // Once the whole window has passed, the next back counts as a first press again and does
        // not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DateUtil.DELAY_MILLIS));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A third press, inside the window opened by the second, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
