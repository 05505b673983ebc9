/*
 * Stand-in for Tencent Mars xlog (not served by any registry): the app's log calls go to android.util.Log and to the
 * app's log file (util.AppLogger), which both write at once, so a flush has nothing left to write.
 */
package com.tencent.mars.xlog;

public final class Log {
    private Log() {
    }

    public static void appenderFlush(boolean isSync) {
    }
}
