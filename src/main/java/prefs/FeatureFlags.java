package prefs;

import android.content.Context;

import com.mirora.player.R;

/**
 * The switch of the feature page: voice support, which is the remote-control section's voice option, so both pages
 * show and change the one setting that the live screen reads.
 */
public class FeatureFlags {
    /**
     * Must be set before either method is used; null until then.
     */
    public PreferenceStore preferences;

    private final Context context;

    public FeatureFlags(Context context) {
        this.context = context;
    }

    public boolean isSupportEnabled() {
        return preferences.isVoiceEnabled();
    }

    public void setSupportEnabled(boolean enabled) {
        // Saves the option's text: position 0 for on and 1 for off, matching how isVoiceEnabled
        // reads it.
        preferences.saveValue("pref_open_voice_support", context.getResources().getStringArray(R.array.operate_voice)[enabled ? 0 : 1]);
    }
}
