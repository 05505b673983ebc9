package com.mirono.tvutils;

import android.app.Application;

import util.AppLogger;

public class BaseApplication extends Application {
    private static final String TAG = AppLogger.tag("BaseApplication");

    /** Called by the channel database before it adds the playback column. */
    public void onDatabaseUpgrade() {
        AppLogger.info(TAG, "channel database upgraded");
    }
}
