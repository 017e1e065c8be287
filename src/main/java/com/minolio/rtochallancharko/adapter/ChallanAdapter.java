/*
 * Shows challans in a RecyclerView with two row layouts and lets the user save a paid challan's
 * document to external storage. A tap on a row's download button runs downloadChallan. That method
 * builds request fields from the row's model and, when the host activity reports storage
 * permission, has ChallanLoader fetch the document; downloadFile then streams the response body to
 * a file. After a save, a snackbar offers to open the file as a PDF. The context must be a
 * ChallanStatusActivity. filePath and downloadedFile carry the saved file from downloadFile to the
 * snackbar action.
 */
package com.minolio.rtochallancharko.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ChallanLoader;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.activity.ChallanStatusActivity;
import com.minolio.rtochallancharko.model.CommonModel;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChallanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * setChallans copies the caller's items into this list, so later changes to the caller's list
     * don't reach the adapter.
     */
    List<CommonModel> challans = new ArrayList<CommonModel>();
    HashMap<String, String> params;
    /**
     * Written by each downloadFile call and read when the snackbar's Open action runs, so they
     * name the latest file downloadFile built.
     */
    File downloadedFile;
    String filePath;

    /**
     * Replaces all rows and redraws the whole list; a null argument makes addAll throw after the
     * old rows are already cleared.
     */
    public void setChallans(List<CommonModel> challans) {
        this.challans.clear();
        this.challans.addAll(challans);
        notifyDataSetChanged();
    }

    /**
     * A row with isStatus true gets type 0, and a false one gets type 1. The other methods treat 1
     * as the paid layout with a download button and any other value as the unpaid layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (challans.get(position).isStatus()) {
            return 0;
        } else {
            return 1;
        }
    }

    public ChallanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the request fields from the row at position. The request is sent only if storage
     * permission is granted; otherwise nothing happens.
     */
    public void downloadChallan(int position) {
        // A fresh map per call. Reading the three form values needs getForDownloadingPaidChalan to
        // be non-null for this row.
        params = new HashMap<>();
        params.put("chalanSerialNumber", challans.get(position).getSrNo());
        params.put("eventValidation", challans.get(position).getForDownloadingPaidChalan().getEventValidation());
        params.put("viewstateGenerator", challans.get(position).getForDownloadingPaidChalan().getViewstateGenerator());
        params.put("viewstate", challans.get(position).getForDownloadingPaidChalan().getViewstate());

        // The context is cast to ChallanStatusActivity here and later, so any other context throws
        // ClassCastException. The file name takes the text after the last '=' of the
        // content-disposition header, with quotes removed: with attachment; filename="c.pdf",
        // vehicle AB12 and serial 77 it becomes AB1277_c.pdf.
        if (((ChallanStatusActivity) context).checkStoragePermission()) {
            // The file name is built from the vehicle number, serial number and the name in the content-disposition header
            ChallanLoader.getInstance().loadChallan((ChallanStatusActivity) context, params, 2, true, true, true, response ->
                    downloadFile(response.body(), challans.get(position).getVehicleNo() + challans.get(position).getSrNo() + "_" + response.headers().get("content-disposition").substring(response.headers().get("content-disposition").lastIndexOf("=") + 1).replace("\"", "")));
        }
    }


    // Saves the downloaded document into the "RTO EChallan" folder on external storage
    private boolean downloadFile(ResponseBody body, String filename) {
        InputStream input = null;
        OutputStream output = null;
        try {
            //create folder
            File f = new File(Environment.getExternalStorageDirectory(), "RTO EChallan");
            if (!f.exists()) {
                f.mkdir();
            }

            filePath = Environment.getExternalStorageDirectory() + "/RTO EChallan/" + filename;

            downloadedFile = new File(filePath);

            // Comparing canonical paths rejects names that resolve outside the folder, such as one
            // with ../ segments. The IOException is handled below like any write failure.
            if (!downloadedFile.getCanonicalPath().startsWith(f.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + filename);
            }

            if (downloadedFile.exists()) downloadedFile.delete();


            // Permits every operation under StrictMode on the current thread, so the writes below
            // are not flagged; the policy stays set after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);

            // Copies in 4096-byte chunks and writes only the count read, so the last chunk may be
            // partial: a 10000-byte body is written as 4096, 4096 and 1808 bytes.
            byte[] fileReader = new byte[4096];
            body.contentLength();
            input = body.byteStream();
            output = new FileOutputStream(downloadedFile);

            while (true) {
                int read = input.read(fileReader);
                if (read == -1) break;

                output.write(fileReader, 0, read);
            }

            output.flush();
            // The file is already written, so a failure here is only logged and the method still
            // returns true.
            try {
                showOpenFileSnackbar();
                ((ChallanStatusActivity) context).dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            ((ChallanStatusActivity) context).dismissProgress();
            return false;
        } finally {
            // Closing errors are only logged and don't change the returned value.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open reads filePath when tapped, not when shown, so it opens whichever file the latest
     * downloadFile named.
     */
    void showOpenFileSnackbar() {

        final Snackbar snackbar = Snackbar.make(((ChallanStatusActivity) context).findViewById(android.R.id.content), "Do you want to open file?", 4000);
        snackbar.setAction("Open", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                File pdfFile = new File(filePath);//File path
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException unless this authority matches a
                // FileProvider declared by the app and the file lies under one of its configured
                // paths.
                Uri fileURL = FileProvider.getUriForFile(context, "com.minolio.rto_echallan", pdfFile);
                intent.setDataAndType(fileURL, "application/pdf");
                // With no app able to view PDFs, the tap only dismisses the snackbar.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        });
        snackbar.setActionTextColor(context.getResources().getColor(R.color.white));
        snackbar.show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType != 1) {
            return new UnpaidViewHolder(LayoutInflater.from(context).inflate(R.layout.view_row_unpaid_challan, null));
        } else {
            return new PaidViewHolder(LayoutInflater.from(context).inflate(R.layout.view_row_paid_challan, null));
        }

    }

    /**
     * The download listener captures the position passed here and is replaced on every bind of a
     * paid row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != 1) {
            UnpaidViewHolder unpaidViewHolder = (UnpaidViewHolder) holder;
            unpaidViewHolder.vehicleNoText.setText(challans.get(position).getVehicleNo());
            unpaidViewHolder.challanDateText.setText(challans.get(position).getChallanDate());
            unpaidViewHolder.challanNoText.setText(" " + challans.get(position).getUnpaidChallanNumber());
            unpaidViewHolder.amountText.setText(context.getString(R.string.rs_symbol) + " " + challans.get(position).getUnpaidChallanAmount());
            unpaidViewHolder.violationTypeText.setText(" " + challans.get(position).getUnpaidChallanViolationType());
            unpaidViewHolder.violationPlaceText.setText(" " + challans.get(position).getUnpaidChallanViolationPlace());
        } else {
            PaidViewHolder paidViewHolder = (PaidViewHolder) holder;
            paidViewHolder.vehicleNoText.setText(challans.get(position).getVehicleNo());
            paidViewHolder.challanDateText.setText(challans.get(position).getChallanDate());
            paidViewHolder.challanNoText.setText(" " + challans.get(position).getPaidChallanNumber());
            paidViewHolder.amountText.setText(context.getString(R.string.rs_symbol) + " " + challans.get(position).getPaidChallanAmount());
            paidViewHolder.violationTypeText.setText(" " + challans.get(position).getPaidChallanViolationType());
            paidViewHolder.violationPlaceText.setText(" " + challans.get(position).getPaidChallanViolationPlace());
            paidViewHolder.downloadButton.setOnClickListener(view -> {
                downloadChallan(position);
            });
        }
    }


    @Override
    public int getItemCount() {
        return challans.size();
    }

    public class UnpaidViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleNoText, challanDateText, challanNoText, amountText, violationTypeText, violationPlaceText;

        public UnpaidViewHolder(View itemView) {
            super(itemView);
            vehicleNoText = itemView.findViewById(R.id.row_tv_vehicleno);
            challanDateText = itemView.findViewById(R.id.row_tv_challan_date);
            challanNoText = itemView.findViewById(R.id.row_tv_challan_no);
            amountText = itemView.findViewById(R.id.row_tv_challan_amount);
            violationTypeText = itemView.findViewById(R.id.row_tv_violation_type);
            violationPlaceText = itemView.findViewById(R.id.row_tv_violation_place);
        }
    }

    /**
     * Holds the same views as the unpaid row, plus the download button that onBindViewHolder wires
     * to downloadChallan.
     */
    public class PaidViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleNoText, challanDateText, challanNoText, amountText, violationTypeText, violationPlaceText;
        ImageButton downloadButton;

        public PaidViewHolder(View itemView) {
            super(itemView);
            vehicleNoText = itemView.findViewById(R.id.row_tv_vehicleno);
            challanDateText = itemView.findViewById(R.id.row_tv_challan_date);
            challanNoText = itemView.findViewById(R.id.row_tv_challan_no);
            amountText = itemView.findViewById(R.id.row_tv_challan_amount);
            violationTypeText = itemView.findViewById(R.id.row_tv_violation_type);
            violationPlaceText = itemView.findViewById(R.id.row_tv_violation_place);
            downloadButton = itemView.findViewById(R.id.row_ib_download);
        }
    }
}
