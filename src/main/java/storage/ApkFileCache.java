package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded apks are kept: the app's download folder on the external storage.
 */
public class ApkFileCache {
    private final Context context;

    public ApkFileCache(Context context) {
        this.context = context;
    }

    /** The folder, or null when no external storage is mounted. */
    public File getDirectory() {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }
}
