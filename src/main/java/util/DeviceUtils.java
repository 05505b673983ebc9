package util;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTv(Context context) {
        return new DeviceFeatures(context).isTvBox();
    }
}
