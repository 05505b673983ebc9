/*
 * Routes an incoming broadcast by login state. With a logged-in token, its extras are re-sent as
 * an in-process local broadcast with action "action_play_api"; otherwise the main activity is
 * opened carrying the same extras.
 */
package com.lansatec.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansatec.app.ui.main.MainActivity;
import com.mirono.tvutils.BaseApplication;

import util.AppConfig;

import helper.IntentHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ApiBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (((BaseApplication) context.getApplicationContext())
                .isLoggedIn(AppConfig.getInstance().getToken())) {
            Intent replace = new Intent("action_play_api");
            IntentHelper.copyExtras(intent, replace);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(replace);
        } else {
            Intent login = new Intent(context.getApplicationContext(), MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP drops
            // any activities above an existing MainActivity.
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentHelper.copyExtras(intent, login);
            context.startActivity(login);
        }
    }
}
