package util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import storage.ApkFileCache;

public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    /** Whether the device has a network connection. */
    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Starts the app again at its splash after the delay (ms), by an alarm, so that it comes up in a new process. */
    public static void restartAfterDelay(Activity activity, long delay) {
        Intent intent = new Intent(activity, AppConfig.getInstance().getHomeActivityClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent restart = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + delay, restart);
    }

    /** Asks the system to install the apk downloaded last. */
    public static void launchInstaller(Activity activity) {
        File folder = new ApkFileCache(activity).getCachedApk();
        File[] apks = folder == null ? null : folder.listFiles((dir, name) -> name.endsWith(".apk"));
        if (apks == null || apks.length == 0) return;
        Arrays.sort(apks, Comparator.comparingLong(File::lastModified));
        activity.startActivity(installIntent(activity, apks[apks.length - 1]));
    }

    /** The system installer's intent for an apk, which it reads through the app's file provider. */
    public static Intent installIntent(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows the device's home screen. */
    public static void launchHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
