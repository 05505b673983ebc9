package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirora.player.R;

import java.util.Arrays;


/**
 * The player settings of the menu: each is kept as the text of the option picked from its array, and read back as
 * that option's position. They are kept apart from the app's other preferences, so that clearing them leaves those.
 */
public class PreferenceStore {
    private final Context context;
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // A missing key reads as an empty string.
        return preferences.getString(key, "");
    }

    public void saveValue(String key, String value) {
        // apply writes to disk in the background, but readers in this process see the value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    /** The viewer's region, one of the regions array. */
    public String getRegion() {
        // Empty when no region has been saved.
        return getValue("pref_region");
    }

    public void saveRegion(String region) {
        saveValue("pref_region", region);
    }

    public void clearAll() {
        // Clears the whole file: the sync switches, boot startup and log upload too, not only the
        // menu options.
        preferences.edit().clear().apply();
    }

    /** The position of the saved option in its array, or the default when none is saved. */
    private int option(String key, int arrayRes, int defaultOption) {
        int index = Arrays.asList(context.getResources().getStringArray(arrayRes)).indexOf(getValue(key));
        // Text no longer in the array, or a key never saved, gives -1 and so the default.
        return index < 0 ? defaultOption : index;
    }

    /** 0: channel up plays the previous channel; 1: the next one. */
    public int getPageKeyMode() {
        return option("pref_up_and_down", R.array.operate_up_down, 0);
    }

    /** 0: the menu and info keys reload the source; 1: they open the menu and the channel info. */
    public int getKeySwitchMode() {
        return option("pref_left_and_right", R.array.operate_left_right, 1);
    }

    public boolean isEpgEnabled() {
        // Position 0 means the guide is shown, which is also the default.
        return option("pref_open_channel_epg", R.array.show_epg, 0) == 0;
    }

    public boolean isVoiceEnabled() {
        // Position 0 means voice is on, which is also the default.
        return option("pref_open_voice_support", R.array.operate_voice, 0) == 0;
    }

    /** The picture quality picked, which orders a channel's sources. */
    public String getPlayerProfile() {
        return getValue("pref_media_quality_type");
    }

    /** The menu's channel list option, stored as its text: 数字电视模式 for true, 智能设备模式 for false. */
    public void setDigitalTelevisionMode(boolean digitalTelevision) {
        // Position 0 of the array for true, 1 for false.
        saveValue("pref_channel_list", context.getResources().getStringArray(R.array.channel_list_switch)[digitalTelevision ? 0 : 1]);
    }

    /** 1: a channel number is played in the category that the number belongs to. */
    public int getChannelSwitchMode() {
        // Stored as an int, unlike the menu options kept as text; 0 when unset.
        return preferences.getInt("pref_channel_switch_mode", 0);
    }

    /** In network mode the time shift is offered only once today's programme guide is ready. */
    public boolean isNetworkMode() {
        return preferences.getBoolean("pref_network_mode", false);
    }

    public boolean isSwitchLocked() {
        return preferences.getBoolean("pref_switch_locked", false);
    }

    /** What the member's cloud sync takes along: the favourites, automatic sync, the own channels, the settings. */
    public boolean isCollectSyncEnabled() {
        return preferences.getBoolean("pref_sync_collect", false);
    }

    public void setCollectSyncEnabled(boolean enabled) {
        preferences.edit().putBoolean("pref_sync_collect", enabled).apply();
    }

    public boolean isAutoSyncEnabled() {
        return preferences.getBoolean("pref_sync_auto", false);
    }

    public void setAutoSyncEnabled(boolean enabled) {
        preferences.edit().putBoolean("pref_sync_auto", enabled).apply();
    }

    public boolean isDiySyncEnabled() {
        return preferences.getBoolean("pref_sync_diy", false);
    }

    public void setDiySyncEnabled(boolean enabled) {
        preferences.edit().putBoolean("pref_sync_diy", enabled).apply();
    }

    public boolean isPersonalSyncEnabled() {
        return preferences.getBoolean("pref_sync_personal", false);
    }

    public void setPersonalSyncEnabled(boolean enabled) {
        preferences.edit().putBoolean("pref_sync_personal", enabled).apply();
    }

    /** Whether the app starts when the device boots (the exit screen's switch; the boot receiver reads it). */
    public boolean isBootStartup() {
        return preferences.getBoolean("boot_startup", false);
    }

    public void setBootStartup(boolean bootStartup) {
        // commit writes synchronously, so the value is on disk when the method returns.
        preferences.edit().putBoolean("boot_startup", bootStartup).commit();
    }

    public boolean isLogUploadEnabled() {
        // On unless it has been switched off.
        return preferences.getBoolean("pref_log_upload", true);
    }
}
