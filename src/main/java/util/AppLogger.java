package util;

import android.util.Log;

public final class AppLogger {
    private static final String PREFIX = "Live_";

    private AppLogger() {
    }

    public static String tag(String name) {
        return PREFIX + name;
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static String stackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
