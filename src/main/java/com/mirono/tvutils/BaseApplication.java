package com.mirono.tvutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.lansatec.app.ui.main.CrashUploadLogActivity;

import storage.ApkFileCache;
import io.reactivex.plugins.RxJavaPlugins;
import manager.AppManager;
import util.AppConfig;
import util.AppLogger;

public class BaseApplication extends Application {
    private static final String TAG = AppLogger.tag("BaseApplication");

    @Override
    public void onCreate() {
        super.onCreate();
        // The log file is set first, so every step below can log.
        AppLogger.setLogFile(new ApkFileCache(this).getLogFile());
        // A crash is logged and opens the crash screen, which the system shows in a new process once this one ends.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            AppLogger.error(TAG, AppLogger.stackTrace(e));
            // The crash screen is started before the kill, since nothing can be sent after it.
            startActivity(CrashUploadLogActivity.createIntent(this, e));
            // Ending the process keeps the app from running on in the state that threw.
            Process.killProcess(Process.myPid());
        });
        // An error that no stream handles any more (its screen is gone, its request was cut off) is logged.
        RxJavaPlugins.setErrorHandler(e -> AppLogger.error(TAG, AppLogger.stackTrace(e)));
        AppConfig.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // AppManager holds every activity from creation to destruction; finishAll,
                // contains and isTop rely on that.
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

    /** Closes every screen and ends the process (a restart brings the app back). */
    public void resetApp() {
        // Screens are finished before the kill.
        AppManager.getInstance().finishAll();
        Process.killProcess(Process.myPid());
    }

    /** Whether a member is signed in: a member's token is kept once they sign in. */
    public boolean isLoggedIn(String token) {
        // A null or empty token counts as signed out.
        return !TextUtils.isEmpty(token);
    }

    /** Called by the channel database before it adds the playback column. */
    public void onDatabaseUpgrade() {
        AppLogger.i(TAG, "channel database upgraded");
    }

    public boolean isActivityInStack(Class<?> activityClass) {
        return AppManager.getInstance().contains(activityClass);
    }

    /** Closes every screen and ends the process. */
    public void exitApplication() {
        AppManager.getInstance().finishAll();
        Process.killProcess(Process.myPid());
    }

    public boolean isTopActivity(Class<?> activityClass) {
        return AppManager.getInstance().isTop(activityClass);
    }

    /** Whether an activity of the class is open. */
    public boolean isActivityAlive(Class<?> activityClass) {
        return AppManager.getInstance().contains(activityClass);
    }
}
