package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import java.io.File;
import java.util.UUID;

/**
 * The app's own settings and counters, in the default preferences that the debug screen also edits.
 */
public class AppPreferences {
    private final Context context;
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.context = context.getApplicationContext();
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

    /** The phone number that feedback is answered on; empty until the viewer gives one. */
    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public void savePhone(String phone) {
        preferences.edit().putString("phone", phone).apply();
    }

    /** The day (yyyy-MM-dd) the upgrade was last checked and declined. */
    public String getLastCheckDate() {
        return preferences.getString("last_check_date", "");
    }

    public void setLastCheckDate(String date) {
        preferences.edit().putString("last_check_date", date).apply();
    }

    public boolean isSkipUpdate() {
        return preferences.getBoolean("skip_update", false);
    }

    /** On a restricted device the menu offers no upgrade and no repair. */
    public boolean isRestricted() {
        return preferences.getBoolean("restricted", false);
    }

    /** Forgets which configuration was loaded, so that the next launch loads it afresh. */
    public void clearHostConfig() {
        preferences.edit().remove("config_version").remove("saved_version").apply();
    }

    public void reset() {
        preferences.edit().clear().apply();
    }

    /** The signed-in member's token; empty when nobody is signed in. */
    public String getToken() {
        return preferences.getString("token", "");
    }

    /** The preferences are read afresh on every call, so there is nothing to reload. */
    public void refresh() {
    }

    /** Whether the viewer accepted the disclaimer, which the launch shows until then. */
    public boolean isCopyrightAccepted() {
        return preferences.getBoolean("copyright_accepted", false);
    }

    public void setCopyrightAccepted() {
        preferences.edit().putBoolean("copyright_accepted", true).apply();
    }

    public void saveAcceptTime() {
        preferences.edit().putLong("copyright_accept_time", System.currentTimeMillis()).apply();
    }

    /** The id that this installation made for itself, under which its logs are sent. */
    public String getDeviceId() {
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The size of the cached files. */
    public String getCacheInfo() {
        return Formatter.formatFileSize(context, size(context.getCacheDir()));
    }

    public void clearCache() {
        delete(context.getCacheDir());
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += size(child);
        return size;
    }

    /** Deletes what the folder holds. */
    private static void delete(File folder) {
        File[] children = folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }

}
