/*
 * Relays a launch to the activity built by newIntent with all incoming extras, then finishes
 * itself.
 */
package hdp.player;

import android.content.Intent;
import android.os.Bundle;

import helper.IntentHelper;
import base.BaseActivity;

public class StartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = newIntent();

        IntentHelper.copyExtras(getIntent(), intent);

        startActivity(intent);
        // Finishing here means Back from the started activity does not return to this relay.
        finish();
    }

}
