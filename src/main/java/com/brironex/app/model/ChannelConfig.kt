/*
 * Holds an optional PrepareBoot plus the channel source versions read from JSON key v2Source.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChannelConfig(
    val prepareBoot: PrepareBoot?,
    @SerializedName(value = "v2Source")
    val channels: List<ChannelVersion>
)
