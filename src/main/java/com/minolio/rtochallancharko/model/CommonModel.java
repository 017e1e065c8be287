/*
 * Holds one challan row in a single shape that can carry either an unpaid or a paid record for a
 * vehicle. It implements Serializable, and its ForDownloadingPaidChalan field is Serializable too,
 * so a whole row can pass through Java serialization. Each constructor fills the shared vehicle
 * number, status and date plus only its own group of fields. The other group stays null until a
 * setter fills it. Amounts, numbers and dates are plain strings with no parsing or checks, so any
 * arithmetic or date handling falls to the caller.
 */
package com.minolio.rtochallancharko.model;

import com.minolio.rtochallancharko.model.challan_status.ForDownloadingPaidChalan;

import java.io.Serializable;

public class CommonModel implements Serializable {
    private String vehicleNo;
    /**
     * Unlike the other fields this one has package access, so classes in the same package can read
     * or write it without going through isStatus and setStatus.
     */
    boolean status;
    private String unpaidChallanAmount;
    private String unpaidChallanViolationType;
    private String unpaidChallanNumber;
    private String unpaidChallanViolationPlace;
    private String challanDate;
    private String paidChallanAmount;
    private String paidChallanViolationType;
    private String paidChallanNumber;
    private String paidChallanViolationPlace;
    /**
     * Filled only by the paid constructor or setSrNo; a row built with the unpaid constructor
     * leaves it null.
     */
    private String srNo;
    /**
     * Stays null for unpaid rows; the paid constructor stores the reference it is given, so the
     * row and the caller share that one object.
     */
    private ForDownloadingPaidChalan forDownloadingPaidChalan;

    /**
     * Unpaid-row constructor; the paid group, srNo and the download object stay null. Every
     * argument after status is a String, so swapping, say, the amount and the number still
     * compiles and silently stores each in the wrong field. Keep the order status, vehicle, date,
     * amount, violation type, number, place.
     */
    public CommonModel(boolean status,
                       String vehicleNo,
                       String challanDate,
                       String unpaidChallanAmount,
                       String unpaidChallanViolationType,
                       String unpaidChallanNumber,
                       String unpaidChallanViolationPlace) {
        this.vehicleNo = vehicleNo;
        this.status = status;
        this.unpaidChallanAmount = unpaidChallanAmount;
        this.unpaidChallanViolationType = unpaidChallanViolationType;
        this.unpaidChallanNumber = unpaidChallanNumber;
        this.unpaidChallanViolationPlace = unpaidChallanViolationPlace;
        this.challanDate = challanDate;
    }

    public String getChallanDate() {
        return challanDate;
    }

    public ForDownloadingPaidChalan getForDownloadingPaidChalan() {
        return forDownloadingPaidChalan;
    }

    public String getPaidChallanAmount() {
        return paidChallanAmount;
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

    public String getUnpaidChallanAmount() {
        return unpaidChallanAmount;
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

    public boolean isStatus() {
        return status;
    }

    public void setChallanDate(String challanDate) {
        this.challanDate = challanDate;
    }

    public void setForDownloadingPaidChalan(ForDownloadingPaidChalan forDownloadingPaidChalan) {
        this.forDownloadingPaidChalan = forDownloadingPaidChalan;
    }

    public void setPaidChallanAmount(String paidChallanAmount) {
        this.paidChallanAmount = paidChallanAmount;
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

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUnpaidChallanAmount(String unpaidChallanAmount) {
        this.unpaidChallanAmount = unpaidChallanAmount;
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
     * Paid-row constructor, told apart from the unpaid one only by its nine-argument arity; the
     * unpaid group stays null. The order is status, vehicle, date, amount, violation type, number,
     * place, srNo, download object, and because the middle seven are all strings a misplaced
     * argument is not caught by the compiler.
     */
    public CommonModel(boolean status,
                       String vehicleNo,
                       String challanDate,
                       String paidChallanAmount,
                       String paidChallanViolationType,
                       String paidChallanNumber,
                       String paidChallanViolationPlace,
                       String srNo,
                       ForDownloadingPaidChalan forDownloadingPaidChalan) {
        this.vehicleNo = vehicleNo;
        this.status = status;
        this.challanDate = challanDate;
        this.paidChallanAmount = paidChallanAmount;
        this.paidChallanViolationType = paidChallanViolationType;
        this.paidChallanNumber = paidChallanNumber;
        this.paidChallanViolationPlace = paidChallanViolationPlace;
        this.srNo = srNo;
        this.forDownloadingPaidChalan = forDownloadingPaidChalan;
    }
}
