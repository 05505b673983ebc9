package util;

import android.content.Context;
import android.os.Environment;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** Whether the external storage (where apks are downloaded) is there. */
    public static boolean hasExternalStorage(Context context) {
        // Only a full mount counts: a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
