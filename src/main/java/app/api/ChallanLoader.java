/*
 * Sends challan requests through the shared Retrofit client and routes their outcome back to the
 * calling activity. loadChallan picks a ChallanService call from a type code and a parameter map,
 * then hands it to executeRequest, which checks connectivity, optionally shows a blocking spinner
 * and enqueues the call. A 200 reply goes to the caller's ResponseCallback, while other replies
 * and failures end in a dialog on the activity. The spinner lives in one shared field of the
 * singleton, so each request's dismiss calls act on whichever dialog was shown last.
 */
package app.api;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;
import android.net.ParseException;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.activity.BaseActivity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallanLoader {

    private static volatile ChallanLoader instance = null;
    public ProgressDialog progressDialog = null;

    public static ChallanLoader getInstance() {
        if (instance == null) {
            synchronized (ChallanLoader.class) {
                instance = new ChallanLoader();
            }
        }
        return instance;
    }

    /**
     * The map must hold the keys the chosen type reads: vehicleNo and deviceId for type 1, or
     * chalanSerialNumber, viewstate, viewstateGenerator and eventValidation for type 2.
     */
    public void loadChallan(final BaseActivity activity, Map<String, String> params, int type, boolean showProgress, boolean dismissProgress, boolean showConfirm, final ResponseCallback callback) {
        ChallanService apiService = ApiClient.getInstance().getRetrofit().create(ChallanService.class);
        Call<ResponseBody> call = null;
        // Type 1 asks for a vehicle's challan status and type 2 downloads a paid challan; any
        // other value leaves call as null.
        switch (type) {
            case 1:
                call = apiService.getChallanStatus(params.get("vehicleNo"), params.get("deviceId"));
                break;
            case 2:
                call = apiService.downloadPaidChallan(params.get("chalanSerialNumber"), params.get("viewstate"), params.get("viewstateGenerator"), params.get("eventValidation"));
                break;
        }
        executeRequest(activity, call, callback, showProgress, dismissProgress, showConfirm);
    }

    /**
     * Without a network the request is never enqueued and no spinner appears, so the callback is
     * never called; the activity only shows its network alert.
     */
    public void executeRequest(final BaseActivity activity, Call<ResponseBody> call, final ResponseCallback callback, final boolean showProgress, final boolean dismissProgress, final boolean showConfirm) {
        if (activity.isNetworkAvailable()) {
            if (showProgress) {
                // The dismiss calls reach only the dialog in this shared field, so a new request
                // first closes the spinner of an earlier one before replacing it.
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(activity.getString(R.string.please_wait_msg));
                progressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot close the spinner; it goes away only through
                // the dismiss calls in the callbacks below.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only exactly 200 counts as success; any other code, including other 2xx
                        // codes such as 204, ends in the error dialog.
                        if (response.code() == 200) {
                            if (callback != null) {
                                // With dismissProgress false a successful reply leaves the spinner
                                // showing, whereas a non-200 reply always closes it.
                                if (progressDialog != null && dismissProgress) {
                                    progressDialog.dismiss();
                                }
                                callback.onResponse(response);
                            }
                        } else {
                            activity.showConfirmDialog("Error", "", "ok", null, null);
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after both the success and error branches, so with dismissProgress true
                    // the spinner also closes when callback is null or the callback threw.
                    try {
                        if (dismissProgress) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    String msg = "Error";
                    // The specific types are tested before the generic Exception branch because
                    // each of them is itself an Exception; a Throwable that is not an Exception,
                    // such as an Error, keeps the plain "Error" text.
                    if (t instanceof NetworkErrorException) {
                        msg = "Please check your internet connection";
                    } else if (t instanceof ParseException) {
                        msg = "Parsing error! Please try again after some time!!";
                    } else if (t instanceof SocketTimeoutException) {
                        msg = "Connection TimeOut! Please check your internet connection.";
                    } else if (t instanceof UnknownHostException) {
                        msg = "Server Undre maintainance try again later !";
                    } else if (t instanceof Exception) {
                        // For any other exception the dialog shows its own message, which may be
                        // null.
                        msg = t.getMessage();
                    }
                    activity.showConfirmDialog(activity.getString(R.string.alert), msg, "ok", null, null);
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            activity.showNetworkAlert(false);
        }
    }

    /**
     * Called only for replies with status 200, after any spinner dismissal that dismissProgress
     * asks for.
     */
    public interface ResponseCallback {
        void onResponse(Response<ResponseBody> response);
    }
}
