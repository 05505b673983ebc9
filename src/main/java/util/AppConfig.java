package util;

import com.lansatec.app.ui.live.LivePlayActivity;
import com.lansatec.app.ui.main.MainActivity;

/**
 * Which activities start the app.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The live screen, which the splash and the disclaimer open. */
    public Class<?> getLaunchActivityClass() {
        return LivePlayActivity.class;
    }

    /** The splash that every entry forwards to. */
    public Class<?> getHomeActivityClass() {
        return MainActivity.class;
    }
}
