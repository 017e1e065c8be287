/*
 * Plain holder that carries one vehicle row between the store and the screens.
 * DbHelper.updateStatus reads its two counts, two amounts and lastChecked, while updateVehicle
 * reads only vehicleNo.
 */
package com.minolio.rtochallancharko.model.vehicle_no;

/**
 * One saved vehicle and the status of its last check. Counts and amounts are kept as text, as the
 * store holds them.
 */
public class VehicleNoModel {
    /**
     * Row id in the store; DbHelper's update methods take the id as a separate text argument
     * rather than reading it from here.
     */
    private int vehicleID;
    private String vehicleNo;
    private String paid;
    private String unpaid;
    /**
     * Text shown for the last check; a row never checked holds 'never', the store's default.
     */
    private String lastChecked;
    private String totalPaidAmount;
    private String totalUnPaidAmount;

    public int getVehicleID() {
        return vehicleID;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getPaid() {
        return paid;
    }

    public String getUnpaid() {
        return unpaid;
    }

    public String getLastChecked() {
        return lastChecked;
    }

    public String getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public String getTotalUnPaidAmount() {
        return totalUnPaidAmount;
    }

    public void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setUnpaid(String unpaid) {
        this.unpaid = unpaid;
    }

    public void setLastChecked(String lastChecked) {
        this.lastChecked = lastChecked;
    }

    public void setTotalPaidAmount(String totalPaidAmount) {
        this.totalPaidAmount = totalPaidAmount;
    }

    public void setTotalUnPaidAmount(String totalUnPaidAmount) {
        this.totalUnPaidAmount = totalUnPaidAmount;
    }
}
