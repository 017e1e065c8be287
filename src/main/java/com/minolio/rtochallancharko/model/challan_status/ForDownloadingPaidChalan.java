/*
 * Carries three strings, viewstate, viewstateGenerator and eventValidation, which Gson fills from
 * keys of the same names; nothing here reads or checks them. The same type sits at the top of
 * ChallanStatusModel under the key ForDownloadingPaidChalan, inside PaidChallanItem under its
 * field name, and in CommonModel. All three of those classes are Serializable, which requires this
 * type to be Serializable as well.
 */
package com.minolio.rtochallancharko.model.challan_status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForDownloadingPaidChalan implements Serializable {

    @SerializedName("eventValidation")
    private String eventValidation;

    @SerializedName("viewstate")
    private String viewstate;

    @SerializedName("viewstateGenerator")
    private String viewstateGenerator;

    public String getEventValidation() {
        return eventValidation;
    }

    public String getViewstate() {
        return viewstate;
    }

    public String getViewstateGenerator() {
        return viewstateGenerator;
    }

    public void setEventValidation(String eventValidation) {
        this.eventValidation = eventValidation;
    }

    public void setViewstate(String viewstate) {
        this.viewstate = viewstate;
    }

    public void setViewstateGenerator(String viewstateGenerator) {
        this.viewstateGenerator = viewstateGenerator;
    }

    /**
     * Prints the three fields in a different order from their declarations.
     */
    @Override
    public String toString() {
        return
                "ForDownloadingPaidChalan{" +
                        "viewstate = '" + viewstate + '\'' +
                        ",viewstateGenerator = '" + viewstateGenerator + '\'' +
                        ",eventValidation = '" + eventValidation + '\'' +
                        "}";
    }
}
