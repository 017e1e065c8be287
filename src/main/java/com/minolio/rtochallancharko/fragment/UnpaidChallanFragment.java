/*
 * Shows the unpaid challans passed in the host activity's intent under "unpaidChallanList". It
 * follows the same steps as the paid screen: bind the views, read and sort the list in place, then
 * show either the list or the no-record text. The adapter is created on the first show and only
 * notified afterwards.
 */
package com.minolio.rtochallancharko.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.adapter.UnpaidChallanAdapter;
import com.minolio.rtochallancharko.model.challan_status.UnpaidChallanItem;
import com.minolio.rtochallancharko.util.DateUtil;

import java.util.ArrayList;

public class UnpaidChallanFragment extends Fragment {

    UnpaidChallanAdapter adapter;

    @BindView(R.id.rv_unpaid_challan)
    RecyclerView rvUnpaidChallan;
    @BindView(R.id.unpaidchallan_tv_norecord)
    TextView tvNoRecord;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Swap temporary for sortChallans; it keeps the last item moved.
     */
    UnpaidChallanItem selectedChallan;
    /**
     * Taken straight from the intent and handed by reference to the adapter, so an in-place sort
     * shows up in the rows.
     */
    private ArrayList<UnpaidChallanItem> unpaidChallans;

    // Sorts in place: newest date first, equal dates by vehicle number in descending order
    private void sortChallans() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (unpaidChallans != null && unpaidChallans.size() > 1) {
                        // Each pass fixes slot i: a later item replaces it if its date is later,
                        // or the same with a greater vehicle number, so the list ends newest
                        // first. Take X and Y on 3 Mar and Z on 1 Mar, with X's number smaller
                        // than Y's. i=0 swaps X and Y, giving [Y,X,Z], and no later comparison
                        // moves anything. An exception stops the sort midway.
                        for (int i = 0; i < unpaidChallans.size(); i++) {
                            for (int j = i; j < unpaidChallans.size(); j++) {
                                int stringResult = unpaidChallans.get(i).getVehicleNo().compareTo(unpaidChallans.get(j).getVehicleNo());
                                if (DateUtil.parseDate(unpaidChallans.get(i).getUnpaidChallanDate()).getTime() < DateUtil.parseDate(unpaidChallans.get(j).getUnpaidChallanDate()).getTime()) {
                                    selectedChallan = unpaidChallans.get(i);
                                    unpaidChallans.set(i, unpaidChallans.get(j));
                                    unpaidChallans.set(j, selectedChallan);
                                } else if (DateUtil.parseDate(unpaidChallans.get(i).getUnpaidChallanDate()).getTime() == DateUtil.parseDate(unpaidChallans.get(j).getUnpaidChallanDate()).getTime() && stringResult < 0) {
                                    selectedChallan = unpaidChallans.get(i);
                                    unpaidChallans.set(i, unpaidChallans.get(j));
                                    unpaidChallans.set(j, selectedChallan);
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

        // Needs unpaidChallans to be non-null, which holds only when the intent carried the extra.
        if (unpaidChallans.size() > 0) {
            tvNoRecord.setVisibility(View.GONE);
            rvUnpaidChallan.setVisibility(View.VISIBLE);

            if (adapter == null) {
                adapter = new UnpaidChallanAdapter(unpaidChallans, getActivity());
                rvUnpaidChallan.setAdapter(adapter);
                rvUnpaidChallan.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            tvNoRecord.setVisibility(View.VISIBLE);
            rvUnpaidChallan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    void loadChallans() {
        unpaidChallans = (ArrayList<UnpaidChallanItem>) getActivity().getIntent().getSerializableExtra("unpaidChallanList");
        sortChallans();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the layout's root aren't resolved
        // against the fragment's container.
        View view = inflater.inflate(R.layout.unpaid_challan_activity, null);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        loadChallans();
        showChallans();
        return view;
    }
}
