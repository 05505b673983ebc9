package util;

import android.content.Context;
import android.os.Environment;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the external storage (where the apk is downloaded) is mounted and writable. */
    public static boolean isExternalStorageReady(Context context) {
        // Storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY, so a match here also means
        // writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
