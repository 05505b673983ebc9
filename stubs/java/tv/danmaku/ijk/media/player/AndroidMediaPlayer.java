/*
 * Stand-in for ijkplayer's wrapper of android.media.MediaPlayer (ijkplayer-java is not served by any registry):
 * the plain behaviour of AbstractMediaPlayer, nothing of its own.
 */
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
