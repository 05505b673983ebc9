/*
 * Shows the debug preferences from pref_debug and tells the user that changes apply after a
 * restart. While the activity is resumed, it listens for preference changes and copies the boot
 * update environment value into the injected Settings.
 */
package com.lansatec.app.ui.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.mirora.player.R;

import data.Settings;

import di.Injector;

public class DebugPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Settings settings;
    public SharedPreferences mPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Injector.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_debug);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Toast.makeText(this, "修改配置后重启生效", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so changes are heard only
        // while the screen is in front.
        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPrefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the boot update environment key is copied; changes to any other key are ignored
        // here.
        if (key.equals(getString(R.string.pref_boot_update_env))) {
            // This is null when the key has no value, and it is passed on to settings unchanged.
            final String bootUpdateEnv = sharedPreferences.getString(key, null);
            settings.setBootUpdateEnv(bootUpdateEnv);
        }
    }
}
