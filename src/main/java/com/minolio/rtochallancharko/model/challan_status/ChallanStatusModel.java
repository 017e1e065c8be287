/*
 * Gson target for a challan lookup reply that splits rows into a paid list and an unpaid list,
 * each with its own count string, plus one ForDownloadingPaidChalan object at the top level. It
 * and every nested type implement Serializable, so a whole parsed reply can go through Java
 * serialization. The JSON keys here are capitalised, unlike the camel-case keys inside the item
 * classes.
 */
package com.minolio.rtochallancharko.model.challan_status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChallanStatusModel implements Serializable {

    @SerializedName("ForDownloadingPaidChalan")
    private ForDownloadingPaidChalan forDownloadingPaidChalan;

    @SerializedName("PaidChallan")
    private ArrayList<PaidChallanItem> paidChallan;

    /**
     * Read as text, and nothing here checks it against the size of paidChallan; a missing key
     * leaves it null, as it does for each list.
     */
    @SerializedName("PaidChallanCount")
    private String paidChallanCount;

    @SerializedName("UnpaidChallan")
    private ArrayList<UnpaidChallanItem> unpaidChallan;

    @SerializedName("UnpaidChallanCount")
    private String unpaidChallanCount;

    private String vehicleNo;

    public ForDownloadingPaidChalan getForDownloadingPaidChalan() {
        return forDownloadingPaidChalan;
    }

    public ArrayList<PaidChallanItem> getPaidChallan() {
        return paidChallan;
    }

    public String getPaidChallanCount() {
        return paidChallanCount;
    }

    public ArrayList<UnpaidChallanItem> getUnpaidChallan() {
        return unpaidChallan;
    }

    public String getUnpaidChallanCount() {
        return unpaidChallanCount;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setForDownloadingPaidChalan(ForDownloadingPaidChalan forDownloadingPaidChalan) {
        this.forDownloadingPaidChalan = forDownloadingPaidChalan;
    }

    public void setPaidChallan(ArrayList<PaidChallanItem> paidChallan) {
        this.paidChallan = paidChallan;
    }

    public void setPaidChallanCount(String paidChallanCount) {
        this.paidChallanCount = paidChallanCount;
    }

    public void setUnpaidChallan(ArrayList<UnpaidChallanItem> unpaidChallan) {
        this.unpaidChallan = unpaidChallan;
    }

    public void setUnpaidChallanCount(String unpaidChallanCount) {
        this.unpaidChallanCount = unpaidChallanCount;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Leaves out vehicleNo; each list prints through its items' own toString, and a null field
     * prints as the word null.
     */
    @Override
    public String toString() {
        return
                "ChallanStatusModel{" +
                        "forDownloadingPaidChalan = '" + forDownloadingPaidChalan + '\'' +
                        ",unpaidChallan = '" + unpaidChallan + '\'' +
                        ",paidChallan = '" + paidChallan + '\'' +
                        ",unpaidChallanCount = '" + unpaidChallanCount + '\'' +
                        ",paidChallanCount = '" + paidChallanCount + '\'' +
                        "}";
    }
}
