/*
 * When the device finishes booting, this reads the boot-startup preference and, if it is on, opens
 * this package's launcher activity in a new task.
 */
package com.brironex.app.receiver

import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import receiver.HiltBroadcastReceiver

import prefs.PreferenceStore

class BootBroadcastReceiver : HiltBroadcastReceiver() {

    lateinit var preferencesRepo: PreferenceStore

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // The preference check runs in a new main-dispatcher coroutine, so onReceive
                // returns before the check completes.
                CoroutineScope(Dispatchers.Main).launch {
                    //开机自启
                    if (preferencesRepo.isBootStartup()) {
                        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                            // A receiver's context is not an Activity, so the launch intent needs
                            // FLAG_ACTIVITY_NEW_TASK; if no launch intent is returned, nothing
                            // starts.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(it)
                        }
                    }
                }
            }
        }
    }
}
