package player

import android.content.Context

import tv.danmaku.ijk.media.player.AbstractMediaPlayer

// Stands in for an ExoPlayer-backed player (LiveVideoView's player type 4). ExoPlayer is served
// but far too big for what this build plays, so this is the plain behaviour of the
// AbstractMediaPlayer stand-in: it opens the address and reports prepared or an error.
@Suppress("UNUSED_PARAMETER")
class ExoMediaPlayer(context: Context) : AbstractMediaPlayer()
