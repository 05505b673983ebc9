/*
 * Stand-in for ijkplayer's base player (ijkplayer-java is not served by any registry and needs native decoders).
 * No decoder and no renderer: prepareAsync() opens the data source on a background thread (an HTTP GET with the
 * headers, reading the first bytes) and then, on the main looper, reports the video size and prepared when the
 * answer was a 2xx with a body, or an error (extra: the HTTP code, or -1) otherwise. start/pause/stop keep a
 * playing flag; duration and position are 0. AndroidMediaPlayer and IjkMediaPlayer share this behaviour.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final int TIMEOUT_MS = 5000;
    /**
     * A fixed size in this stub; the real player reports the stream's own dimensions once it knows
     * them.
     */
    private static final int VIDEO_WIDTH = 1920;
    private static final int VIDEO_HEIGHT = 1080;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    /**
     * onCompletion, onBufferingUpdate and onInfo are stored but never called here, unlike the real
     * player, which calls them as a stream plays.
     */
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private Uri uri;
    private Map<String, String> headers;
    private boolean prepared;
    private boolean playing;
    // Raised by reset() and release(), so that an answer for an older data source is dropped.
    private int generation;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setAudioStreamType(int streamType) {
    }

    /**
     * Ignored in this stub; the real player keeps the screen on while it plays.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void prepareAsync() {
        final int started = generation;
        final Uri source = uri;
        final Map<String, String> sourceHeaders = headers;
        Thread opener = new Thread(() -> {
            int code = open(source, sourceHeaders);
            mainHandler.post(() -> {
                if (started != generation) {
                    return;
                }
                if (code >= 200 && code < 300) {
                    prepared = true;
                    if (onVideoSizeChangedListener != null) {
                        onVideoSizeChangedListener.onVideoSizeChanged(this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(this);
                    }
                } else if (onErrorListener != null) {
                    onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, code);
                }
            });
        }, "MediaPlayer-prepare");
        opener.setDaemon(true);
        opener.start();
    }

    // The HTTP code of the answer, or -1 when the address is not http/https, cannot be reached, or answered 2xx
    // without a body.
    private static int open(Uri source, Map<String, String> sourceHeaders) {
        if (source == null || !("http".equals(source.getScheme()) || "https".equals(source.getScheme()))) {
            return -1;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (sourceHeaders != null) {
                for (Map.Entry<String, String> header : sourceHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return code;
            }
            try (InputStream body = connection.getInputStream()) {
                return body.read(new byte[1024]) > 0 ? code : -1;
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void reset() {
        generation++;
        uri = null;
        headers = null;
        prepared = false;
        playing = false;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }
}
