package util;

import android.content.Context;

import com.lansatec.app.ui.live.LivePlayActivity;
import com.lansatec.app.ui.main.MainActivity;

import storage.AppPreferences;

/**
 * Which activities start the app, and the signed-in member's token.
 */
public final class AppConfig {
    /**
     * Made when the class loads, so getInstance needs no locking.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    private AppPreferences preferences;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The live screen, which the splash and the disclaimer open. */
    public Class<?> getLaunchActivityClass() {
        return LivePlayActivity.class;
    }

    /** Called by the application at start, for the settings that keep the member's token. */
    public void init(Context context) {
        // Until this runs, getToken returns an empty string.
        preferences = new AppPreferences(context);
    }

    /** The signed-in member's token; empty when nobody is signed in. */
    public String getToken() {
        return preferences == null ? "" : preferences.getToken();
    }

    /** The splash that every entry forwards to. */
    public Class<?> getHomeActivityClass() {
        return MainActivity.class;
    }
}
