package storage;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the downloaded apks on the external storage, and its log file.
 */
public class ApkFileCache {
    private final Context context;

    public ApkFileCache(Context context) {
        // The application context, so keeping it holds no activity alive.
        this.context = context.getApplicationContext();
    }

    /** The folder the apks are downloaded to, or null when the external storage is not there. */
    public File getApkFolder() {
        return context.getExternalFilesDir("apk");
    }

    /** The log file that util.AppLogger writes and the app uploads. */
    public File getLogFile() {
        // Only the path. AppLogger makes the log folder when it writes.
        return new File(new File(context.getFilesDir(), "log"), "app.log");
    }
}
