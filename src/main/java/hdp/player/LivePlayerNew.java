/*
 * Relays a launch to the activity built by newIntent with the incoming intent's extras, then
 * finishes so only the started activity remains.
 */
package hdp.player;

import android.content.Intent;
import android.os.Bundle;

import util.AppConfig;

import helper.IntentHelper;
import base.BaseActivity;

public class LivePlayerNew extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = newIntent();

        // Skip the default loading screen unless this activity is the configured home activity
        if (!getActivityClass().getName().equals(AppConfig.getInstance().getHomeActivityClass().getName())) {
            getIntent().putExtra("HIDE_LOADING_DEFAULT", true);
        }

        // Runs after the flag is set on the incoming intent, so the copy carries
        // HIDE_LOADING_DEFAULT to the started activity.
        IntentHelper.copyExtras(getIntent(), intent);

        startActivity(intent);
        finish();
    }

}
