/*
 * Fills the eight view fields of a paid-challan row holder by looking up each id in the row view
 * and casting it to the expected widget type. Utils.findRequiredViewAsType fails at once, naming
 * the field, when an id is absent or has another type, so the layout must contain every listed id.
 */
package com.minolio.rtochallancharko.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolio.rto_echallan.R;

public class PaidChallanAdapter$ProjectHolder_ViewBinding implements Unbinder {
    /**
     * Each assignment writes straight into the holder's package-visible fields, so the field names
     * and types here must match those declared in PaidChallanAdapter.ProjectHolder.
     */
    public PaidChallanAdapter$ProjectHolder_ViewBinding(PaidChallanAdapter.ProjectHolder projectHolder, View view) {
        projectHolder.rowTvVehicleno = Utils.findRequiredViewAsType(view, R.id.row_tv_vehicleno, "field 'rowTvVehicleno'", TextView.class);
        projectHolder.rowTvChallanDate = Utils.findRequiredViewAsType(view, R.id.row_tv_challan_date, "field 'rowTvChallanDate'", TextView.class);
        projectHolder.rowTvChallanNo = Utils.findRequiredViewAsType(view, R.id.row_tv_challan_no, "field 'rowTvChallanNo'", TextView.class);
        projectHolder.rowTvChallanAmount = Utils.findRequiredViewAsType(view, R.id.row_tv_challan_amount, "field 'rowTvChallanAmount'", TextView.class);
        projectHolder.rowTvViolationType = Utils.findRequiredViewAsType(view, R.id.row_tv_violation_type, "field 'rowTvViolationType'", TextView.class);
        projectHolder.rowTvViolationPlace = Utils.findRequiredViewAsType(view, R.id.row_tv_violation_place, "field 'rowTvViolationPlace'", TextView.class);
        projectHolder.llMainLyaout = Utils.findRequiredViewAsType(view, R.id.row_ll_paidchallan_mainLayout, "field 'llMainLyaout'", CardView.class);
        projectHolder.ibDownload = Utils.findRequiredViewAsType(view, R.id.row_ib_download, "field 'ibDownload'", ImageButton.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
