package com.mirono.tvutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.plugins.RxJavaPlugins;
import manager.AppManager;
import util.AppLogger;

public class BaseApplication extends Application {
    private static final String TAG = AppLogger.tag("BaseApplication");

    @Override
    public void onCreate() {
        super.onCreate();
        // An error that no stream handles any more (its screen is gone, its request was cut off) is logged.
        RxJavaPlugins.setErrorHandler(e -> AppLogger.error(TAG, AppLogger.stackTrace(e)));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getInstance().add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getInstance().remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Called by the channel database before it adds the playback column. */
    public void onDatabaseUpgrade() {
        AppLogger.i(TAG, "channel database upgraded");
    }
}
