/*
 * Gson target for one paid challan row, reading six camel-case keys for amount, date, number,
 * place, violation type and srNo. vehicleNo and the download object carry no @SerializedName, so
 * Gson looks for keys spelled exactly as the field names and leaves them null when absent. The
 * setters let a caller attach those two values after parsing. All values are strings, so amounts
 * and dates are neither parsed nor checked here.
 */
package com.minolio.rtochallancharko.model.challan_status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaidChallanItem implements Serializable {
    /**
     * Same type that ChallanStatusModel holds at its top level; a per-row value is filled only if
     * the JSON carries a forDownloadingPaidChalan key here or a caller sets it.
     */
    private ForDownloadingPaidChalan forDownloadingPaidChalan;

    @SerializedName("paidChallanAmount")
    private String paidChallanAmount;

    /**
     * Named paidChallanDate here while CommonModel keeps the date in challanDate as its third
     * constructor argument, so code moving a row into CommonModel must map the name and position.
     */
    @SerializedName("paidChallanDate")
    private String paidChallanDate;

    @SerializedName("paidChallanNumber")
    private String paidChallanNumber;

    @SerializedName("paidChallanViolationPlace")
    private String paidChallanViolationPlace;

    @SerializedName("paidChallanViolationType")
    private String paidChallanViolationType;

    @SerializedName("srNo")
    private String srNo;

    private String vehicleNo;

    public ForDownloadingPaidChalan getForDownloadingPaidChalan() {
        return forDownloadingPaidChalan;
    }

    public String getPaidChallanAmount() {
        return paidChallanAmount;
    }

    public String getPaidChallanDate() {
        return paidChallanDate;
    }

    public String getPaidChallanNumber() {
        return paidChallanNumber;
    }

    public String getPaidChallanViolationPlace() {
        return paidChallanViolationPlace;
    }

    public String getPaidChallanViolationType() {
        return paidChallanViolationType;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setForDownloadingPaidChalan(ForDownloadingPaidChalan forDownloadingPaidChalan) {
        this.forDownloadingPaidChalan = forDownloadingPaidChalan;
    }

    public void setPaidChallanAmount(String paidChallanAmount) {
        this.paidChallanAmount = paidChallanAmount;
    }

    public void setPaidChallanDate(String paidChallanDate) {
        this.paidChallanDate = paidChallanDate;
    }

    public void setPaidChallanNumber(String paidChallanNumber) {
        this.paidChallanNumber = paidChallanNumber;
    }

    public void setPaidChallanViolationPlace(String paidChallanViolationPlace) {
        this.paidChallanViolationPlace = paidChallanViolationPlace;
    }

    public void setPaidChallanViolationType(String paidChallanViolationType) {
        this.paidChallanViolationType = paidChallanViolationType;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Omits vehicleNo and forDownloadingPaidChalan, so printed rows do not show them.
     */
    @Override
    public String toString() {
        return
                "PaidChallanItem{" +
                        "paidChallanViolationPlace = '" + paidChallanViolationPlace + '\'' +
                        ",srNo = '" + srNo + '\'' +
                        ",paidChallanDate = '" + paidChallanDate + '\'' +
                        ",paidChallanViolationType = '" + paidChallanViolationType + '\'' +
                        ",paidChallanNumber = '" + paidChallanNumber + '\'' +
                        ",paidChallanAmount = '" + paidChallanAmount + '\'' +
                        "}";
    }
}
