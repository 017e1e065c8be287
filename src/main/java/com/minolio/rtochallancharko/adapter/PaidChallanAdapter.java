/*
 * Shows paid challans in a RecyclerView and lets the user download a challan's PDF from its row. A
 * row click on the download button sends the item's serial number and form-state values through
 * ChallanLoader. The response body is then streamed into a folder on external storage. The written
 * path is kept in a field so the follow-up snackbar can open that file with a PDF viewer. The
 * context is cast to ChallanStatusActivity for permission checks, progress dismissal and the
 * snackbar root, so the adapter only works inside that activity.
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

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.activity.ChallanStatusActivity;
import com.minolio.rtochallancharko.model.challan_status.PaidChallanItem;
import com.google.android.material.snackbar.Snackbar;

import app.api.ChallanLoader;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public class PaidChallanAdapter extends RecyclerView.Adapter<PaidChallanAdapter.ProjectHolder> {

    /**
     * Held by reference; the adapter makes no copy, so changes to the caller's list show up here
     * once the adapter is notified.
     */
    List<PaidChallanItem>challans;
    Context context;
    /**
     * Rebuilt on each download request; shared across rows, so only the most recent request's
     * values remain.
     */
    HashMap<String,String>requestParams;
    File downloadedFile;
    /**
     * Set by saveResponseFile and read later by the snackbar's Open action, so it always points at
     * the last file saved.
     */
    String filePath;
    public PaidChallanAdapter(List<PaidChallanItem> challans, Context context){
        this.challans = challans;
        this.context = context;
    }
    @Override
    public void onBindViewHolder(ProjectHolder holder, int position) {
        holder.rowTvVehicleno.setText(challans.get(position).getVehicleNo());
        holder.rowTvChallanDate.setText(challans.get(position).getPaidChallanDate());
        holder.rowTvChallanNo.setText(challans.get(position).getPaidChallanNumber());
        // The amount is prefixed with the rs_symbol string and a space, e.g. symbol "₹" and amount
        // "500" show "₹ 500".
        holder.rowTvChallanAmount.setText(context.getString(R.string.rs_symbol)+" "+challans.get(position).getPaidChallanAmount());
        holder.rowTvViolationType.setText(challans.get(position).getPaidChallanViolationType());
        holder.rowTvViolationPlace.setText(challans.get(position).getPaidChallanViolationPlace());
        holder.ibDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadChallan(position);
            }
        });
    }

    /**
     * Nothing is sent unless checkStoragePermission returns true; when it returns false the
     * request map is still filled but unused.
     */
    public void downloadChallan(int position){
        requestParams = new HashMap();
        requestParams.put("chalanSerialNumber",challans.get(position).getSrNo());
        requestParams.put("eventValidation",challans.get(position).getForDownloadingPaidChalan().getEventValidation());
        requestParams.put("viewstateGenerator",challans.get(position).getForDownloadingPaidChalan().getViewstateGenerator());
        requestParams.put("viewstate",challans.get(position).getForDownloadingPaidChalan().getViewstate());
        if(((ChallanStatusActivity)context).checkStoragePermission()) {
            // The saved file name is built from the vehicle, serial number and the Content-Disposition file name
            ChallanLoader.getInstance().loadChallan((ChallanStatusActivity) context, requestParams, 2, true, true, true, response -> {
                // Example: vehicle "GJ01AB1234", serial "5" and header attachment;
                // filename="ch.pdf" give the text after the last '=', "\"ch.pdf\"", then quotes
                // are stripped, producing "GJ01AB12345_ch.pdf".
                saveResponseFile(response.body(), challans.get(position).getVehicleNo() + challans.get(position).getSrNo() + "_" + response.headers().get("content-disposition").substring(response.headers().get("content-disposition").lastIndexOf("=") + 1).replace("\"", ""));
            });
        }
    }
    /**
     * Must run after saveResponseFile has set filePath, since the Open action builds its File from
     * that field; the bar stays for 4000 ms.
     */
    void showOpenFileSnackbar(){
        Snackbar snackbar = Snackbar.make(((ChallanStatusActivity)context).findViewById(android.R.id.content),"Do you want to open file?", 4000);
        // Set the action parameters
        snackbar.setAction("Open", new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                snackbar.dismiss();
                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read grant lets the receiving viewer open the content URI that FileProvider
                // produces for the private path.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string must match a FileProvider declared in the app manifest, and
                // the file must lie under a path that provider exposes, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, "com.minolio.rto_echallan", file);
                intent.setDataAndType(uri, "application/pdf");
                // When no installed app handles PDFs the action just closes the snackbar and does
                // nothing else.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        });
        snackbar.setActionTextColor(context.getResources().getColor(R.color.white));
        snackbar.show();
    }
    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the row's root are not applied against
        // the RecyclerView.
        return new ProjectHolder(LayoutInflater.from(context).inflate(R.layout.view_row_paid_challan,null));
    }

    @Override
    public int getItemCount() {
        return challans.size();
    }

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
        @BindView(R.id.row_ll_paidchallan_mainLayout)
        CardView llMainLyaout;
        @BindView(R.id.row_ib_download)
        ImageButton ibDownload;

        public ProjectHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView, so they are usable as
            // soon as the constructor returns.
            ButterKnife.bind(this, itemView);
        }


    }


    /**
     * Returns true only when the whole body was copied and flushed; every exit path also tries to
     * dismiss the activity's progress indicator.
     */
    private boolean saveResponseFile( ResponseBody resposnse, String fileName) {
        boolean isFileDownloaded = false;
        OutputStream output = null;
        File storageDirectory = new File(Environment.getExternalStorageDirectory(),
                "RTO EChallan");
        if (!storageDirectory.exists()) {
            storageDirectory.mkdir();
        }
        // Rejects a server-supplied name that would resolve outside the folder, such as
        // "../x.pdf", before anything is written.
        if (!isInsideDirectory(storageDirectory, new File(storageDirectory, fileName))) {
            ((ChallanStatusActivity) context).dismissProgress();
            return false;
        }
        filePath = Environment.getExternalStorageDirectory() + "/RTO EChallan/" + fileName;

        downloadedFile = new File(filePath);
        // An older file of the same name is removed first so the new download replaces it rather
        // than sharing the name.
        if (downloadedFile.exists()) {
            downloadedFile.delete();
        }
        // Allow the file to be written on the current thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        InputStream input = null;
        try {
            // Copies in 4096-byte chunks until read returns -1, so the whole body never sits in
            // memory at once.
            byte[] fileReader = new byte[4096];
            resposnse.contentLength();

            input = resposnse.byteStream();

            output = new FileOutputStream(downloadedFile);

            while (true) {
                int read = input.read(fileReader);

                if (read == -1) {
                    break;
                }

                output.write(fileReader, 0, read);
            }
            output.flush();
            // Set before the snackbar call, so an exception from showing the snackbar is caught
            // below and does not change the returned result.
            isFileDownloaded = true;

            try {
                showOpenFileSnackbar();
                ((ChallanStatusActivity) context).dismissProgress();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (IOException e) {
            // On a read or write failure the method returns false; a partly written file may
            // remain on disk.
            e.printStackTrace();
            ((ChallanStatusActivity) context).dismissProgress();
        } finally {


            // Closes both streams whether or not the copy succeeded; either may still be null if
            // the failure came before it was opened.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return isFileDownloaded;
    }

    /**
     * Canonical paths resolve "." and ".." before comparing; the added separator stops a sibling
     * such as "RTO EChallan2/x" from matching the prefix "RTO EChallan". Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
