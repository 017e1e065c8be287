/*
 * Fills the seven view fields of an unpaid-challan row holder from the row view. Each id is looked
 * up and cast to TextView or CardView, and findRequiredViewAsType fails immediately, naming the
 * field, when an id is missing or of another type.
 */
package com.minolio.rtochallancharko.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolio.rto_echallan.R;

public class UnpaidChallanAdapter$ProjectHolder_ViewBinding implements Unbinder {
    /**
     * The card id here differs from the paid row's card id, so this binding only fits the unpaid
     * row layout.
     */
    public UnpaidChallanAdapter$ProjectHolder_ViewBinding(UnpaidChallanAdapter.ProjectHolder projectHolder, View view) {
        projectHolder.rowTvVehicleno = Utils.findRequiredViewAsType(view, R.id.row_tv_vehicleno, "field 'rowTvVehicleno'", TextView.class);
        projectHolder.rowTvChallanDate = Utils.findRequiredViewAsType(view, R.id.row_tv_challan_date, "field 'rowTvChallanDate'", TextView.class);
        projectHolder.rowTvChallanNo = Utils.findRequiredViewAsType(view, R.id.row_tv_challan_no, "field 'rowTvChallanNo'", TextView.class);
        projectHolder.rowTvChallanAmount = Utils.findRequiredViewAsType(view, R.id.row_tv_challan_amount, "field 'rowTvChallanAmount'", TextView.class);
        projectHolder.rowTvViolationType = Utils.findRequiredViewAsType(view, R.id.row_tv_violation_type, "field 'rowTvViolationType'", TextView.class);
        projectHolder.rowTvViolationPlace = Utils.findRequiredViewAsType(view, R.id.row_tv_violation_place, "field 'rowTvViolationPlace'", TextView.class);
        projectHolder.llMainLyaout = Utils.findRequiredViewAsType(view, R.id.row_ll_unpaidchallan_mainLayout, "field 'llMainLyaout'", CardView.class);
    }

    /**
     * Empty, so the holder's view references are not cleared on unbind.
     */
    @Override
    public void unbind() {
    }
}
