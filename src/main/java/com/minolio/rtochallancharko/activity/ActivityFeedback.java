/*
 * Collects name, mobile, email and remark, validates them and posts them to a remote feedback
 * endpoint. The send button runs validateFields, then a connectivity check, then sendFeedback.
 * sendFeedback shows a progress dialog, enqueues an asynchronous Retrofit call and clears the form
 * at once by clicking the clear button. The callback dismisses the dialog and closes the screen on
 * any response. A touch override hides the keyboard when a tap ends outside the focused text
 * field.
 */
package com.minolio.rtochallancharko.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiClient;
import app.api.ChallanService;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.model.Model_ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback form that posts name, mobile, email and remark through ChallanService.
 */
public class ActivityFeedback extends AppCompatActivity {

    Button btnsend, btnclear;
    EditText etname, etmobile, etremark, etemail;
    ProgressDialog progressDialog;
    ChallanService apiService;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,4})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        etname = findViewById(R.id.feedback_tv_name);
        etmobile = findViewById(R.id.feedback_tv_mobile);
        etremark = findViewById(R.id.feedback_tv_remark);
        etemail = findViewById(R.id.feedback_tv_email);

        btnsend = findViewById(R.id.feedback_btn_send);
        btnclear = findViewById(R.id.feedback_btn_clear);

        // Created once and reused for every send; it shows only while a request is outstanding.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sending...");

        btnclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFields();
            }
        });

        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field passes. With no connection an alert is shown
                // instead and the form keeps its contents.
                if (validateFields()) {
                    if (com.minolio.rtochallancharko.util.NetworkUtil.isInternetAvailable(ActivityFeedback.this)) {
                        sendFeedback();
                    } else

                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFeedback.this);
                        builder.setMessage(R.string.error_message_internet_connection);
                        builder.setPositiveButton("Ok", null);
                        builder.show();
                    }
                }
            }
        });

    }

    /**
     * Bounds in screen coordinates, the same space as getRawX and getRawY in dispatchTouchEvent.
     */
    protected Rect getViewRect(View view) {
        Rect viewRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        viewRect.left = location[0];
        viewRect.top = location[1];
        viewRect.right = location[0] + view.getWidth();
        viewRect.bottom = location[1] + view.getHeight();
        return viewRect;
    }

    // Hide the soft keyboard when a touch ends outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched first so the touch still reaches its target. Its result is
        // returned unchanged, so hiding the keyboard never changes whether the touch counts as
        // consumed.
        boolean touchConsumed = super.dispatchTouchEvent(event);
        View focusedView = getCurrentFocus();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if ((focusedView instanceof EditText)) {
            // Only the ending ACTION_UP is checked, so a drag that starts inside the field and
            // ends outside it still hides the keyboard.
            if (event.getAction() == MotionEvent.ACTION_UP && !getViewRect(focusedView).contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return touchConsumed;
    }

    /**
     * Clears both the text and any error marks left by validateFields.
     */
    void clearFields() {
        etname.setText("");
        etname.setError(null);
        etemail.setText("");
        etemail.setError(null);
        etmobile.setText("");
        etmobile.setError(null);
        etremark.setText("");
        etremark.setError(null);
    }

    /**
     * Every field is checked on each call, so each invalid one shows its error. Focus ends on the
     * last invalid field in the order remark, email, mobile, name. Email and mobile may be empty,
     * a mobile number given must be 12 characters long, and "." alone is rejected everywhere.
     */
    boolean validateFields() {
        boolean isValidData = true;

        // Only an empty string fails here; whitespace such as " " counts as a filled remark.
        if (etremark.getText().toString().length() <= 0) {
            etremark.setError("Enter Remark");
            etremark.requestFocus();
            isValidData = false;

        } else if (etremark.getText().toString().equalsIgnoreCase(".")) {
            etremark.setError("Invalid Input");
            etremark.requestFocus();
            isValidData = false;
        }

        //Validate email id
        if (etemail.getText().toString().equalsIgnoreCase(".")) {
            etemail.setError("Invalid Input");
            etemail.requestFocus();
            isValidData = false;
        } else if (etemail.getText().toString().length() != 0) {
            if (!etemail.getText().toString().matches(emailPattern)) {
                etemail.setError("Enter Valid Email Id");
                etemail.requestFocus();
                isValidData = false;
            }

        }

            if (etmobile.getText().toString().equalsIgnoreCase(".")) {
                etmobile.setError("Invalid Input");
                etmobile.requestFocus();
                isValidData = false;
            } else if (etmobile.getText().toString().length() > 0 && etmobile.getText().toString().length() != 12) {
                etmobile.setError("Enter Valid Mobile Number");
                etmobile.requestFocus();
                isValidData = false;
            }
            //Validate Name
            if (etname.getText().toString().length() <= 0) {
                etname.setError("Enter Name");
                etname.requestFocus();
                isValidData = false;

            } else if (etname.getText().toString().equalsIgnoreCase(".")) {
                etname.setError("Invalid Input");
                etname.requestFocus();
                isValidData = false;
            }
            return isValidData;
        }

    public void sendFeedback() {
        progressDialog.show();
        apiService = ApiClient.getInstance().getRetrofit().create(ChallanService.class);
        // The field values are copied into the call here, before the clear at the end of this
        // method empties the form. The literal arguments are sent unchanged with every request.
        Call<Model_ApiResponse> userCall = apiService.addFeedback("1234", getString(R.string.app_name), "2", "Android", "" + etname.getText().toString(), "" + etmobile.getText().toString(), "" + etemail.getText().toString(), "" + etremark.getText().toString(), "");

        userCall.enqueue(new Callback<Model_ApiResponse>() {
            @Override
            public void onResponse(Call<Model_ApiResponse> call, Response<Model_ApiResponse> response) {
                // The toast appears only when isResult is 1. An error status has no body.
                int isResult = response.body() != null ? response.body().getIsResult() : 0;
                if (isResult == 1) {
                    Toast.makeText(ActivityFeedback.this, "Your message has been send successfully.", Toast.LENGTH_LONG).show();
                }
                // Dismissed only if still showing, so a dialog already gone is not dismissed
                // again.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The screen closes after any HTTP response, including an error status. On
                // onFailure it stays open with an already cleared form.
                finish();
            }

            @Override
            public void onFailure(Call<Model_ApiResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Runs right after enqueueing and before either callback, so the form is emptied whether
        // or not the send later succeeds.
        btnclear.performClick();
    }

}
