package util;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A television (the UI mode is television). */
    public static boolean isTvDevice(Context context) {
        return new DeviceFeatures(context).isTvBox();
    }
}
