/*
 * Shows a portrait, fullscreen splash image and asks for write storage permission if it is
 * missing. After the answer, whichever it is, or right away when permission is already granted, it
 * waits 3 seconds on a background thread and opens MainActivity. Request code 5 ties the request
 * made in onCreate to the result handlers.
 */
package com.minolio.rtochallancharko.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minolio.rto_echallan.R;
import com.squareup.picasso.Picasso;

public class SplashScreenActivity extends BaseActivity
{

    @BindView(R.id.iv_map)
    ImageView ivMap;


    /**
     * When true, coming back to the screen with write permission granted starts the delayed open
     * from onPostResume.
     */
    private boolean waitingForPermission = false;


    /**
     * Sleeps 3000 ms off the main thread, then starts MainActivity unless the splash is finishing
     * by then, e.g. closed with back. Finishing removes the splash from the back stack, so back
     * does not return to it.
     */
    private void openMainAfterDelay()
    {
        Thread background = new Thread(new Runnable()
        {
            // After 3 seconds redirect to another intent
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(3000);
                    if (isFinishing())
                    {
                        return;
                    }
                    Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(i);
                    ///Remove this activity from the backstack.
                    finish();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });
        background.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers carrying code 5 are handled; the delayed open starts only if write
        // permission is granted by then.
        if (requestCode == 5)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                openMainAfterDelay();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hides the status bar for the splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // Loads after ButterKnife.bind, since ivMap is null before binding.
        Picasso.get().load(R.drawable.map2).into(ivMap);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        }
        else
        {
            openMainAfterDelay();
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        if (waitingForPermission)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                openMainAfterDelay();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both the granted and the denied answer lead to the same delayed open of MainActivity.
        if (requestCode == 5)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                openMainAfterDelay();
            }
            else
            {
                openMainAfterDelay();
            }
        }
    }
}
