/*
 * Assigns the three views that UnpaidChallanFragment binds by id to its fields.
 * findRequiredViewAsType throws if a view is missing or has another type; ButterKnife.bind in
 * onCreateView triggers this.
 */
package com.minolio.rtochallancharko.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolio.rto_echallan.R;

public class UnpaidChallanFragment_ViewBinding implements Unbinder {


    public UnpaidChallanFragment_ViewBinding(UnpaidChallanFragment target, View view) {
        target.rvUnpaidChallan = Utils.findRequiredViewAsType(view, R.id.rv_unpaid_challan, "field 'rvUnpaidChallan'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", FrameLayout.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(view, R.id.unpaidchallan_tv_norecord, "field 'tvNoRecord'", TextView.class);

    }

    /**
     * Nothing is released, so the fragment's view fields keep their references after unbind.
     */
    @Override
    public void unbind() {

    }
}
