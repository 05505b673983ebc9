package util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class DeviceFeatures {
    private final Context context;

    public DeviceFeatures(Context context) {
        this.context = context;
    }

    /** Android before 6.0. */
    public boolean isLegacyDevice() {
        // API level below 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public boolean isTvBox() {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UI mode service counts as not a TV.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * The white-list switch for hiding channels on this device, shown in the debug information: no white-list
     * service answers for the device, so it is unknown (null).
     */
    public Boolean getChannelHidden() {
        return null;
    }
}
