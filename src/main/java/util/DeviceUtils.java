package util;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A television (the UI mode is television). */
    public static boolean isTv(Context context) {
        return new DeviceFeatures(context).isTvBox();
    }

    /** A phone or tablet: a touch screen, and not a TV. */
    public static boolean isMobileDevice(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION
                && configuration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
    }
}
