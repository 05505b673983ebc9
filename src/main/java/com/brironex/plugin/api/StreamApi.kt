/*
 * Plugin contract for stream strings. It classifies protocol and Pcdn streams, accepts a nullable
 * token, picks a player type that may be null, orders streams and finds logos per channel, and
 * decodes streams asynchronously into a string plus an optional map.
 */
package com.brironex.plugin.api

import com.brironex.plugin.api.annotation.Plugin

@Plugin(main = "com.brironex.plugin.StreamApiPlugin", pack = "p.jar")
interface StreamApi : Api {
  fun isCommonProtocols(stream: String): Boolean

  fun isPcdnStream(stream: String): Boolean

  fun setPcdnToken(token: String?)

  fun streamPlayerType(streamFlag: String, streamUrl: String): Int?

  fun sortChannelStreams(name: String, num: Int, streams: List<String>): List<String>

  fun channelLogo(name: String, num: Int): String

  suspend fun decodeStream(streamFlag: String): Pair<String, Map<String, String>?>

  fun formatVolSDKStream(streamTag: String): String
}
