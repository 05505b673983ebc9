/*
 * Plays a media URI on a SurfaceView through one of several player backends, picked by
 * PlayerParams.playerType, and serves as a MediaController.MediaPlayerControl. Playback needs both
 * PlayerParams, from setVideoPlayerParams or setVideoPath, and a live surface. openVideo runs when
 * either arrives and returns early until both exist, so they may come in any order. openVideo
 * releases any previous player, requests audio focus, wires the internal listeners and starts
 * asynchronous preparation. currentState records what the player is doing and targetState what
 * callers asked for, so a start() before preparation is remembered.
 */
package com.brironex.app.media

import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.MediaController

import androidx.core.content.getSystemService
import androidx.core.net.toUri

import kotlin.jvm.JvmOverloads
import kotlin.math.min

import timber.log.Timber

import tv.danmaku.ijk.media.player.AbstractMediaPlayer
import tv.danmaku.ijk.media.player.AndroidMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

import video.VideoSizeConfig

import player.AudioFocusListener
import player.ExoMediaPlayer
import player.InternalListener
import player.PlayerOptions
import player.PlayerParams

/**
 * seekTo does nothing, and canPause, canSeekBackward and canSeekForward all report false to the
 * controller.
 */
class LiveVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs, 0), MediaController.MediaPlayerControl, SurfaceHolder.Callback {

    companion object {

        /**
         * currentState and targetState hold these values; isInPlaybackState treats ERROR, IDLE and
         * PREPARING as not playable, which leaves PLAYING and PAUSED among these.
         */
        const val STATE_ERROR: Int = -1
        const val STATE_IDLE: Int = 0
        const val STATE_PREPARING: Int = 1
        const val STATE_PLAYING: Int = 3
        const val STATE_PAUSED: Int = 4

        /**
         * createPlayer calls this for ijk players after setting the mediacodec option. It sets
         * fixed player and format options, then adds the OpenSL ES, overlay format and loop filter
         * options only when playerOptions is non-null; a null value leaves those unset.
         */
        fun setPlayerOptions(player: IjkMediaPlayer, playerOptions: PlayerOptions?) {
            // With start-on-prepared at 0 the player does not start itself once prepared and waits
            // for a start() call.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1)

            // analyzeduration, analyzemaxduration and probesize (32768 bytes) bound how much of
            // the stream is examined before playback begins.
            player.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1
            )
            player.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100
            )
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 32768)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1)

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5)
            // RTSP sources are fetched over TCP rather than UDP.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp")
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_delay", 0)

            // Populate player options
            playerOptions?.let {
                // setOption takes a Long here, so the Boolean is mapped to 1 or 0.
                val openSLESVal: Long = if (it.openSles) 1 else 0
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", openSLESVal)

                // An empty overlay format falls back to the numeric RV32 format.
                val overlayFormatVal = it.overlayFormat
                if (overlayFormatVal.isEmpty()) {
                    player.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "overlay-format",
                        0x32335652L
                    ) // RV32
                } else {
                    player.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "overlay-format",
                        overlayFormatVal
                    )
                }
                val skipLoopFilterVal: Long = if (it.skipLoopFilter) 0x00000030L else 0
                player.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_CODEC,
                    "skip_loop_filter",
                    skipLoopFilterVal
                )
            }
        }
    }

    /**
     * These are slots for callers; openVideo registers the internal* listeners on the player, not
     * these fields.
     */
    var onPreparedListener: IMediaPlayer.OnPreparedListener? = null
    var onCompletionListener: IMediaPlayer.OnCompletionListener? = null
    var onErrorListener: IMediaPlayer.OnErrorListener? = null
    var onInfoListener: IMediaPlayer.OnInfoListener? = null

    /**
     * Assigned in openVideo, and set back to null by stopPlayback, by surfaceDestroyed and by
     * openVideo itself before it creates a replacement.
     */
    var mediaPlayer: AbstractMediaPlayer? = null
    /**
     * Kept from openVideo on API 26+ so that releaseAudioFocus abandons the same request object.
     */
    var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Null before surfaceCreated and after surfaceDestroyed; openVideo does nothing while it is
     * null.
     */
    var surfaceHolder: SurfaceHolder? = null

    /**
     * currentState follows the player, while targetState keeps the caller's last start() or
     * pause() request. targetState survives openVideo, but surfaceDestroyed and errors reset it.
     */
    var currentState = STATE_IDLE
    var targetState = STATE_IDLE

    /**
     * surfaceChanged starts playback only when videoWidth and videoHeight equal the new surface
     * size.
     */
    var videoWidth = 0
    var videoHeight = 0
    var videoSarNum = 0
    var videoSarDen = 0
    var surfaceWidth = 0
    var surfaceHeight = 0
    internal var bufferPercentage = 0

    /**
     * Supplies the sizes used by onMeasure; setAspectRatio writes its aspectMode.
     */
    val videoSizeConfig = VideoSizeConfig()

    /**
     * One InternalListener per player callback, each given this view; openVideo registers them on
     * every new player.
     */
    val videoSizeListener = InternalListener(this)
    val audioFocusListener = AudioFocusListener()
    val internalPreparedListener = InternalListener(this)
    val internalCompletionListener = InternalListener(this)
    val internalErrorListener = InternalListener(this)
    val internalInfoListener = InternalListener(this)
    val internalBufferingListener = InternalListener(this)

    init {
        // Links the surface lifecycle to this view: surfaceCreated opens the video and
        // surfaceDestroyed releases the player.
        holder.addCallback(this)
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    /**
     * Starts from getDefaultSize of the video size and adjusts only when both video dimensions are
     * positive. The branches follow the measure modes, and only the branch where both are AT_MOST
     * uses aspectMode.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoSizeConfig.width, widthMeasureSpec)
        var height = getDefaultSize(videoSizeConfig.height, heightMeasureSpec)
        if (videoSizeConfig.width > 0 && videoSizeConfig.height > 0) {
            val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
            val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
            val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
            val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
            if (modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.AT_MOST) {
                // Ratio of the available space; for example, 1920x1080 gives 1.78.
                val surfaceAr = sizeWidth / sizeHeight.toFloat()
                // Other aspectMode values use the video ratio, scaled by its sample aspect ratio
                // when both SAR parts are positive; for example, 720x576 with SAR 16/15 gives 1.25
                // × 1.067 = 1.33.
                val videoAr: Float = when (videoSizeConfig.aspectMode) {
                    4 -> // Forced 4:3 aspect ratio
                        4 / 3f

                    3 -> // Forced 16:9 aspect ratio
                        16 / 9f

                    else -> {
                        var mediaAr = videoSizeConfig.width / videoSizeConfig.height.toFloat()
                        if (videoSizeConfig.sarNum > 0 && videoSizeConfig.sarDen > 0) {
                            mediaAr *= videoSizeConfig.sarNum / videoSizeConfig.sarDen.toFloat()
                        }
                        mediaAr
                    }
                }
                // True when the video is wider than the available space, which makes width the
                // limiting side when fitting.
                val visibleRatioAr = videoAr > surfaceAr
                when (videoSizeConfig.aspectMode) {
                    // Fits inside the space: in 1000x1000 a 16:9 video is wider, so width is 1000
                    // and height is 1000 / 1.78 = 562.
                    0 -> {
                        width = if (visibleRatioAr) sizeWidth else (sizeHeight * videoAr).toInt()
                        height = if (visibleRatioAr) (width / videoAr).toInt() else sizeHeight
                    }

                    1 -> {
                        // Fill the available space with the video aspect ratio, overflowing one side.
                        width = if (visibleRatioAr) (sizeHeight * videoAr).toInt() else sizeWidth
                        // For the same 1000x1000 space and 16:9 video, height is 1000 and width is
                        // 1777, wider than the space.
                        height = if (visibleRatioAr) sizeHeight else (width / videoAr).toInt()
                    }

                    3, 4 -> {
                        // Fit the video inside the available space with the forced aspect ratio.
                        width = if (visibleRatioAr) sizeWidth else (sizeHeight * videoAr).toInt()
                        // With forced 4:3 in 1000x1000, width is 1000 and height is 750.
                        height = if (visibleRatioAr) (width / videoAr).toInt() else sizeHeight
                    }

                    else -> {
                        // Keep the video size, capped to the available space.
                        width =
                            if (visibleRatioAr) min(videoSizeConfig.width.toDouble(), sizeWidth.toDouble()).toInt() else (sizeHeight * videoAr).toInt()
                        // In 1000x1000 a 640x360 video keeps 640x360, while a 1920x1080 one
                        // becomes 1000x562.
                        height = if (visibleRatioAr) (width / videoAr).toInt() else min(
                            videoSizeConfig.height.toDouble(), sizeHeight.toDouble()
                        ).toInt()
                    }
                }
            } else if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY) {
                // the size is fixed
                width = sizeWidth
                height = sizeHeight
                // shrink one side to match the video aspect ratio
                if (videoSizeConfig.width * height < width * videoSizeConfig.height) {
                    width = height * videoSizeConfig.width / videoSizeConfig.height
                } else if (videoSizeConfig.width * height > width * videoSizeConfig.height) {
                    // Integer math: 1000x1000 with a 1920x1080 video gives height 1000 × 1080 /
                    // 1920 = 562.
                    height = width * videoSizeConfig.height / videoSizeConfig.width
                }
            } else if (modeWidth == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = sizeWidth
                // Integer division truncates, so width 1080 with a 1920x1080 video gives 607.
                height = width * videoSizeConfig.height / videoSizeConfig.width
                if (modeHeight == MeasureSpec.AT_MOST && height > sizeHeight) {
                    // couldn't match aspect ratio within the constraints
                    height = sizeHeight
                }
            } else if (modeHeight == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = sizeHeight
                width = height * videoSizeConfig.width / videoSizeConfig.height
                if (modeWidth == MeasureSpec.AT_MOST && width > sizeWidth) {
                    // couldn't match aspect ratio within the constraints
                    width = sizeWidth
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoSizeConfig.width
                height = videoSizeConfig.height
                if (modeWidth == MeasureSpec.AT_MOST && width > sizeWidth) {
                    // too wide, decrease both width and height
                    width = sizeWidth
                    height = width * videoSizeConfig.height / videoSizeConfig.width
                }
                if (modeHeight == MeasureSpec.AT_MOST && height > sizeHeight) {
                    // too tall, decrease both width and height
                    height = sizeHeight
                    width = height * videoSizeConfig.width / videoSizeConfig.height
                }
            }
        }
        Timber.d("onMeasure: widthMeasureSpec: $width, measuredHeight = $height")
        setMeasuredDimension(width, height)
    }

    /**
     * Requests layout only when the mode actually changes, so repeated calls with the same value
     * cause no layout pass.
     */
    fun setAspectRatio(aspectRatio: Int) {
        if (videoSizeConfig.aspectMode != aspectRatio) {
            videoSizeConfig.aspectMode = aspectRatio
            requestLayout()
            Timber.d("setAspectRatio: requestLayout()")
        }
    }

    /**
     * Wraps the path in PlayerParams with null or 0 for the remaining arguments and then follows
     * the same path as setVideoPlayerParams.
     */
    fun setVideoPath(path: String) {
        val uri = path.toUri()
        val playerParams = PlayerParams(uri, null, 0, 0, null)
        setVideoPlayerParams(playerParams)
    }

    lateinit var playerParams: PlayerParams

    /**
     * playerParams is stored before openVideo because openVideo and createPlayer read it. If the
     * surface does not exist yet, openVideo returns and surfaceCreated opens the video later.
     */
    fun setVideoPlayerParams(playerParams: PlayerParams) {
        this.playerParams = playerParams
        setAspectRatio(playerParams.aspectRatio)
        openVideo()
        Timber.d("setVideoPlayerParams: requestLayout()")
        requestLayout()
        invalidate()
    }

    override fun surfaceChanged(
        holder: SurfaceHolder, format: Int,
        width: Int, height: Int
    ) {
        Timber.d("surfaceWidth = $width, surfaceHeight = $height")
        surfaceWidth = width
        surfaceHeight = height
        // Starts playback only when a player exists, start() was requested and the video size
        // matches the surface; hasValidSize is true just when videoWidth == width and videoHeight
        // == height.
        val isValidState = (targetState == STATE_PLAYING)
        val hasValidSize = !(videoWidth != width || videoHeight != height)
        if (mediaPlayer != null && isValidState && hasValidSize) {
            Timber.d("surfaceChanged: start()")
            start()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Timber.d("surfaceCreated")
        surfaceHolder = holder
        openVideo()
    }

    /**
     * Unlike openVideo, this also resets targetState to IDLE, so a pending start() is dropped once
     * the surface goes away.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Timber.d("surfaceDestroyed")
        surfaceHolder = null
        mediaPlayer?.let {
            it.reset()
            it.release()
            mediaPlayer = null
            currentState = STATE_IDLE
            targetState = STATE_IDLE
            setBackgroundColor(Color.TRANSPARENT)
            releaseAudioFocus()
        }
    }

    /**
     * 1 gives the platform MediaPlayer, 2 an ijk player with software decoding and 4 an
     * ExoMediaPlayer. Any other value, including 0 and 3, gives an ijk player with MediaCodec
     * decoding, with auto-rotate and resolution-change handling turned off.
     */
    fun createPlayer(playerType: Int): AbstractMediaPlayer {
        val mediaPlayer: AbstractMediaPlayer = when (playerType) {
            1 -> AndroidMediaPlayer()
            2 -> {
                val ijkMediaPlayerEn = IjkMediaPlayer()
                // Called on the class, not on the new instance.
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR)
                // 0: software decoding, 1: hardware decoding through MediaCodec
                ijkMediaPlayerEn.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec",
                    0
                )
                // Reads playerParams without a check, so it relies on openVideo having confirmed
                // that it is initialized.
                setPlayerOptions(ijkMediaPlayerEn, playerParams.options)
                ijkMediaPlayerEn
            }

            4 -> ExoMediaPlayer(context)
            else -> {
                val ijkMediaPlayer = IjkMediaPlayer()
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR)
                ijkMediaPlayer.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec",
                    1
                )
                ijkMediaPlayer.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec-auto-rotate",
                    0
                )
                ijkMediaPlayer.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec-handle-resolution-change",
                    0
                )
                setPlayerOptions(ijkMediaPlayer, playerParams.options)
                ijkMediaPlayer
            }
        }
        return mediaPlayer
    }

    /**
     * PREPARING counts as not playable, so start(), pause() and the getters wait for a later
     * state.
     */
    fun isInPlaybackState(): Boolean {
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING)
    }

    fun openVideo() {
        // not ready for playback just yet, will try again later
        if (!::playerParams.isInitialized || surfaceHolder == null) {
            return
        }
        // Any previous player is reset and released before a new one is built, so at most one
        // player is held at a time.
        mediaPlayer?.let {
            it.reset()
            it.release()
            mediaPlayer = null
            currentState = STATE_IDLE
            setBackgroundColor(Color.TRANSPARENT)
            releaseAudioFocus()
        }

        val audioService = context.getSystemService<AudioManager>()
        val audioRequestResult = when {
            // API 26+ builds an AudioFocusRequest and stores it in audioFocusRequest for later
            // abandon; older versions use the stream-based call with the same listener.
            SDK_INT >= Build.VERSION_CODES.O -> {
                val playbackAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
                audioFocusRequest = AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(false)
                    .build()
                audioFocusRequest?.let { audioService?.requestAudioFocus(it) }
            }

            else -> audioService?.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // If the audio service is null the result is null and neither log runs; a failed request
        // is only logged, and preparation continues.
        when (audioRequestResult) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> Timber.d("AUDIO REQUEST GRANTED!")
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> Timber.e("AUDIO REQUEST FAILED!")
        }
        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        try {
            // If createPlayer or any setup call throws, the catch sets both states to ERROR and
            // reports MEDIA_ERROR_UNKNOWN with the player, which is null if creation itself
            // failed.
            val playerParams = this.playerParams
            val player = createPlayer(playerParams.playerType)
            mediaPlayer = player
            player.apply {
                // Listeners are attached before prepareAsync so that preparation callbacks reach
                // them.
                setOnPreparedListener(internalPreparedListener)
                setOnVideoSizeChangedListener(videoSizeListener)
                setOnCompletionListener(internalCompletionListener)
                setOnErrorListener(internalErrorListener)
                setOnInfoListener(internalInfoListener)
                setOnBufferingUpdateListener(internalBufferingListener)
                // Reset so that a previous stream's buffer level is not reported.
                bufferPercentage = 0
                setDataSource(context, playerParams.uri, playerParams.headers)
                // setDisplay needs the holder, which is why openVideo waits for surfaceCreated.
                setDisplay(surfaceHolder)
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setScreenOnWhilePlaying(true)
                prepareAsync()
            }
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            currentState = STATE_PREPARING
        } catch (ex: Exception) {
            currentState = STATE_ERROR
            targetState = STATE_ERROR
            internalErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * Mirrors the API split in openVideo; on API 26+ with no stored request it does nothing.
     */
    fun releaseAudioFocus() {
        val audioService = context.getSystemService<AudioManager>()
        when {
            SDK_INT >= Build.VERSION_CODES.O -> {
                audioFocusRequest?.let { audioService?.abandonAudioFocusRequest(it) }
            }

            else -> audioService?.abandonAudioFocus(audioFocusListener)
        }
    }

    /*
     * release the media player in any state
     */
    fun stopPlayback() {
        // Uses stop() rather than reset() and, unlike surfaceDestroyed, leaves targetState as it
        // was.
        mediaPlayer?.let {
            it.stop()
            it.release()
            mediaPlayer = null
            currentState = STATE_IDLE
            setBackgroundColor(Color.TRANSPARENT)
            releaseAudioFocus()
        }
    }

    /**
     * Before preparation only targetState changes: during PREPARING, currentState stays PREPARING
     * and targetState becomes PLAYING, which surfaceChanged checks before starting playback.
     */
    override fun start() {
        if (isInPlaybackState()) {
            mediaPlayer?.start()
            currentState = STATE_PLAYING
        }
        targetState = STATE_PLAYING
    }

    /**
     * The player's Long duration is narrowed with toInt, and the result is 0 outside PLAYING or
     * PAUSED.
     */
    override fun getDuration(): Int {
        return if (isInPlaybackState()) {
            mediaPlayer?.duration?.toInt() ?: 0
        } else {
            0
        }
    }

    override fun getCurrentPosition(): Int {
        return if (isInPlaybackState()) {
           mediaPlayer?.currentPosition?.toInt() ?: 0
        } else {
            0
        }
    }

    override fun seekTo(pos: Int) {}

    /**
     * A null player gives false.
     */
    override fun isPlaying(): Boolean {
        return (isInPlaybackState() && mediaPlayer?.isPlaying ?: false)
    }

    /**
     * targetState becomes PAUSED even when nothing was playing, so a call during preparation
     * cancels an earlier start() request as far as surfaceChanged is concerned.
     */
    override fun pause() {
        if (isPlaying()) {
            mediaPlayer?.pause()
            currentState = STATE_PAUSED
        }
        targetState = STATE_PAUSED
    }

    /**
     * Returns 0 once the player is released, even if bufferPercentage still holds an old value.
     */
    override fun getBufferPercentage(): Int {
        return if (mediaPlayer != null) bufferPercentage else 0
    }

    /**
     * Always 0; no session id is exposed.
     */
    override fun getAudioSessionId(): Int {
        return 0
    }

    override fun canPause(): Boolean {
        return false
    }

    override fun canSeekBackward(): Boolean {
        return false
    }

    override fun canSeekForward(): Boolean {
        return false
    }

}
