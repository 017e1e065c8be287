/*
 * Keeps the saved vehicle numbers in one SQLite table, reached through a single lazily made
 * DbHelper that is built on the application context. Rows are added from ContentValues the caller
 * builds and read back in id order. They are later changed by id: updateStatus rewrites the five
 * status columns after a check, while updateVehicle changes only the number. App.onCreate must
 * have run before the first getInstance, since the helper takes its context from there.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minolio.rtochallancharko.App;
import com.minolio.rtochallancharko.model.vehicle_no.VehicleNoModel;

/**
 * The device's vehicle store: one table of saved numbers with the status of their last check. A
 * new row reads as never checked, with counts and amounts "0".
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "VehicleNo";
    /**
     * Made on the first call and kept for the process. AppTestSupport.freshStore reads and clears
     * this field by its name through reflection, so renaming it breaks the tests.
     */
    private static DbHelper instance;

    /**
     * Synchronized, so two threads racing on the first call cannot build two helpers over the same
     * file.
     */
    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper(App.getInstance());
        }
        return instance;
    }

    private DbHelper(Context context) {
        super(context, "rto_echallan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so an id a caller still
        // holds never comes to point at a later vehicle.
        db.execSQL("CREATE TABLE " + TABLE + " (VehicleID INTEGER PRIMARY KEY AUTOINCREMENT, VehicleNo TEXT NOT NULL, "
                + "Paid TEXT NOT NULL DEFAULT '0', Unpaid TEXT NOT NULL DEFAULT '0', LastChecked TEXT NOT NULL DEFAULT 'never', "
                + "TotalPaidAmount TEXT NOT NULL DEFAULT '0', TotalUnPaidAmount TEXT NOT NULL DEFAULT '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertVehicleNo(ContentValues values) {
        // The values go in as given; when only VehicleNo is set, the column defaults fill in the
        // rest of the row.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor getAllVehicleNos() {
        // Returns all columns in ascending VehicleID order, which is insertion order; the cursor
        // is returned open for the caller.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "VehicleID");
    }

    /**
     * vehicleId is the row id as text; an id that matches no row changes nothing.
     */
    public void updateStatus(VehicleNoModel vehicle, String vehicleId) {
        ContentValues values = new ContentValues();
        values.put("Paid", vehicle.getPaid());
        values.put("Unpaid", vehicle.getUnpaid());
        values.put("TotalPaidAmount", vehicle.getTotalPaidAmount());
        values.put("TotalUnPaidAmount", vehicle.getTotalUnPaidAmount());
        values.put("LastChecked", vehicle.getLastChecked());
        getWritableDatabase().update(TABLE, values, "VehicleID = ?", new String[]{vehicleId});
    }

    public void updateVehicle(VehicleNoModel vehicle, String vehicleId) {
        ContentValues values = new ContentValues();
        values.put("VehicleNo", vehicle.getVehicleNo());
        getWritableDatabase().update(TABLE, values, "VehicleID = ?", new String[]{vehicleId});
    }

    public void delete(int vehicleId) {
        getWritableDatabase().delete(TABLE, "VehicleID = ?", new String[]{String.valueOf(vehicleId)});
    }
}
