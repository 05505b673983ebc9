/*
 * Static helpers for an activity or context: checking the network, installing the newest
 * downloaded apk through the app's file provider, asking about installed packages, the screen
 * width and the version name, going to the home screen, leaving the app, restarting it by alarm,
 * and opening the debug page. Nothing is shared between the calls, and the private constructor
 * keeps the class from being created.
 */
package util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import storage.ApkFileCache;

import android.os.SystemClock;

import com.lansatec.app.ui.debug.DebugPreferenceActivity;
import com.mirono.tvutils.BaseApplication;

public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    /** Whether the device has a network connection. */
    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as no connection.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Asks the system to install the apk downloaded last. */
    public static void launchInstaller(Activity activity) {
        File folder = new ApkFileCache(activity).getApkFolder();
        // The folder is null when the external storage is absent, and listFiles gives null when it
        // cannot be read. Only names ending in ".apk" are kept.
        File[] apks = folder == null ? null : folder.listFiles((dir, name) -> name.endsWith(".apk"));
        if (apks == null || apks.length == 0) return;
        // This sorts from oldest to newest change, so the last element is the newest. For times
        // 100, 300 and 200 it picks the file changed at 300.
        Arrays.sort(apks, Comparator.comparingLong(File::lastModified));
        activity.startActivity(installIntent(activity, apks[apks.length - 1]));
    }

    /** The system installer's intent for an apk, which it reads through the app's file provider. */
    public static Intent installIntent(Context context, File apk) {
        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        // The read grant lets the installer open the content uri. NEW_TASK lets a context that is
        // not an activity start it.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows the device's home screen. */
    public static void launchHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void exitApp(Activity activity) {
        ((BaseApplication) activity.getApplication()).exitApplication();
    }

    /** Starts the app again after the delay, by an alarm that outlives this process. */
    public static void restartWithDelay(Context context, long delayMillis) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_CANCEL_CURRENT replaces an earlier pending restart with request code 0, so only the
        // latest one fires.
        PendingIntent restart = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device. A delay of 3000 fires 3
        // s from now, or at the next wake after that.
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, restart);
    }

    public static void openDebugPage(Context context) {
        context.startActivity(new Intent(context, DebugPreferenceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string when the app's own package info cannot be read.
            return "";
        }
    }
}
