/*
 * Displays unpaid challans as read-only rows in a RecyclerView. Each row shows vehicle number,
 * date, challan number, amount, violation type and place taken from the matching list item. Unlike
 * the paid list, rows have no buttons or listeners.
 */
package com.minolio.rtochallancharko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.model.challan_status.UnpaidChallanItem;

import java.util.List;

public class UnpaidChallanAdapter extends RecyclerView.Adapter<UnpaidChallanAdapter.ProjectHolder> {

    /**
     * Kept by reference; edits to the caller's list appear only after the adapter is notified.
     */
    List<UnpaidChallanItem>challans;
    Context context;

    public UnpaidChallanAdapter(List<UnpaidChallanItem> challans, Context context){
        this.challans = challans;
        this.context = context;
    }
    @Override
    public void onBindViewHolder(ProjectHolder holder, int position) {
        holder.rowTvVehicleno.setText(challans.get(position).getVehicleNo());
        holder.rowTvChallanDate.setText(challans.get(position).getUnpaidChallanDate());
        holder.rowTvChallanNo.setText(challans.get(position).getUnpaidChallanNumber());
        // The amount gets the rs_symbol string and a space in front, so amount "750" shows as
        // symbol, space, "750".
        holder.rowTvChallanAmount.setText(context.getString(R.string.rs_symbol)+" "+challans.get(position).getUnpaidChallanAmount());
        holder.rowTvViolationType.setText(challans.get(position).getUnpaidChallanViolationType());
        holder.rowTvViolationPlace.setText(challans.get(position).getUnpaidChallanViolationPlace());
    }

    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout params are not resolved against
        // the RecyclerView.
        return new ProjectHolder(LayoutInflater.from(context).inflate(R.layout.view_row_unpaid_challan,null));
    }

    @Override
    public int getItemCount() {
        return challans.size();
    }

    /**
     * ButterKnife fills the annotated fields in the constructor, so all seven views exist before
     * binding starts.
     */
    public  class ProjectHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_tv_vehicleno)
        TextView rowTvVehicleno;
        @BindView(R.id.row_tv_challan_date)
        TextView rowTvChallanDate;
        @BindView(R.id.row_tv_challan_no)
        TextView rowTvChallanNo;
        @BindView(R.id.row_tv_challan_amount)
        TextView rowTvChallanAmount;
        @BindView(R.id.row_tv_violation_type)
        TextView rowTvViolationType;
        @BindView(R.id.row_tv_violation_place)
        TextView rowTvViolationPlace;
        @BindView(R.id.row_ll_unpaidchallan_mainLayout)
        CardView llMainLyaout;

        public ProjectHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
