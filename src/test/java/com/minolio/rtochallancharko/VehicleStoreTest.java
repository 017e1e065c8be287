/*
 * Drives MainActivity against the VehicleNoDao store. Helpers write and read vehicle numbers
 * directly through the DAO singleton, launch the activity, and read rows of the rv_vehicle list
 * and texts through AppTestSupport. Each test starts from freshStore(), so the store holds only
 * what that test wrote. Add and edit go through the latest dialog known to ShadowDialog.
 * Assertions cover stored order, the formatted form of entered numbers, summary totals, and which
 * of the empty-state text, the list and the check button are visible.
 */
package com.minolio.rtochallancharko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.activity.MainActivity;
import com.minolio.rtochallancharko.model.vehicle_no.VehicleNoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.db.VehicleNoDao;

/** The saved vehicles in MainActivity, the summary, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class VehicleStoreTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStore();
    }

    /**
     * Inserts in argument order with only the number set, leaving every other field at the
     * VehicleNoModel default.
     */
    static void store(String... numbers) {
        for (String number : numbers) {
            VehicleNoModel vehicle = new VehicleNoModel();
            vehicle.setVehicleNo(number);
            VehicleNoDao.getInstance().insertVehicleNo(vehicle);
        }
    }

    /**
     * Keeps the DAO's order; the tests compare against ordered lists, so a changed order fails
     * them.
     */
    static List<String> stored() {
        List<String> numbers = new ArrayList<>();
        for (VehicleNoModel vehicle : VehicleNoDao.getInstance().getAllVehicleNos()) {
            numbers.add(vehicle.getVehicleNo());
        }
        return numbers;
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued main-thread work run so the list and summary are filled before any
        // assertion.
        AppTestSupport.idle();
        return activity;
    }

    static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_vehicle);
        // The list binds holders only for laid-out positions, so the row must be scrolled in
        // first; an unbound position gives a null holder and this line would throw.
        list.scrollToPosition(position);
        AppTestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Number, paid, unpaid and last-checked texts of a row. */
    static String rowText(MainActivity activity, int position) {
        // Fields are joined with " | "; a vehicle never checked gives e.g. "GJ01AB0023 | 0 Memo 0
        // RS | 0 Memo 0 RS | -".
        View row = row(activity, position);
        return AppTestSupport.text(row, R.id.row_tv_vehicleno) + " | " + AppTestSupport.text(row, R.id.row_tv_paidStatus)
                + " | " + AppTestSupport.text(row, R.id.row_tv_unpaidStatus) + " | " + AppTestSupport.text(row, R.id.row_tv_lastUpdated);
    }

    static int rowCount(MainActivity activity) {
        // Counts the adapter's items, so rows scrolled off screen still count.
        return ((RecyclerView) activity.findViewById(R.id.rv_vehicle)).getAdapter().getItemCount();
    }

    static boolean visible(MainActivity activity, int id) {
        // Only VISIBLE counts; both GONE and INVISIBLE give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static EditText openAddDialog(MainActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        return vehicleField();
    }

    static EditText vehicleField() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is already closed, instead of returning a field from
        // a hidden dialog.
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.fragment_et_fullvehical_no);
    }

    static void pressAdd() {
        // Does not idle, so callers check the store right after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomsheet_btn_add_vehicle).performClick();
    }

    static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void listAndSummaryShowTheStoredVehicles() {
        MainActivity empty = launch();
        assertTrue(visible(empty, R.id.paidchallan_tv_norecord));
        assertFalse(visible(empty, R.id.rv_vehicle));
        assertFalse(visible(empty, R.id.btn_check_status));

        store("GJ01AB0023", "MH12CD0456");
        VehicleNoModel status = new VehicleNoModel();
        status.setPaid("2");
        status.setUnpaid("1");
        status.setTotalPaidAmount("700");
        status.setTotalUnPaidAmount("500");
        status.setLastChecked("01-Dec-2026 10:30 AM");
        // Status goes only to the second stored vehicle, whose id is passed as a string; the first
        // keeps its zeros.
        VehicleNoDao.getInstance().updateStatus(status, String.valueOf(VehicleNoDao.getInstance().getAllVehicleNos().get(1).getVehicleID()));

        // A second launch is needed, because the first activity still shows the empty store.
        MainActivity activity = launch();
        assertFalse(visible(activity, R.id.paidchallan_tv_norecord));
        assertTrue(visible(activity, R.id.btn_check_status));
        assertEquals(2, rowCount(activity));
        assertEquals("GJ01AB0023 | 0 Memo 0 RS | 0 Memo 0 RS | -", rowText(activity, 0));
        assertEquals("MH12CD0456 | 2 Memo 700 RS | 1 Memo 500 RS | 01-Dec-2026 10:30 AM", rowText(activity, 1));
        View screen = activity.getWindow().getDecorView();
        // Totals from the one updated vehicle: 2 paid plus 1 unpaid makes 3 memos, and 700 plus
        // 500 makes ₹1200. The total fine has no space after ₹, unlike the other two fines.
        assertEquals("2", AppTestSupport.text(screen, R.id.main_tv_vehicles));
        assertEquals("2", AppTestSupport.text(screen, R.id.main_tv_paidMemo));
        assertEquals("1", AppTestSupport.text(screen, R.id.main_tv_unPaidMemo));
        assertEquals("3", AppTestSupport.text(screen, R.id.main_tv_totalMemo));
        assertEquals("₹ 700", AppTestSupport.text(screen, R.id.main_tv_paidFine));
        assertEquals("₹ 500", AppTestSupport.text(screen, R.id.main_tv_unPaidFine));
        assertEquals("₹1200", AppTestSupport.text(screen, R.id.main_tv_TotalFine));
    }

    @Test
    public void addStoresTheFormattedNumberFromButtonOrKeyboard() {
        MainActivity activity = launch();
        EditText field = openAddDialog(activity);
        // Expected to be stored as GJ01AB0023: the first digit run is padded to two digits and the
        // last to four.
        field.setText("GJ1AB23");
        pressAdd();
        // A valid number closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("GJ01AB0023"), stored());
        assertEquals(1, rowCount(activity));
        assertTrue(rowText(activity, 0).startsWith("GJ01AB0023 |"));
        assertTrue(visible(activity, R.id.btn_check_status));

        field = openAddDialog(activity);
        // Lower case is upper-cased and padded as well: mh12cd456 becomes MH12CD0456. The
        // keyboard's search action adds the number just as the button does.
        field.setText("mh12cd456");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("GJ01AB0023", "MH12CD0456"), stored());
        assertEquals(2, rowCount(activity));
    }

    @Test
    public void validationRulesRefuseBadNumbers() {
        MainActivity activity = launch();
        String error = activity.getString(R.string.error_validno);
        EditText field = openAddDialog(activity);
        // too short, too long, two runs, a leading digit, a first digit run too long for 2, a
        // second one too long for 4
        for (String bad : new String[]{"GJ1A", "GJ01AB12345", "GJAB1234", "1GJ01AB12", "GJ123AB12", "GJ1AB12345"}) {
            // Cleared each time, so the error checked below comes from this input alone.
            field.setError(null);
            field.setText(bad);
            pressAdd();
            // The bad input is the assertion message, so a failure names the number that got
            // through.
            assertEquals(bad, error, String.valueOf(field.getError()));
            assertTrue(bad, ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(List.of(), stored());

        // Spaces are dropped and lower case is accepted, so this becomes GJ01AB0023 with no error.
        field.setText(" gj 1 ab 23 ");
        pressAdd();
        assertNull(field.getError());
        assertEquals(List.of("GJ01AB0023"), stored());
    }

    @Test
    public void editChangesOnlyThatRowAndCancelLeavesEditMode() {
        store("GJ01AB0023", "MH12CD0456");
        MainActivity activity = launch();
        row(activity, 1).findViewById(R.id.row_iv_update_number).performClick();
        // The edit dialog opens with that row's number already filled in.
        EditText field = vehicleField();
        assertEquals("MH12CD0456", field.getText().toString());
        field.setText("DL3EF789");
        pressAdd();
        // DL3EF789 is formatted to DL03EF0789 and replaces the second entry in place, keeping the
        // order.
        assertEquals(List.of("GJ01AB0023", "DL03EF0789"), stored());
        assertTrue(rowText(activity, 0).startsWith("GJ01AB0023 |"));
        assertTrue(rowText(activity, 1).startsWith("DL03EF0789 |"));

        row(activity, 0).findViewById(R.id.row_iv_update_number).performClick();
        ShadowDialog.getLatestDialog().cancel();
        AppTestSupport.idle();
        // field still refers to the EditText fetched for the first edit; the cancel must leave it
        // empty.
        assertEquals("", field.getText().toString());
        openAddDialog(activity).setText("KA5GH1111");
        pressAdd();
        // The next add appends a third entry instead of overwriting the first row, so the cancel
        // left edit mode.
        assertEquals(List.of("GJ01AB0023", "DL03EF0789", "KA05GH1111"), stored());
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() {
        store("GJ01AB0023", "MH12CD0456");
        MainActivity activity = launch();
        row(activity, 0).findViewById(R.id.row_iv_delete).performClick();
        assertEquals(activity.getString(R.string.sure_delete), AppTestSupport.dialogMessage());
        // Answering no must leave both the store and the list unchanged.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("GJ01AB0023", "MH12CD0456"), stored());
        assertEquals(2, rowCount(activity));

        row(activity, 0).findViewById(R.id.row_iv_delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("MH12CD0456"), stored());
        assertEquals(1, rowCount(activity));
        // The vehicle count in the summary follows a delete without a relaunch.
        assertEquals("1", AppTestSupport.text(activity.getWindow().getDecorView(), R.id.main_tv_vehicles));
        assertTrue(rowText(activity, 0).startsWith("MH12CD0456 |"));

        row(activity, 0).findViewById(R.id.row_iv_delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), stored());
        // Deleting the last vehicle brings back the empty state in the same activity.
        assertTrue(visible(activity, R.id.paidchallan_tv_norecord));
        assertFalse(visible(activity, R.id.rv_vehicle));
        assertFalse(visible(activity, R.id.btn_check_status));
    }
}
