/*
 * Saves the running Application in a static field during onCreate, so code without a context can
 * reach it; before then getInstance returns null.
 */
package com.minolio.rtochallancharko;

import android.app.Application;

/**
 * Keeps the application context for the classes that have none handed to them (DbHelper,
 * DateUtil).
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
