/*
 * Stand-in for ijkplayer's FFmpeg-based player (ijkplayer-java is not served by any registry and needs native
 * decoders): the plain behaviour of AbstractMediaPlayer. There is no native library to load or profile and no
 * native log, and the options are taken and ignored, since nothing here decodes.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int IJK_LOG_ERROR = 6;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    /**
     * Does nothing in this stub, whereas ijkplayer changes the playback speed.
     */
    public void setSpeed(float speed) {
    }
}
