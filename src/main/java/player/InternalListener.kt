package player

import com.brironex.app.media.LiveVideoView

import timber.log.Timber

import tv.danmaku.ijk.media.player.IMediaPlayer

// The one listener that LiveVideoView installs for every player callback: it keeps the view's
// state and video size, and forwards each event to the view's public listeners.
class InternalListener(private val view: LiveVideoView) :
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnVideoSizeChangedListener,
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnBufferingUpdateListener {

    companion object {
        // Prepared but not started: LiveVideoView names no constant for the state between
        // PREPARING (1) and PLAYING (3).
        private const val STATE_PREPARED: Int = 2
    }

    override fun onPrepared(mp: IMediaPlayer?) {
        Timber.d("onPrepared")
        // The state is set before the public listener runs, so that listener sees it as prepared.
        view.currentState = STATE_PREPARED
        view.onPreparedListener?.onPrepared(mp)
        // start() was asked for before the player was ready.
        if (view.targetState == LiveVideoView.STATE_PLAYING) {
            view.start()
        }
    }

    override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        Timber.d("onVideoSizeChanged: $width x $height, sar $sarNum:$sarDen")
        // Kept both on the view and in its size config; requestLayout then measures with the new
        // size.
        view.videoWidth = width
        view.videoHeight = height
        view.videoSarNum = sarNum
        view.videoSarDen = sarDen
        view.videoSizeConfig.width = width
        view.videoSizeConfig.height = height
        view.videoSizeConfig.sarNum = sarNum
        view.videoSizeConfig.sarDen = sarDen
        view.requestLayout()
    }

    override fun onCompletion(mp: IMediaPlayer?) {
        Timber.d("onCompletion")
        view.onCompletionListener?.onCompletion(mp)
    }

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        Timber.e("onError: $what, $extra")
        // The target is set to error as well, so a later onPrepared does not start playback.
        view.currentState = LiveVideoView.STATE_ERROR
        view.targetState = LiveVideoView.STATE_ERROR
        // With no listener, the error counts as handled.
        return view.onErrorListener?.onError(mp, what, extra) ?: true
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // With no listener, the info counts as not handled.
        return view.onInfoListener?.onInfo(mp, what, extra) ?: false
    }

    // Kept for the view's getBufferPercentage, which the media controller asks.
    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
        Timber.d("onBufferingUpdate: $percent")
        // Percent of the stream buffered, 0–100.
        view.bufferPercentage = percent
    }
}
