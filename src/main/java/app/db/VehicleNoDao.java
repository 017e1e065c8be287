/*
 * Maps saved vehicle numbers between VehicleNoModel objects and the database rows handled by
 * DbHelper. An insert writes only the vehicle number, a read turns each row of DbHelper's cursor
 * into a model, and updates and deletes pass straight through to DbHelper by VehicleID.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.minolio.rtochallancharko.model.vehicle_no.VehicleNoModel;

import app.database.DbHelper;

import java.util.ArrayList;

public class VehicleNoDao {
    static VehicleNoDao instance = null;

    public static synchronized VehicleNoDao getInstance() {
        if (instance == null) {
            instance = new VehicleNoDao();
        }
        return instance;
    }

    /**
     * Only VehicleNo goes into the row values; the model's ID, counts, amounts and LastChecked are
     * not written here, and updateStatus sets those later.
     */
    public void insertVehicleNo(VehicleNoModel vehicleNoModel) {
        ContentValues values = new ContentValues();
        values.put("VehicleNo", vehicleNoModel.getVehicleNo());
        DbHelper.getInstance().insertVehicleNo(values);
    }

    public ArrayList<VehicleNoModel> getAllVehicleNos() {
        Cursor cursor = DbHelper.getInstance().getAllVehicleNos();
        ArrayList<VehicleNoModel> list = new ArrayList<>();
        // On an empty result moveToFirst returns false and the method returns an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                VehicleNoModel vehicleNo = new VehicleNoModel();
                vehicleNo.setVehicleID(cursor.getInt(cursor.getColumnIndex("VehicleID")));
                vehicleNo.setVehicleNo(cursor.getString(cursor.getColumnIndex("VehicleNo")));
                // Paid, Unpaid and both amount columns are read as strings, so callers must parse
                // them before doing arithmetic.
                vehicleNo.setPaid(cursor.getString(cursor.getColumnIndex("Paid")));
                vehicleNo.setUnpaid(cursor.getString(cursor.getColumnIndex("Unpaid")));
                vehicleNo.setLastChecked(cursor.getString(cursor.getColumnIndex("LastChecked")));
                vehicleNo.setTotalPaidAmount(cursor.getString(cursor.getColumnIndex("TotalPaidAmount")));
                vehicleNo.setTotalUnPaidAmount(cursor.getString(cursor.getColumnIndex("TotalUnPaidAmount")));
                list.add(vehicleNo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Writes the model's counts, amounts and LastChecked to the row whose VehicleID is vehicleId.
     */
    public void updateStatus(VehicleNoModel vehicleNoModel, String vehicleId) {
        DbHelper.getInstance().updateStatus(vehicleNoModel, vehicleId);
    }

    /**
     * Takes the row ID as a String like updateStatus, while delete takes it as an int.
     */
    public void updateVehicle(VehicleNoModel vehicle, String vehicleId) {
        DbHelper.getInstance().updateVehicle(vehicle, vehicleId);
    }

    public void delete(int vehicleId) {
        DbHelper.getInstance().delete(vehicleId);
    }
}
