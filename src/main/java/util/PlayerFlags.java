/*
 * Static player switches. Each one is written by its own setter and kept in a volatile field, so a
 * value set on one thread is seen by readers on other threads. Every flag is false until it is
 * set. Of the seven fields, only androidMedia and livePlaySingleScheduler have readers here,
 * through isAndroidMedia and isSingleThread.
 */
package util;

/**
 * Player switches that the compatibility plugin sets at launch and the player reads.
 */
public final class PlayerFlags {
    private static volatile boolean supportMediaCodec;
    private static volatile boolean androidMedia;
    private static volatile boolean mediaLightweightRelease;
    private static volatile boolean livePlaySingleScheduler;
    private static volatile boolean fixedThreadPool;
    private static volatile boolean textureView;
    private static volatile boolean lowDeviceMode;

    /**
     * The private constructor keeps the class to its static state alone.
     */
    private PlayerFlags() {
    }

    public static void setSupportMediaCodec(boolean value) {
        supportMediaCodec = value;
    }

    public static void setAndroidMedia(boolean value) {
        androidMedia = value;
    }

    public static void setMediaLightweightRelease(boolean value) {
        mediaLightweightRelease = value;
    }

    public static void setLivePlaySingleScheduler(boolean value) {
        livePlaySingleScheduler = value;
    }

    public static void setFixedThreadPool(boolean value) {
        fixedThreadPool = value;
    }

    public static void setTextureView(boolean value) {
        textureView = value;
    }

    public static void setLowDeviceMode(boolean value) {
        lowDeviceMode = value;
    }

    public static boolean isAndroidMedia() {
        return androidMedia;
    }

    /** Whether the live player resolves channels on one thread. */
    public static boolean isSingleThread() {
        return livePlaySingleScheduler;
    }
}
