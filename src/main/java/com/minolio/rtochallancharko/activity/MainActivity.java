/*
 * Main screen: lists the saved vehicle numbers from VehicleNoDao, shows paid and unpaid memo and
 * fine totals across them, and lets the user add, edit, delete and check them. A check runs the
 * chosen vehicles one at a time. startStatusCheck resets the counters and lists. checkNextVehicle
 * loads one vehicle's challans and, from the response callback, stores the counts, appends the
 * challans and calls itself for the next index. openChallanStatus runs once the index reaches the
 * list size. Adding and editing share one dialog, and isEditing decides whether
 * validateAndAddVehicle inserts or updates.
 */
package com.minolio.rtochallancharko.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.adapter.VehicleListAdapter;
import com.minolio.rtochallancharko.model.challan_status.ChallanStatusModel;
import com.minolio.rtochallancharko.model.challan_status.PaidChallanItem;
import com.minolio.rtochallancharko.model.challan_status.UnpaidChallanItem;
import com.minolio.rtochallancharko.model.vehicle_no.VehicleNoModel;
import com.minolio.rtochallancharko.util.DateUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.api.ChallanLoader;
import app.db.VehicleNoDao;
import app.listener.ActionListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends BaseActivity
{
    /**
     * Number of the vehicle now being checked or saved; the check callback stamps it on each of
     * that vehicle's challans.
     */
    String currentVehicleNo;
    /**
     * True while the shared dialog edits an existing row; cleared by updateVehicle or by
     * cancelling the dialog.
     */
    boolean isEditing;
    /**
     * Store id used both by the edit flow (set in onUpdateNumberClick) and by the check flow (set
     * per vehicle in checkNextVehicle).
     */
    int currentVehicleId;
    int selectedPosition;
    boolean backPressedOnce;
    /**
     * Index into the list passed to checkNextVehicle; startStatusCheck resets it to 0.
     */
    int currentVehicleIndex;
    public ArrayList<VehicleNoModel> vehicles;
    public ArrayList<UnpaidChallanItem> unpaidChallans;
    public ArrayList<PaidChallanItem> paidChallans;
    Snackbar snackbar;
    /**
     * Challan counts of the latest check, summed one per challan. They are static, so all
     * instances share them, and they are passed on to ChallanStatusActivity.
     */
    static int unpaidCount, paidCount;
    VehicleListAdapter vehicleAdapter;
    /**
     * Holds the single tapped row so a one-vehicle check can reuse startStatusCheck.
     */
    public ArrayList<VehicleNoModel> selectedVehicleList = new ArrayList<>();
    @BindView(R.id.rv_vehicle)
    RecyclerView rvVehicle;
    @BindView(R.id.btn_check_status)
    Button btnChekcStatus;
    @BindView(R.id.paidchallan_tv_norecord)
    TextView tvNoRecord;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.main_tv_vehicles)
    TextView tvVehicles;
    @BindView(R.id.main_tv_paidMemo)
    TextView tvPaidMemo;
    @BindView(R.id.main_tv_unPaidMemo)
    TextView tvUnPaidMemo;
    @BindView(R.id.main_tv_totalMemo)
    TextView tvTotalMemo;
    @BindView(R.id.main_tv_unPaidFine)
    TextView tvUnPaidFine;
    @BindView(R.id.main_tv_paidFine)
    TextView tvPaidFine;
    @BindView(R.id.main_tv_TotalFine)
    TextView tvTotalFine;
    private EditText vehicleNoEditText;
    private Button addVehicleButton;
    AlertDialog bottomDialog;

    /**
     * The next request is sent from the response callback of the previous one, so requests go out
     * one after another. The index flags work like this: with 3 vehicles, index 0 passes
     * first=true,last=false and index 2 passes false,true. When the index equals the size (right
     * away for an empty list), openChallanStatus runs instead.
     */
    synchronized void checkNextVehicle(final ArrayList<VehicleNoModel> vehicles)
    {
        if (currentVehicleIndex == vehicles.size())
        {
            openChallanStatus();
            return;
        }
        // The request carries the vehicle number and the device id under these two keys.
        HashMap<String, String> map = new HashMap<>();
        currentVehicleNo = vehicles.get(currentVehicleIndex).getVehicleNo();
        currentVehicleId = vehicles.get(currentVehicleIndex).getVehicleID();
        map.put("vehicleNo", currentVehicleNo);
        Log.d("DeviceID:::", DateUtil.getDeviceId());
        map.put("deviceId", DateUtil.getDeviceId());
        ChallanLoader.getInstance().loadChallan(
                MainActivity.this, map, 1, currentVehicleIndex == 0, vehicles.size() - 1 == currentVehicleIndex, false, response ->
                {
                    ChallanStatusModel model = null;
                    try
                    {
                        model = new Gson().fromJson(response.body().string(), ChallanStatusModel.class);
                        Log.d("error", model.toString());

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Without a model this vehicle is skipped, so the run still reaches its end.
                        currentVehicleIndex++;
                        checkNextVehicle(vehicles);
                        return;
                    }
                    // Advanced before saving and recursing, so the recursive call moves to the
                    // next vehicle.
                    currentVehicleIndex++;
                    // saveChallanStatus replaces the vehicles field from the store. The recursion
                    // still walks the list it was given as a parameter.
                    saveChallanStatus(currentVehicleId, model.getPaidChallanCount(), model.getUnpaidChallanCount(), model);
                    // The counts are strings, so the check compares them with "0"; when both are
                    // zero nothing is appended.
                    if (model.getPaidChallanCount().equals("0") && model.getUnpaidChallanCount().equals("0"))
                    {

                    }
                    else
                    {
                        // Each unpaid challan is tagged with the current vehicle number so the
                        // combined list still shows its owner, and the static counter grows by one
                        // per challan.
                        if (model.getUnpaidChallan().size() != 0)
                        {
                            for (int i = 0; i < model.getUnpaidChallan().size(); i++)
                            {
                                model.getUnpaidChallan().get(i).setVehicleNo(currentVehicleNo);
                                unpaidCount++;
                            }
                            unpaidChallans.addAll(model.getUnpaidChallan());
                        }

                        if (model.getPaidChallan().size() != 0)
                        {
                            // Paid challans also get the model's download value copied onto each
                            // item before the list is appended.
                            for (int i = 0; i < model.getPaidChallan().size(); i++)
                            {
                                model.getPaidChallan().get(i).setVehicleNo(currentVehicleNo);
                                model.getPaidChallan().get(i).setForDownloadingPaidChalan(model.getForDownloadingPaidChalan());
                                paidCount++;
                            }
                            paidChallans.addAll(model.getPaidChallan());
                        }
                    }
                    checkNextVehicle(vehicles);
                });
    }

    /**
     * Deletes from the store by id first, then from the list by position, so position must still
     * index the same row. The summary is added up again. Emptying the list hides the button and
     * the list and shows the no-record text.
     */
    void deleteVehicle(int position)
    {
        VehicleNoDao.getInstance().delete(vehicles.get(position).getVehicleID());
        vehicles.remove(position);
        updateSummary();
        if (vehicles.isEmpty())
        {
            btnChekcStatus.setVisibility(View.GONE);
            rvVehicle.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
        }
        vehicleAdapter.replaceVehicles(vehicles);
    }

    /**
     * Fills the dialog with the row's number and puts the cursor at the end. onUpdateNumberClick
     * sets currentVehicleId before calling this, and isEditing then makes validateAndAddVehicle
     * update that row instead of inserting.
     */
    void editVehicle(int position)
    {
        vehicleNoEditText.setText(vehicles.get(position).getVehicleNo());
        vehicleNoEditText.setSelection(vehicleNoEditText.getText().length());
        isEditing = true;
        bottomDialog.show();
    }

    /**
     * Exit needs two back presses. The first shows a snackbar and sets backPressedOnce. A second
     * press within DateUtil.DELAY_MILLIS goes to the default back handling. The posted runnable
     * clears the flag after the same delay.
     */
    @Override
    public void onBackPressed()
    {
        if (backPressedOnce)
        {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.press_again), DateUtil.DELAY_MILLIS).show();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                backPressedOnce = false;
            }
        }, DateUtil.DELAY_MILLIS);
    }

    /**
     * ButterKnife.bind must follow setContentView so the bound views exist. setupBottomDialog must
     * come before setupListeners, which uses the dialog's edit text and button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.cities));
        setupBottomDialog();
        setupListeners();
        updateVehicleList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.check_for_update)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
        else if (id == R.id.feedback)
        {
            startActivity(new Intent(MainActivity.this, ActivityFeedback.class));
        }
        else if (id == R.id.share)
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download RTO E-Memo app from Play Store to check for vehicle memo. Available on Play Store \nhttp://download.example/ememo ");
            startActivity(sendIntent);
        }
        else if (id == R.id.other_apps)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Apps+Studio")));
        }
        else if (id == R.id.about_us)
        {
            startActivity(new Intent(MainActivity.this, DeveloperActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_check_status)
    public void onViewClicked()
    {
        // Checks every saved vehicle, unlike a row tap, which checks only that row.
        startStatusCheck(vehicles);
    }

    /**
     * Also clears any error shown on the field, so a reopened dialog starts clean.
     */
    void clearInput()
    {
        vehicleNoEditText.setText("");
        vehicleNoEditText.setError(null);
    }

    void showInvalidVehicleError()
    {
        vehicleNoEditText.setError(getString(R.string.error_validno));
    }

    /**
     * With no challans of either kind, a snackbar says so and nothing opens. Otherwise both lists
     * and both static counts go to ChallanStatusActivity as intent extras.
     */
    synchronized void openChallanStatus()
    {
        if (paidChallans.size() == 0 && unpaidChallans.size() == 0)
        {
            snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_challan), Snackbar.LENGTH_LONG);
            snackbar.show();
        }
        else
        {

            Intent intent = new Intent(MainActivity.this, ChallanStatusActivity.class);
            intent.putExtra("unpaidChallanList", unpaidChallans);
            intent.putExtra("unpaidChallanCount", unpaidCount);
            intent.putExtra("paidChallanList", paidChallans);
            intent.putExtra("paidChallanCount", paidCount);
            startActivity(intent);
        }
    }

    /**
     * Reloads every row from the store into vehicles on each call. The adapter and its listener
     * are created only on the first non-empty load. Later callers pass the new list to
     * replaceVehicles themselves.
     */
    void updateVehicleList()
    {
        vehicles = VehicleNoDao.getInstance().getAllVehicleNos();
        if (vehicles.size() > 0)
        {
            updateSummary();
            tvNoRecord.setVisibility(View.GONE);
            btnChekcStatus.setVisibility(View.VISIBLE);
            rvVehicle.setVisibility(View.VISIBLE);
            if (vehicleAdapter == null)
            {
                vehicleAdapter = new VehicleListAdapter(vehicles, MainActivity.this);
                rvVehicle.setAdapter(vehicleAdapter);
                vehicleAdapter.setListener(new VehicleListAdapter.VehicleActionListener()
                {
                    @Override
                    public void onUpdateNumberClick(int position, int id)
                    {
                        selectedPosition = position;
                        currentVehicleId = id;
                        editVehicle(position);
                    }

                    @Override
                    public void onDeleteClick(final int position, int id)
                    {
                        // Deletion waits for confirmation. The No button maps to onError, which
                        // does nothing.
                        showConfirmDialog(getString(R.string.alert), getString(R.string.sure_delete), getString(R.string.yes), getString(R.string.no), new ActionListener()
                        {
                            @Override
                            public void onSuccess()
                            {
                                // Uses the position captured when delete was tapped.
                                deleteVehicle(position);
                            }

                            @Override
                            public void onError()
                            {

                            }
                        });
                    }

                    @Override
                    public void onRowClick(int position, VehicleNoModel model)
                    {
                        // Puts only the tapped vehicle into the list, so the check covers just
                        // that row.
                        selectedVehicleList.clear();
                        selectedVehicleList.add(model);
                        startStatusCheck(selectedVehicleList);
                    }
                });
                // A grid with one column, which lays the rows out as a plain vertical list.
                rvVehicle.setLayoutManager(new GridLayoutManager(MainActivity.this, 1));

            }


        }
        else
        {
            tvNoRecord.setVisibility(View.VISIBLE);
            btnChekcStatus.setVisibility(View.GONE);
            rvVehicle.setVisibility(View.GONE);
        }
    }

    /**
     * One dialog serves both add and edit. Cancelling it ends edit mode and clears the text and
     * error, so the next add starts empty.
     */
    void setupBottomDialog()
    {
        bottomDialog = new AlertDialog.Builder(this).create();
        //	inflating layout
        View view = getLayoutInflater().inflate(R.layout.bottom_dialog, null);
        LinearLayout mainLayout = view.findViewById(R.id.bottomsheet_ll_mainlayout);
        vehicleNoEditText = view.findViewById(R.id.fragment_et_fullvehical_no);
        addVehicleButton = view.findViewById(R.id.bottomsheet_btn_add_vehicle);
        bottomDialog.setOnCancelListener(dialog ->
        {
            if (isEditing)
            {
                isEditing = false;
            }
            clearInput();
        });
//	applying inflated layout to dialog
        bottomDialog.setView(view);
    }

    /**
     * The FAB opens the shared dialog. On the keyboard, the search action acts like pressing Add.
     * Any other editor action only hides the keyboard and returns false, leaving the default
     * handling in place. When nothing has focus, a new View supplies the window token.
     */
    void setupListeners()
    {
        fab.setOnClickListener((view) -> bottomDialog.show());
        vehicleNoEditText.setOnEditorActionListener((view, i, keyEvent) ->
        {
            InputMethodManager mgr =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getCurrentFocus();
            if (focusedView == null)
            {
                focusedView = new View(this);
            }
            if (i == EditorInfo.IME_ACTION_SEARCH)
            {
                addVehicleButton.performClick();
                mgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                return true;
            }
            mgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            return false;
        });
        addVehicleButton.setOnClickListener(view -> validateAndAddVehicle());
    }

    /**
     * Input must be 5 to 10 characters after trimming and removing spaces, and must split into
     * exactly four runs: letters, digits, letters, digits. For example, "MH 12 AB 1234" becomes
     * "MH12AB1234" and splits into MH, 12, AB, 1234, which passes. "MH12AB" gives only three runs
     * and shows the error. The second and fourth runs must pad to 2 and 4 characters through
     * DateUtil.padStart before the number is rebuilt.
     */
    void validateAndAddVehicle()
    {

        // Only plain spaces are removed; letter case is kept here and uppercased when saved.
        String input = vehicleNoEditText.getText().toString().trim().replace(" ", "");
        if (!(input.length() >= 5 && input.length() <= 10))
        {
            showInvalidVehicleError();
        }
        else
        {
            char[] vehicleNo = input.toCharArray();
            ArrayList<String> parts = new ArrayList<>();
            String currentPart = "";
            boolean isNumber = false;
            // Split the number into alternating runs of letters and digits.
            for (int i = 0; i < vehicleNo.length; i++)
            {
                String lastCharacter = "" + vehicleNo[i];
                boolean currentNumber = Character.isDigit(vehicleNo[i]);
                // isNumber starts false, so a leading digit first adds an empty run to parts,
                // which the check below refuses.
                if (currentNumber == isNumber)
                {
                    currentPart = currentPart + lastCharacter;
                }
                else
                {
                    // A change between letter and digit closes the current run and starts a new
                    // one with this character.
                    parts.add(currentPart);
                    currentPart = lastCharacter;
                }
                // The last run is only added here, after the final character.
                if (i == vehicleNo.length - 1)
                {
                    parts.add(currentPart);
                }
                isNumber = currentNumber;
            }
            // Restructuring the parts.
            boolean isStructured = true;
            if (parts.size() != 4 || parts.get(0).isEmpty() || DateUtil.padStart(parts.get(1), 2, '0').length() != 2 || DateUtil.padStart(parts.get(3), 4, '0').length() != 4)
            {
                isStructured = false;
            }
            if (isStructured)
            {
                // The rebuilt number is the four runs with the digit runs padded, so a row is
                // saved only in this shape.
                vehicleNo = (
                        parts.get(0) + DateUtil.padStart(parts.get(1), 2, '0') + parts.get(2) +
                                DateUtil.padStart(parts.get(3), 4, '0')).toCharArray();
                if (isEditing)
                {
                    updateVehicle(currentVehicleId, new String(vehicleNo));
                }
                else
                {
                    addVehicle(new String(vehicleNo));
                }
                // Runs after a save so the next open of the dialog is empty and without an error.
                clearInput();
            }
            else
            {
                showInvalidVehicleError();
            }
        }

    }

    /**
     * Sums the stored counts and amounts over every row. Each is parsed with Integer.valueOf, so
     * each row must hold numeric strings for these fields. For example, rows with paid/unpaid
     * "2"/"1" and "0"/"3" show 2 paid, 4 unpaid and 6 total memos.
     */
    synchronized void updateSummary()
    {
        tvVehicles.setText(vehicles.size() + "");
        int paidMemo = 0, unPaidMemo = 0, paidFine = 0, unPaidFine = 0;
        int totalMemo = 0;
        int totalFine = 0;
        for (int j = 0; j < vehicles.size(); j++)
        {
            totalMemo = totalMemo + (Integer.valueOf(vehicles.get(j).getPaid()) + Integer.valueOf(vehicles.get(j).getUnpaid()));
            paidMemo += Integer.valueOf(vehicles.get(j).getPaid());
            unPaidMemo += Integer.valueOf(vehicles.get(j).getUnpaid());
            paidFine += Integer.valueOf(vehicles.get(j).getTotalPaidAmount());
            unPaidFine += Integer.valueOf(vehicles.get(j).getTotalUnPaidAmount());
            totalFine = totalFine + (Integer.valueOf(vehicles.get(j).getTotalPaidAmount()) + Integer.valueOf(vehicles.get(j).getTotalUnPaidAmount()));
        }
        tvPaidFine.setText(getResources().getString(R.string.rs_symbol) + " " + paidFine);
        tvUnPaidFine.setText(getResources().getString(R.string.rs_symbol) + " " + unPaidFine);
        tvPaidMemo.setText(paidMemo + "");
        tvUnPaidMemo.setText(unPaidMemo + "");
        tvTotalMemo.setText(totalMemo + "");
        tvTotalFine.setText(getResources().getString(R.string.rs_symbol) + totalFine);
    }

    /**
     * Resets the index, static counters and result lists before the first request, so an earlier
     * run's results never mix into this one.
     */
    void startStatusCheck(ArrayList<VehicleNoModel> selectedVehicleList)
    {
        currentVehicleIndex = 0;
        unpaidCount = 0;
        paidCount = 0;
        unpaidChallans = new ArrayList<>();
        paidChallans = new ArrayList<>();
        checkNextVehicle(selectedVehicleList);
    }

    /**
     * Writes to the row with this id: the counts, a timestamp in the default locale with a 12-hour
     * clock, and the summed amounts. It then reloads the list, which also redraws the summary. For
     * example, paid challans of 500 and 300 store "800". Each amount must parse as an integer.
     */
    synchronized void saveChallanStatus(int vehicleId, String paidMemo, String unpaidMemo, ChallanStatusModel model)
    {
        VehicleNoModel vehicle = new VehicleNoModel();
        int paidFine = 0;
        int unPaidFine = 0;
        vehicle.setPaid(paidMemo);
        vehicle.setUnpaid(unpaidMemo);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        vehicle.setLastChecked(currentDateandTime);
        for (int i = 0; i < model.getPaidChallan().size(); i++)
        {
            paidFine += Integer.valueOf(model.getPaidChallan().get(i).getPaidChallanAmount());
        }
        for (int i = 0; i < model.getUnpaidChallan().size(); i++)
        {
            unPaidFine += Integer.valueOf(model.getUnpaidChallan().get(i).getUnpaidChallanAmount());
        }
        vehicle.setTotalPaidAmount(String.valueOf(paidFine));
        vehicle.setTotalUnPaidAmount(String.valueOf(unPaidFine));
        VehicleNoDao.getInstance().updateStatus(vehicle, String.valueOf(vehicleId));
        updateVehicleList();
        vehicleAdapter.replaceVehicles(vehicles);
    }

    /**
     * Stores the number uppercased, then reloads the list before replaceVehicles. On the first
     * add, that reload is what creates the adapter.
     */
    void addVehicle(String vehicleNo)
    {
        VehicleNoModel vehicle = new VehicleNoModel();
        currentVehicleNo = vehicleNo;
        vehicle.setVehicleNo(vehicleNo.toUpperCase());
        VehicleNoDao.getInstance().insertVehicleNo(vehicle);
        hideKeyboard();
        updateVehicleList();
        vehicleAdapter.replaceVehicles(vehicles);
        vehicleNoEditText.setText("");
        bottomDialog.dismiss();
    }

    /**
     * Rewrites the number of the row with this id. Edit mode is cleared before the list reloads,
     * so the next dialog open adds a new row.
     */
    void updateVehicle(int id, String vehicleNo)
    {
        VehicleNoModel vehicle = new VehicleNoModel();
        currentVehicleNo = vehicleNo;
        vehicle.setVehicleNo(vehicleNo.toUpperCase());
        VehicleNoDao.getInstance().updateVehicle(vehicle, String.valueOf(id));
        isEditing = false;
        hideKeyboard();
        updateVehicleList();
        vehicleNoEditText.setText("");
        bottomDialog.dismiss();
        vehicleAdapter.replaceVehicles(vehicles);
    }
}
