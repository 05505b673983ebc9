package store;

import settings.VolSettings;

/**
 * The viewer's account-side preferences.
 */
public class UserPrefs {
    /**
     * Must be set before isFeatureEnabled is called.
     */
    public VolSettings volSettings;

    /** Whether the membership is the vendor's (VOL) subscription rather than the donation order. */
    public boolean isFeatureEnabled() {
        return volSettings.isVolEnabled();
    }
}
