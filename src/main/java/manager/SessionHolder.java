package manager;

import util.AppLogger;

/**
 * The current viewing session: when it started and how many attempts in it failed.
 */
public final class SessionHolder {
    private static final String TAG = AppLogger.tag("SessionHolder");
    private static final SessionHolder INSTANCE = new SessionHolder();

    /**
     * The first session starts when the class loads.
     */
    private long startTime = System.currentTimeMillis();
    private int failures;

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    /** Ends the current attempt and starts the next one. */
    public void endSession() {
        // Duration in ms: started at 1000 and ended at 4500 gives 3500.
        AppLogger.d(TAG, "session ended after " + (System.currentTimeMillis() - startTime) + " ms");
        startTime = System.currentTimeMillis();
    }

    public void endSessionOnError() {
        // Failures add up across sessions until clearAll.
        failures++;
        AppLogger.d(TAG, "session failed, " + failures + " failures");
        endSession();
    }

    public void clearAll() {
        failures = 0;
        startTime = System.currentTimeMillis();
    }
}
