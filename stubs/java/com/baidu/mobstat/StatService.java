/*
 * Stand-in for the Baidu statistics SDK (a vendor jar, not served by any registry): an event is written to the log
 * instead of being sent to the statistics service.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.i("StatService", eventId + ": " + label + " x" + count);
    }
}
