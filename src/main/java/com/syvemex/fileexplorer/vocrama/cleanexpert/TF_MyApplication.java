/*
 * Keeps the running Application and its context in static fields set in onCreate, so other code
 * can reach them without being handed a Context. If no password key is stored yet, it marks the
 * first run and sets the counter to zero.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert;

import android.app.Application;
import android.content.Context;

import unnamed.BaseApplication;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;

public class TF_MyApplication extends BaseApplication {
    public static Context context;
    public static TF_MyApplication application;

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        context = getApplicationContext();

        if (!PrefsHelper.hasKey("password")) {
            PrefsHelper.putBoolean(PrefKeys.FIRST_RUN_FLAG, true);
            PrefsHelper.putInt(PrefKeys.COUNTER, 0);
        }
    }
}
