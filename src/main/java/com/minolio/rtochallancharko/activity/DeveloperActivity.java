/*
 * Shows the about-us screen: after BaseActivity's own onCreate it only inflates
 * activity_developer.
 */
package com.minolio.rtochallancharko.activity;

import android.os.Bundle;

import com.minolio.rto_echallan.R;

/**
 * About us: the app's name and a line about its maker.
 */
public class DeveloperActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
    }
}
