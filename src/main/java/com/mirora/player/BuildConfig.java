package com.mirora.player;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    /** Debug builds show the debug entries and do not exit the process from the live screen. */
    public final static boolean OPEN_DEBUG_MODE = false;
}
