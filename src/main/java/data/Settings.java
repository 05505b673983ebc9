package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The environment that the debug preferences pick for the update at boot: "online" (the default) or "test".
 */
public class Settings {
    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setBootUpdateEnv(String env) {
        preferences.edit().putString("boot_update_env", env).apply();
    }

    public boolean isOnline() {
        // Any stored value other than "test", including none stored, counts as online.
        return !"test".equals(preferences.getString("boot_update_env", "online"));
    }
}
