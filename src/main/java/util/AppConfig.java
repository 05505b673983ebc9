package util;

import com.lansatec.app.ui.main.MainActivity;

/**
 * Which activities start the app.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The splash that every entry forwards to. */
    public Class<?> getHomeActivityClass() {
        return MainActivity.class;
    }
}
