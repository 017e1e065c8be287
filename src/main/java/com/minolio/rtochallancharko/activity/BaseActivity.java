/*
 * Shared helpers that the app's activities inherit: a network alert, a confirm dialog, hiding the
 * soft keyboard, a network check and a runtime storage permission check. Each helper works on the
 * calling activity, so dialogs open on its window and finish() closes that same activity. The
 * confirm dialog reports the pressed button through an ActionListener, with positive mapped to
 * onSuccess and negative to onError.
 */
package com.minolio.rtochallancharko.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.util.NetworkUtil;

import app.listener.ActionListener;

public class BaseActivity extends AppCompatActivity
{

    /**
     * Kept for subclasses; dismissProgress only touches it when it has been set.
     */
    ProgressDialog progressDialog;

    /**
     * Shows a one-button alert. With finishOnOk true, OK also closes this activity. With false, OK
     * only closes the dialog, since AlertDialog buttons dismiss it by default.
     */
    public void showNetworkAlert(final boolean finishOnOk)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.network_alert));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (finishOnOk)
                {
                    finish();
                }
            }
        });
        builder.show();
    }

    public void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the window token of the focused view. If nothing has focus, the keyboard is left as it
     * is.
     */
    public void hideKeyboard()
    {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isNetworkAvailable()
    {
        return NetworkUtil.isInternetAvailable(this);
    }

    /**
     * Below API 23 it returns true at once, because those versions have no runtime permissions. On
     * newer versions it returns true only when both read and write are granted. Otherwise it
     * starts a request and returns false, and the answer arrives later in
     * onRequestPermissionsResult. Code 5 asks for both permissions; code 4 asks for the missing
     * one. For example, write granted and read denied falls to the last branch and asks for READ
     * with code 4.
     */
    public boolean checkStoragePermission()
    {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
            else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                isGranted = false;

            }
            else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                isGranted = false;
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                isGranted = false;
            }


        }
        return isGranted;
    }

    /**
     * A null title or message is left off the dialog, and a null button title leaves that button
     * out. With a null listener the buttons only dismiss. Cancelling with back or an outside touch
     * calls neither listener method, because no cancel listener is set.
     */
    public void showConfirmDialog(String title, String message, String positiveButtonTitle, String negativeButtonTitle, final ActionListener listener) {
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveButtonTitle != null) {
            builder.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    dialog.dismiss();
                }
            });
        }
        if (negativeButtonTitle != null) {
            builder.setNegativeButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onError();
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }
}
