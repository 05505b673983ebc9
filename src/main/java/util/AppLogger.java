/*
 * Each level logs to logcat, then appends a timestamped line to the file given to setLogFile.
 * Until a file is set, lines go only to logcat. tag puts the "Live_" prefix before a name.
 */
package util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: android.util.Log, and the log file that the app uploads (as the xlog appender kept it).
 */
public final class AppLogger {
    private static final String PREFIX = "Live_";
    private static volatile File logFile;

    private AppLogger() {
    }

    public static String tag(String name) {
        return PREFIX + name;
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
        write("D", tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
        write("I", tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
        write("E", tag, message);
    }

    public static String stackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /** The file that every line is also written to from now on. */
    public static void setLogFile(File file) {
        logFile = file;
    }

    /**
     * Synchronized so that lines from different threads do not interleave. The volatile field is
     * read once, so a concurrent setLogFile cannot change the file mid-write.
     */
    private static synchronized void write(String level, String tag, String message) {
        File file = logFile;
        if (file == null) return;
        // Creates the log folder on first use. A failure shows up as the IOException below.
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            // Each line has the form "<time> D/Live_Name: text", with the time in millisecond
            // precision.
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            // Reported only to logcat, so a failing file cannot recurse back into write.
            Log.w(PREFIX + "AppLogger", "log file not written: " + e);
        }
    }
}
