/*
 * Pairs the category list under JSON key type with the channel list under key live.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChannelCollection(
    @SerializedName(value = "type")
    val typeList: List<ChannelType>,
    @SerializedName(value = "live")
    val channelList: List<Channel>
)
