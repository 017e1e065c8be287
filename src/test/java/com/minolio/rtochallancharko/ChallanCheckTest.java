/*
 * Drives the challan flow end to end under Robolectric. MainActivity asks the shared stub for each
 * stored vehicle's status, stores the result and opens ChallanStatusActivity with the paid and
 * unpaid lists. The paid rows on that screen download PDFs through ChallanLoader into the RTO
 * EChallan folder on external storage. Each test resets the store while the stub keeps running, so
 * request counts are always read as a difference. The static helpers build the status screen
 * straight from an intent, reach rows by position and read the loader's spinner; VehicleStoreTest
 * stores vehicles, launches MainActivity and reads its rows.
 */
package com.minolio.rtochallancharko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.activity.ChallanStatusActivity;
import com.minolio.rtochallancharko.activity.MainActivity;
import com.minolio.rtochallancharko.adapter.ChallanAdapter;
import com.minolio.rtochallancharko.model.CommonModel;
import com.minolio.rtochallancharko.model.challan_status.ChallanStatusModel;
import com.minolio.rtochallancharko.model.challan_status.ForDownloadingPaidChalan;
import com.minolio.rtochallancharko.model.challan_status.PaidChallanItem;
import com.minolio.rtochallancharko.model.challan_status.UnpaidChallanItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.api.ChallanLoader;
import app.api.ChallanService;
import challanstub.ChallanServer;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/** Status checks against the stub, the challan screen and downloads. */
@RunWith(RobolectricTestRunner.class)
public class ChallanCheckTest {
    /**
     * Matches the stamp a row shows after a check: a two-digit day, three word characters for the
     * month and a four-digit year, then a 12-hour time with AM or PM.
     */
    private static final String CHECK_TIME = "\\d{2}-\\w{3}-\\d{4} \\d{2}:\\d{2} (AM|PM)";
    private ChallanServer stub;

    @Before
    public void setUp() throws Exception {
        // The stub comes first so the base URL is in place before any request is made in this
        // test.
        stub = AppTestSupport.stub();
        AppTestSupport.freshStore();
    }

    /** A status answer of the stub, its items tagged as MainActivity tags them. */
    static ChallanStatusModel statusFromStub(String vehicleNo) throws Exception {
        // execute runs the call synchronously on the test thread, so the stub's answer is in hand
        // before any screen exists; the body is read once as text and parsed with Gson.
        ResponseBody body = ApiClient.getInstance().getRetrofit().create(ChallanService.class)
                .getChallanStatus(vehicleNo, "test").execute().body();
        ChallanStatusModel model = new Gson().fromJson(body.string(), ChallanStatusModel.class);
        // Only the paid items are tagged. Downloads use both values: the form state is sent back
        // to the stub, and the vehicle number goes into the saved file's name.
        for (PaidChallanItem item : model.getPaidChallan()) {
            item.setVehicleNo(vehicleNo);
            item.setForDownloadingPaidChalan(model.getForDownloadingPaidChalan());
        }
        return model;
    }

    static ChallanStatusActivity statusScreen(ArrayList<UnpaidChallanItem> unpaid, ArrayList<PaidChallanItem> paid) {
        // The extras carry each list together with its size, as in the intent MainActivity starts
        // in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallanStatusActivity.class)
                .putExtra("unpaidChallanList", unpaid).putExtra("unpaidChallanCount", unpaid.size())
                .putExtra("paidChallanList", paid).putExtra("paidChallanCount", paid.size());
        // setup takes the activity through create, start and resume before it is returned.
        ChallanStatusActivity activity = Robolectric.buildActivity(ChallanStatusActivity.class, intent).setup().get();
        // Lets layout work posted during setup run, so the RecyclerViews have rows.
        AppTestSupport.idle();
        return activity;
    }

    static View challanRow(ChallanStatusActivity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        // A RecyclerView binds holders only for laid-out positions; without scrolling and idling,
        // findViewHolderForAdapterPosition would return null here.
        rows.scrollToPosition(position);
        AppTestSupport.idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static void grantStorage() {
        // Granting both permissions makes a download click go straight to the request instead of
        // to a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static File saved(String name) {
        // Downloads are expected in an RTO EChallan folder at the top of external storage.
        return new File(Environment.getExternalStorageDirectory(), "RTO EChallan/" + name);
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // alertTitle is the title view of AppCompat alert dialogs; the result is null when the
        // latest dialog is not showing or has no title view.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return dialog.isShowing() && title != null ? title.getText().toString() : null;
    }

    static boolean spinnerShowing() {
        // Reads the loader's one shared progressDialog field, so a spinner opened from any screen
        // counts.
        return ChallanLoader.getInstance().progressDialog != null && ChallanLoader.getInstance().progressDialog.isShowing();
    }

    @Test
    public void checkAllStoresEachStatusAndOpensTheChallanScreen() throws Exception {
        VehicleStoreTest.store("GJ01AB0023", "MH12CD0456", "KA05GH1111");
        MainActivity activity = VehicleStoreTest.launch();
        int before = stub.requests();
        activity.findViewById(R.id.btn_check_status).performClick();
        // The spinner is up as soon as the click returns, before any answer has arrived.
        assertTrue(spinnerShowing());
        // Waits for the challan screen to start; by then exactly three requests, one per vehicle,
        // have reached the stub and the spinner is gone.
        AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(3, stub.requests() - before);
        assertFalse(spinnerShowing());
        // Each row reads: vehicle | paid count and amount | unpaid count and amount | check time;
        // a vehicle with no challans still gets zeros and a stamp.
        assertTrue(VehicleStoreTest.rowText(activity, 0).matches("GJ01AB0023 \\| 1 Memo 300 RS \\| 2 Memo 1500 RS \\| " + CHECK_TIME));
        assertTrue(VehicleStoreTest.rowText(activity, 1).matches("MH12CD0456 \\| 2 Memo 700 RS \\| 0 Memo 0 RS \\| " + CHECK_TIME));
        assertTrue(VehicleStoreTest.rowText(activity, 2).matches("KA05GH1111 \\| 0 Memo 0 RS \\| 0 Memo 0 RS \\| " + CHECK_TIME));
        View screen = activity.getWindow().getDecorView();
        // Worked totals: paid memos 1+2+0 = 3, unpaid 2+0+0 = 2, and the fine adds both kinds,
        // 300+700 paid plus 1500 unpaid = ₹2500.
        assertEquals("3", AppTestSupport.text(screen, R.id.main_tv_paidMemo));
        assertEquals("2", AppTestSupport.text(screen, R.id.main_tv_unPaidMemo));
        assertEquals("₹2500", AppTestSupport.text(screen, R.id.main_tv_TotalFine));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChallanStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("unpaidChallanCount", -1));
        assertEquals(3, intent.getIntExtra("paidChallanCount", -1));
        // The lists follow row order: GJ01AB0023 gives paid item 0 and MH12CD0456 gives items 1
        // and 2. Item 2 therefore carries that number and the form state of its own answer.
        List<PaidChallanItem> paid = (List<PaidChallanItem>) intent.getSerializableExtra("paidChallanList");
        assertEquals("MH12CD0456", paid.get(2).getVehicleNo());
        assertTrue(paid.get(2).getForDownloadingPaidChalan().getViewstate().length() > 0);
        // Unpaid items 0 and 1 both come from GJ01AB0023, the only vehicle here with unpaid
        // challans.
        List<UnpaidChallanItem> unpaid = (List<UnpaidChallanItem>) intent.getSerializableExtra("unpaidChallanList");
        assertEquals("GJ01AB0023", unpaid.get(1).getVehicleNo());
    }

    @Test
    public void checkOneChecksThatVehicleAlone() throws Exception {
        VehicleStoreTest.store("GJ01AB0023", "KA05GH1111");
        MainActivity activity = VehicleStoreTest.launch();
        int before = stub.requests();
        // KA05GH1111 has no challans, so the check makes one request, shows the no_challan
        // snackbar and opens no screen.
        VehicleStoreTest.row(activity, 1).performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.snackbarText(activity) != null);
        assertEquals(activity.getString(R.string.no_challan), AppTestSupport.snackbarText(activity));
        assertEquals(1, stub.requests() - before);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The row that was not clicked still shows '-' where a check time would be.
        assertTrue(VehicleStoreTest.rowText(activity, 0).endsWith("| -"));
        assertTrue(VehicleStoreTest.rowText(activity, 1).matches(".*" + CHECK_TIME));

        // Clicking the first row opens the screen with only that vehicle's two unpaid challans and
        // one paid challan.
        VehicleStoreTest.row(activity, 0).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("unpaidChallanCount", -1));
        assertEquals(1, intent.getIntExtra("paidChallanCount", -1));
    }

    @Test
    public void requestErrorsShowTheirDialogs() throws Exception {
        VehicleStoreTest.store("GJ01AB0023");
        MainActivity main = VehicleStoreTest.launch();
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the check stops before any request and shows the network alert.
        // The saved NetworkInfo is put back afterwards so the later steps can reach the stub.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int before = stub.requests();
        main.findViewById(R.id.btn_check_status).performClick();
        AppTestSupport.idle();
        assertEquals(main.getString(R.string.network_alert), AppTestSupport.dialogMessage());
        assertEquals(before, stub.requests());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // non-200: the stub refuses form-state values that it did not issue
        PaidChallanItem forged = statusFromStub("GJ01AB0023").getPaidChallan().get(0);
        // The item keeps its own vehicle and challan number, so the file it would have written has
        // a known name to check for.
        ForDownloadingPaidChalan state = new ForDownloadingPaidChalan();
        state.setViewstate("forged");
        state.setViewstateGenerator("forged");
        state.setEventValidation("forged");
        forged.setForDownloadingPaidChalan(state);
        ArrayList<PaidChallanItem> paid = new ArrayList<>(List.of(forged));
        ChallanStatusActivity activity = statusScreen(new ArrayList<>(), paid);
        // Granted first, so the click reaches the request rather than the permission prompt.
        grantStorage();
        challanRow(activity, R.id.rv_paid_challan, 0).findViewById(R.id.row_ib_download).performClick();
        // An error status ends in a dialog titled Error, with the spinner closed and no file
        // written.
        AppTestSupport.waitUntil(() -> "Error".equals(dialogTitle()));
        assertFalse(spinnerShowing());
        assertFalse(saved("GJ01AB00231_challan_GJ-P-2001.pdf").exists());

        // failure: nothing listens on the port
        int port;
        // Binding port 0 gets a free loopback port; closing the socket leaves a port nothing
        // listens on, so the call cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        ChallanService closed = new Retrofit.Builder().baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/")
                .build().create(ChallanService.class);
        // Drives the loader directly with this unconnected service and an empty success callback.
        ChallanLoader.getInstance().executeRequest(activity, closed.getChallanStatus("GJ01AB0023", "test"), response -> {
        }, true, true, false);
        AppTestSupport.waitUntil(() -> activity.getString(R.string.alert).equals(dialogTitle()));
        // The alert's message names the port, so it carries the connection failure's own text.
        assertTrue(AppTestSupport.dialogMessage().contains(String.valueOf(port)));
        assertFalse(spinnerShowing());
    }

    @Test
    public void statusScreenShowsTabsNewestFirstAndGoesBack() {
        ArrayList<UnpaidChallanItem> unpaid = new ArrayList<>();
        // Input order is A, C, B, with C and B sharing the later date.
        String[][] challans = {{"GJ01AB0023", "A", "12/03/2026"}, {"DL03EF0789", "C", "02/08/2026"}, {"GJ01AB0023", "B", "02/08/2026"}};
        for (String[] challan : challans) {
            UnpaidChallanItem item = new UnpaidChallanItem();
            item.setVehicleNo(challan[0]);
            item.setUnpaidChallanNumber(challan[1]);
            item.setUnpaidChallanDate(challan[2]);
            unpaid.add(item);
        }
        ChallanStatusActivity activity = statusScreen(unpaid, new ArrayList<>());
        TabLayout tabs = activity.findViewById(R.id.dashboard_tablayout);
        // The tab titles show how many challans each list holds.
        assertEquals("Unpaid (3)", tabs.getTabAt(0).getText().toString());
        assertEquals("Paid (0)", tabs.getTabAt(1).getText().toString());
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            order.append(AppTestSupport.text(challanRow(activity, R.id.rv_unpaid_challan, i), R.id.row_tv_challan_no));
        }
        // Newest first: B and C come before A, with B ahead of C at the same date.
        assertEquals("BCA", order.toString());
        // With unpaid challans present and no paid ones, only the paid tab shows its no-record
        // text, and its list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.unpaidchallan_tv_norecord).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paidchallan_tv_norecord).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_paid_challan).getVisibility());

        // The toolbar's home item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadAsksForStorageThenSavesThePdfAndOpensIt() throws Exception {
        ChallanStatusActivity activity = statusScreen(new ArrayList<>(), statusFromStub("GJ01AB0023").getPaidChallan());
        View download = challanRow(activity, R.id.rv_paid_challan, 0).findViewById(R.id.row_ib_download);
        int before = stub.requests();
        download.performClick();
        // Without storage permission the click only asks for it, with request code 5, and sends
        // nothing to the stub.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(before, stub.requests());

        grantStorage();
        // The expected name is the vehicle number GJ01AB0023 followed by 1, then _challan_ and the
        // challan number GJ-P-2001.
        File file = saved("GJ01AB00231_challan_GJ-P-2001.pdf");
        file.getParentFile().mkdirs();
        // An older file already holds this name; after the download it must hold the PDF.
        Files.write(file.toPath(), "an older download".getBytes(StandardCharsets.UTF_8));
        download.performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.snackbarText(activity) != null);
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("GJ-P-2001"));

        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity");
        // Registers a viewer activity for application/pdf so the open action has something to
        // resolve to.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        shadowOf(activity).clearNextStartedActivities();
        // FileProvider keeps the roots of the test that first used it; this test's storage differs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The snackbar's action opens the saved file through a content URI under the app's
        // FileProvider authority, with a read grant.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content", open.getData().getScheme());
        assertEquals("com.minolio.rto_echallan", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("GJ01AB00231_challan_GJ-P-2001.pdf"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void aSecondDownloadClosesTheFirstSpinner() throws Exception {
        ChallanStatusActivity activity = statusScreen(new ArrayList<>(), statusFromStub("MH12CD0456").getPaidChallan());
        View row = challanRow(activity, R.id.rv_paid_challan, 0);
        // Row 0 is the vehicle's newer paid challan.
        assertEquals("MH-P-3002", AppTestSupport.text(row, R.id.row_tv_challan_no)); // newest first
        grantStorage();
        row.findViewById(R.id.row_ib_download).performClick();
        // The first spinner is kept so the test can check that the second click dismissed it.
        Dialog first = ChallanLoader.getInstance().progressDialog;
        row.findViewById(R.id.row_ib_download).performClick();
        assertFalse(first.isShowing());
        OkHttpClient client = (OkHttpClient) ApiClient.getInstance().getRetrofit().callFactory();
        // Waits on OkHttp's dispatcher until both downloads are done; idling then runs their
        // callbacks on the main looper.
        AppTestSupport.waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        AppTestSupport.idle();
        assertFalse(spinnerShowing());
        // The name is MH12CD0456 followed by 2, then _challan_ and MH-P-3002.
        assertTrue(saved("MH12CD04562_challan_MH-P-3002.pdf").exists());
    }

    @Test
    public void downloadRefusesANameOutsideTheFolder() throws Exception {
        ArrayList<PaidChallanItem> paid = statusFromStub("GJ01AB0023").getPaidChallan();
        // Parent-directory steps in the vehicle number would put the file outside the folder. The
        // request still goes out, but nothing is saved and no snackbar appears.
        paid.get(0).setVehicleNo("../../outside");
        ChallanStatusActivity activity = statusScreen(new ArrayList<>(), paid);
        grantStorage();
        int before = stub.requests();
        challanRow(activity, R.id.rv_paid_challan, 0).findViewById(R.id.row_ib_download).performClick();
        // Waits until the request has reached the stub and the spinner has closed.
        AppTestSupport.waitUntil(() -> stub.requests() > before && !spinnerShowing());
        AppTestSupport.idle();
        assertNull(AppTestSupport.snackbarText(activity));
        // RTO EChallan/../../outside1_… resolves to one level above external storage, which is the
        // path checked here.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "../outside1_challan_GJ-P-2001.pdf").exists());
    }

    @Test
    public void combinedChallanListShowsBothLayoutsAndDownloads() throws Exception {
        // Both lists are empty; the screen only hosts the adapter built below.
        ChallanStatusActivity activity = statusScreen(new ArrayList<>(), new ArrayList<>());
        PaidChallanItem paid = statusFromStub("GJ01AB0023").getPaidChallan().get(0);
        ChallanAdapter adapter = new ChallanAdapter(activity);
        // The first CommonModel argument picks the layout: true gives an UnpaidViewHolder with no
        // download button, and false a PaidViewHolder. The paid row carries the stub item's
        // fields, serial number and form state.
        adapter.setChallans(List.of(
                new CommonModel(true, "DL03EF0789", "02/08/2026", "2000", "Drunk driving", "DL-UP-4001", "Ring Road, Delhi"),
                new CommonModel(false, paid.getVehicleNo(), paid.getPaidChallanDate(), paid.getPaidChallanAmount(), paid.getPaidChallanViolationType(),
                        paid.getPaidChallanNumber(), paid.getPaidChallanViolationPlace(), paid.getSrNo(), paid.getForDownloadingPaidChalan())));
        FrameLayout parent = new FrameLayout(activity);
        // Holders are created and bound by hand, without a RecyclerView, so both view types can be
        // tested from one adapter.
        RecyclerView.ViewHolder unpaidRow = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(unpaidRow, 0);
        RecyclerView.ViewHolder paidRow = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(paidRow, 1);
        assertTrue(unpaidRow instanceof ChallanAdapter.UnpaidViewHolder);
        assertNull(unpaidRow.itemView.findViewById(R.id.row_ib_download));
        // The challan number is shown after a space, and the amount as ₹, a space and the number.
        assertEquals(" DL-UP-4001", AppTestSupport.text(unpaidRow.itemView, R.id.row_tv_challan_no));
        assertTrue(paidRow instanceof ChallanAdapter.PaidViewHolder);
        assertEquals("₹ 300", AppTestSupport.text(paidRow.itemView, R.id.row_tv_challan_amount));

        grantStorage();
        // Downloading from this adapter's paid row writes the same file as the status screen does.
        paidRow.itemView.findViewById(R.id.row_ib_download).performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.snackbarText(activity) != null);
        assertTrue(new String(Files.readAllBytes(saved("GJ01AB00231_challan_GJ-P-2001.pdf").toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
    }
}
