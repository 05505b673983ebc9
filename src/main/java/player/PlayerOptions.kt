package player

// Options that LiveVideoView.setPlayerOptions hands to an ijk player.
class PlayerOptions(
    val openSles: Boolean,
    val overlayFormat: String,
    val skipLoopFilter: Boolean
)
