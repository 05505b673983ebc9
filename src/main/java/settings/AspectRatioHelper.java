package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The picture's aspect ratio for the channels that have none of their own (0 fit, 1 fill, 4 16:9, 5 4:3).
 */
public class AspectRatioHelper {
    private final SharedPreferences preferences;

    public AspectRatioHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getAspectRatio() {
        // 0 (fit) until the viewer has chosen a ratio.
        return preferences.getInt("pref_aspect_ratio", 0);
    }
}
