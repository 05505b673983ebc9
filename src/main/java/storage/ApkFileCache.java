package storage;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded apks are kept: a folder of the app on the external storage.
 */
public class ApkFileCache {
    private final Context context;

    public ApkFileCache(Context context) {
        this.context = context;
    }

    /** The folder the apks are downloaded to, or null when the external storage is not there. */
    public File getCachedApk() {
        return context.getExternalFilesDir("apk");
    }
}
