/*
 * Fills a vehicle row holder's eight fields: the number and status texts, the row layout and three
 * icon images. Each id is looked up and cast, and findRequiredViewAsType fails at once, naming the
 * field, if one is missing or has the wrong type.
 */
package com.minolio.rtochallancharko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolio.rto_echallan.R;

public class VehicleListAdapter$ProjectHolder_ViewBinding implements Unbinder {
    /**
     * Field names and types must match those declared in VehicleListAdapter.ProjectHolder for
     * these assignments to compile.
     */
    public VehicleListAdapter$ProjectHolder_ViewBinding(VehicleListAdapter.ProjectHolder projectHolder, View view) {
        projectHolder.rowTvVehicleno = Utils.findRequiredViewAsType(view, R.id.row_tv_vehicleno, "field 'rowTvVehicleno'", TextView.class);
        projectHolder.rowMainLayout = Utils.findRequiredViewAsType(view, R.id.row_ll_mainlayout, "field 'rowMainLayout'", LinearLayout.class);
        projectHolder.ivDelete = Utils.findRequiredViewAsType(view, R.id.row_iv_delete, "field 'ivDelete'", ImageView.class);
        projectHolder.ivCheckStatus = Utils.findRequiredViewAsType(view, R.id.row_iv_chckStatus, "field 'ivCheckStatus'", ImageView.class);
        projectHolder.ivUpdateNumber = Utils.findRequiredViewAsType(view, R.id.row_iv_update_number, "field 'ivUpdateNumber'", ImageView.class);
        projectHolder.rowTvPaidStatus = Utils.findRequiredViewAsType(view, R.id.row_tv_paidStatus, "field 'rowTvPaidStatus'", TextView.class);
        projectHolder.rowTvUnPaidStatus = Utils.findRequiredViewAsType(view, R.id.row_tv_unpaidStatus, "field 'rowTvUnPaidStatus'", TextView.class);
        projectHolder.rowTvLastUpdated = Utils.findRequiredViewAsType(view, R.id.row_tv_lastUpdated, "field 'rowTvLastUpdated'", TextView.class);
    }

    /**
     * Does nothing; bound views stay referenced by the holder.
     */
    @Override
    public void unbind() {
    }
}
