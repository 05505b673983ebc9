package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Whether channels are played through the vendor (VOL) stream service.
 */
public class VolSettings {
    private final SharedPreferences preferences;

    public VolSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isVolEnabled() {
        // Off until the key is stored. It is read afresh on each call.
        return preferences.getBoolean("vol_enabled", false);
    }
}
