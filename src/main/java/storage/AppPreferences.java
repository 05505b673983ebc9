package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's own settings and counters, in the default preferences that the debug screen also edits.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getConfigVersion() {
        return preferences.getInt("config_version", 0);
    }

    public int getSavedVersion() {
        return preferences.getInt("saved_version", 0);
    }

    /** In strict mode a failed launch load shows the error instead of going on with an empty config. */
    public boolean isStrictMode() {
        return preferences.getBoolean("strict_mode", false);
    }

    public void setAutoRebootDays(int days) {
        preferences.edit().putInt("auto_reboot_days", days).apply();
    }

    /** 2 opens home, 3 opens live at once; anything else loads the launch data first. */
    public long getLaunchMode() {
        return preferences.getLong("launch_mode", 0L);
    }

    public int getLaunchCount() {
        return preferences.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        preferences.edit().putInt("launch_count", count).apply();
    }

    /** In simple mode the channel list shows no adverts. */
    public boolean isSimpleMode() {
        return preferences.getBoolean("simple_mode", false);
    }

    public boolean isAdSuppressed() {
        return preferences.getBoolean("ad_suppressed", false);
    }

    public int getShowCount(int advertType) {
        return preferences.getInt("advert_show_count_" + advertType, 0);
    }

    public void setShowCount(int advertType, int count) {
        preferences.edit().putInt("advert_show_count_" + advertType, count).apply();
    }

    public boolean hasLastWatched() {
        return preferences.contains("last_num");
    }

    public int getLastWatchedNum() {
        return preferences.getInt("last_num", 0);
    }

    public int getLastWatchedItemId() {
        return preferences.getInt("last_item_id", 0);
    }

    public void setLastNum(int num) {
        preferences.edit().putInt("last_num", num).apply();
    }

    public void setLastItemId(int itemId) {
        preferences.edit().putInt("last_item_id", itemId).apply();
    }

    /** The preferences are read afresh on every call, so there is nothing to reload. */
    public void refresh() {
    }
}
