/*
 * Names a channel source together with its maximum version and URL.
 */
package com.brironex.app.model

import androidx.annotation.Keep

@Keep
data class ChannelVersion(
    val name: String,
    val maxVersion: Int,
    val url: String
)
