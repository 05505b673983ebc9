package com.mirora.player;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
