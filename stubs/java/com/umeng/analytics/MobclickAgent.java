/*
 * Stand-in for the Umeng analytics SDK (not served by the registries reached here): an event is written to the log
 * instead of being sent to the analytics service.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", eventId + ": " + label);
    }
}
