/*
 * Shows the paid challans passed in the host activity's intent under "paidChallanList".
 * onCreateView binds the views with ButterKnife. loadChallans then reads the list and sorts it in
 * place, and showChallans either fills the RecyclerView or shows the no-record text. Binding must
 * come first because showChallans uses the bound views.
 */
package com.minolio.rtochallancharko.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.adapter.PaidChallanAdapter;
import com.minolio.rtochallancharko.model.challan_status.PaidChallanItem;
import com.minolio.rtochallancharko.util.DateUtil;

import java.util.ArrayList;

public class PaidChallanFragment extends Fragment {


    @BindView(R.id.rv_paid_challan)
    RecyclerView rvPaidChallan;


    @BindView(R.id.paidchallan_tv_norecord)
    TextView tvNoRecord;

    /**
     * The same list object the adapter receives, so changing it and calling notifyDataSetChanged
     * updates the rows.
     */
    private ArrayList<PaidChallanItem> paidChallans;
    private PaidChallanItem selectedChallan;
    private PaidChallanAdapter adapter;

    private void loadChallans() {
        // Null when the extra is absent. sortChallans skips a null list, but showChallans calls
        // size() on it.
        paidChallans = (ArrayList<PaidChallanItem>) getActivity().getIntent().getSerializableExtra("paidChallanList");
        sortChallans();
    }

    // Sorts in place: newest date first, equal dates by vehicle number in descending order
    private void sortChallans() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (paidChallans != null && paidChallans.size() > 1) {
                        // For each i, every later j is compared with it. j is swapped in when its
                        // date is later, or the dates match and its vehicle number is greater, so
                        // slot i ends up holding the top item of the rest. With A(1 Jan, KA01),
                        // B(5 Jan, KA02), C(5 Jan, KA03): i=0 gives [B,A,C] then [C,A,B]; i=1
                        // gives [C,B,A]. Any exception thrown here, for example while parsing a
                        // date, ends the sort with the list only partly ordered.
                        for (int i = 0; i < paidChallans.size(); i++) {
                            for (int j = i; j < paidChallans.size(); j++) {
                                int stringResult = paidChallans.get(i).getVehicleNo().compareTo(paidChallans.get(j).getVehicleNo());
                                if (DateUtil.parseDate(paidChallans.get(i).getPaidChallanDate()).getTime() < DateUtil.parseDate(paidChallans.get(j).getPaidChallanDate()).getTime()) {
                                    selectedChallan = paidChallans.get(i);
                                    paidChallans.set(i, paidChallans.get(j));
                                    paidChallans.set(j, selectedChallan);
                                } else if (DateUtil.parseDate(paidChallans.get(i).getPaidChallanDate()).getTime() == DateUtil.parseDate(paidChallans.get(j).getPaidChallanDate()).getTime() && stringResult < 0) {
                                    selectedChallan = paidChallans.get(i);
                                    paidChallans.set(i, paidChallans.get(j));
                                    paidChallans.set(j, selectedChallan);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs on the calling thread, so showChallans shows the sorted list.
        thread.run();
    }

    private void showChallans() {
        if (paidChallans.size() > 0) {
            tvNoRecord.setVisibility(View.GONE);
            rvPaidChallan.setVisibility(View.VISIBLE);


            // The adapter is built once with the list reference; later calls only signal that the
            // same list changed.
            if (adapter == null) {
                adapter = new PaidChallanAdapter(paidChallans, getActivity());
                rvPaidChallan.setAdapter(adapter);
                // A one-column grid lays the rows out as a vertical list.
                rvPaidChallan.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            tvNoRecord.setVisibility(View.VISIBLE);
            rvPaidChallan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paid_challan, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        loadChallans();
        showChallans();
        return view;
    }

}
