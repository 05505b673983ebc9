package player

import android.net.Uri

// What LiveVideoView plays: the address with its request headers, the player type (1 Android,
// 2 ijk software decoding, 4 Exo, else ijk hardware decoding), the aspect mode and the ijk options.
class PlayerParams(
    val uri: Uri,
    val headers: Map<String, String>?,
    val playerType: Int,
    val aspectRatio: Int,
    val options: PlayerOptions?
)
