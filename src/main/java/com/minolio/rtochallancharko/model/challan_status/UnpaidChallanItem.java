/*
 * Gson target for one unpaid challan row, reading five camel-case keys for amount, date, number,
 * place and violation type. Unlike PaidChallanItem it has no srNo and no download object. Every
 * value is a string left as received, so a missing key leaves its field null and formatting of
 * amounts or dates is up to the caller.
 */
package com.minolio.rtochallancharko.model.challan_status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnpaidChallanItem implements Serializable {
    @SerializedName("unpaidChallanAmount")
    private String unpaidChallanAmount;

    /**
     * In CommonModel the date is the single challanDate field, which comes third in the unpaid
     * constructor after status and vehicle number, not next to the other unpaid values.
     */
    @SerializedName("unpaidChallanDate")
    private String unpaidChallanDate;

    @SerializedName("unpaidChallanNumber")
    private String unpaidChallanNumber;

    @SerializedName("unpaidChallanViolationPlace")
    private String unpaidChallanViolationPlace;

    @SerializedName("unpaidChallanViolationType")
    private String unpaidChallanViolationType;

    private String vehicleNo;

    public String getUnpaidChallanAmount() {
        return unpaidChallanAmount;
    }

    public String getUnpaidChallanDate() {
        return unpaidChallanDate;
    }

    public String getUnpaidChallanNumber() {
        return unpaidChallanNumber;
    }

    public String getUnpaidChallanViolationPlace() {
        return unpaidChallanViolationPlace;
    }

    public String getUnpaidChallanViolationType() {
        return unpaidChallanViolationType;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setUnpaidChallanAmount(String unpaidChallanAmount) {
        this.unpaidChallanAmount = unpaidChallanAmount;
    }

    public void setUnpaidChallanDate(String unpaidChallanDate) {
        this.unpaidChallanDate = unpaidChallanDate;
    }

    public void setUnpaidChallanNumber(String unpaidChallanNumber) {
        this.unpaidChallanNumber = unpaidChallanNumber;
    }

    public void setUnpaidChallanViolationPlace(String unpaidChallanViolationPlace) {
        this.unpaidChallanViolationPlace = unpaidChallanViolationPlace;
    }

    public void setUnpaidChallanViolationType(String unpaidChallanViolationType) {
        this.unpaidChallanViolationType = unpaidChallanViolationType;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Leaves out vehicleNo, and prints the date fourth rather than second as declared.
     */
    @Override
    public String toString() {
        return
                "UnpaidChallanItem{" +
                        "unpaidChallanAmount = '" + unpaidChallanAmount + '\'' +
                        ",unpaidChallanViolationType = '" + unpaidChallanViolationType + '\'' +
                        ",unpaidChallanNumber = '" + unpaidChallanNumber + '\'' +
                        ",unpaidChallanDate = '" + unpaidChallanDate + '\'' +
                        ",unpaidChallanViolationPlace = '" + unpaidChallanViolationPlace + '\'' +
                        "}";
    }
}
