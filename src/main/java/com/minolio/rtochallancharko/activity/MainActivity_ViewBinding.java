/*
 * Connects MainActivity's annotated fields to views in the given root by id. A required view that
 * is missing or of the wrong type makes the lookup fail with the quoted field name. The
 * check-status button also gets a ButterKnife debouncing click listener, which forwards a tap to
 * onViewClicked and ignores a repeat tap that lands before the first is handled.
 */
package com.minolio.rtochallancharko.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minolio.rto_echallan.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind(this) in MainActivity's onCreate finds this class by its name and calls this
   * constructor with the content view as source.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rv_vehicle, "field 'rvVehicle'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btn_check_status, "field 'btnChekcStatus' and method 'onViewClicked'");
    target.btnChekcStatus = Utils.castView(view, R.id.btn_check_status, "field 'btnChekcStatus'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.paidchallan_tv_norecord, "field 'tvNoRecord'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.tvVehicles = Utils.findRequiredViewAsType(source, R.id.main_tv_vehicles, "field 'tvVehicles'", TextView.class);
    target.tvPaidMemo = Utils.findRequiredViewAsType(source, R.id.main_tv_paidMemo, "field 'tvPaidMemo'", TextView.class);
    target.tvUnPaidMemo = Utils.findRequiredViewAsType(source, R.id.main_tv_unPaidMemo, "field 'tvUnPaidMemo'", TextView.class);
    target.tvTotalMemo = Utils.findRequiredViewAsType(source, R.id.main_tv_totalMemo, "field 'tvTotalMemo'", TextView.class);
    target.tvUnPaidFine = Utils.findRequiredViewAsType(source, R.id.main_tv_unPaidFine, "field 'tvUnPaidFine'", TextView.class);
    target.tvPaidFine = Utils.findRequiredViewAsType(source, R.id.main_tv_paidFine, "field 'tvPaidFine'", TextView.class);
    target.tvTotalFine = Utils.findRequiredViewAsType(source, R.id.main_tv_TotalFine, "field 'tvTotalFine'", TextView.class);
  }

  /**
   * Nothing is cleared here; the fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
