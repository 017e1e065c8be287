/*
 * Lists saved vehicles with their paid and unpaid memo counts, totals and last-check time. Taps on
 * a row, its update icon or its delete icon are forwarded to an optional VehicleActionListener
 * with the row's position and vehicle id or model. The adapter keeps its own copy of the vehicle
 * list; replaceVehicles swaps the contents and redraws everything.
 */
package com.minolio.rtochallancharko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.model.vehicle_no.VehicleNoModel;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ProjectHolder> {

    /**
     * The adapter's own list, filled by copying, so later changes to the caller's list do not
     * affect it.
     */
    private List<VehicleNoModel> vehicles = new ArrayList();
    private Context context;
    private VehicleActionListener listener;

    /**
     * Callbacks get the position captured at bind time, plus the vehicle id or the whole model for
     * row taps.
     */
    public interface VehicleActionListener{
        void onUpdateNumberClick(int position,int vehicleNoID);
        void onRowClick(int position, VehicleNoModel vehicleNoModel);
        void onDeleteClick(int position,int vehicleNoID);
    }

    public VehicleListAdapter(List<VehicleNoModel> vehicleNoList, Context context){
        vehicles.addAll(vehicleNoList);
        this.context = context;
    }

    /**
     * Optional; with no listener set, the row and icon taps do nothing.
     */
    public void setListener(VehicleActionListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VehicleListAdapter.ProjectHolder holder, final int position) {
        holder.rowTvVehicleno.setText(vehicles.get(position).getVehicleNo());
        String paidMemo = vehicles.get(position).getPaid()+" Memo";
        // A null total gives "0" without the " RS" suffix, e.g. 3 paid with total 500 shows "3
        // Memo 500 RS", with null total "3 Memo 0".
        String paidMemoRs = vehicles.get(position).getTotalPaidAmount()==null?"0":vehicles.get(position).getTotalPaidAmount()+" RS";
        String unPaidMemo = vehicles.get(position).getUnpaid() +" Memo";
        String unPaidMemoRs = vehicles.get(position).getTotalUnPaidAmount()!=null?vehicles.get(position).getTotalUnPaidAmount() +" RS":"0";
        holder.rowTvPaidStatus.setText(paidMemo + " "+paidMemoRs);
        holder.rowTvUnPaidStatus.setText(unPaidMemo + " "+unPaidMemoRs);
        // "never" in any letter case is shown as "-"; any other value is shown as given.
        if(vehicles.get(position).getLastChecked().equalsIgnoreCase("never"))
            holder.rowTvLastUpdated.setText("-");
        else
            holder.rowTvLastUpdated.setText(vehicles.get(position).getLastChecked());
        // Each listener reads vehicles.get(position) when clicked, using the position from this
        // bind.
        holder.ivUpdateNumber.setOnClickListener(view -> {
            if(listener!=null)
                listener.onUpdateNumberClick(position,vehicles.get(position).getVehicleID());
        });

        holder.ivDelete.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDeleteClick(position,vehicles.get(position).getVehicleID());
            }
        });

        holder.rowMainLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRowClick(position,vehicles.get(position));
            }
        });
    }

    @Override
    public VehicleListAdapter.ProjectHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VehicleListAdapter.ProjectHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_row_vehicleno, null));
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }


    /**
     * Clears and refills the same list, then notifyDataSetChanged redraws every row, since no
     * per-item change is reported.
     */
    public void replaceVehicles(ArrayList<VehicleNoModel> vehicleNoModelArrayList){
        vehicles.clear();
        vehicles.addAll(vehicleNoModelArrayList);
        notifyDataSetChanged();
    }

    /**
     * ButterKnife binds the eight annotated views in the constructor before any bind call.
     */
    class ProjectHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_tv_vehicleno)
        TextView rowTvVehicleno;
        @BindView(R.id.row_ll_mainlayout)
        LinearLayout rowMainLayout;
        @BindView(R.id.row_iv_delete)
        ImageView ivDelete;
        @BindView(R.id.row_iv_chckStatus)
        ImageView ivCheckStatus;
        @BindView(R.id.row_iv_update_number)
        ImageView ivUpdateNumber;
        @BindView(R.id.row_tv_paidStatus)
        TextView rowTvPaidStatus;
        @BindView(R.id.row_tv_unpaidStatus)
        TextView rowTvUnPaidStatus;
        @BindView(R.id.row_tv_lastUpdated)
        TextView rowTvLastUpdated;

        ProjectHolder(final View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
