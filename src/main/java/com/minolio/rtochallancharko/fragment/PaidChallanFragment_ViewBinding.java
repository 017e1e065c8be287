/*
 * Assigns the RecyclerView and the no-record text that PaidChallanFragment binds by id.
 * findRequiredViewAsType throws if either view is missing or has another type, and unbind clears
 * nothing.
 */
package com.minolio.rtochallancharko.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolio.rto_echallan.R;

public class PaidChallanFragment_ViewBinding implements Unbinder {


    public PaidChallanFragment_ViewBinding(PaidChallanFragment target, View source) {

        target.rvPaidChallan = Utils.findRequiredViewAsType(source, R.id.rv_paid_challan, "field 'rvPaidChallan'", RecyclerView.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.paidchallan_tv_norecord, "field 'tvNoRecord'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
