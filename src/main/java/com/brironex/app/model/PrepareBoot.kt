/*
 * Holds boot settings that Gson reads from the JSON keys bootChannel, typeID and bootTimes into
 * renamed properties.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrepareBoot(
    @SerializedName("bootChannel")
    val channelNum: Int,
    @SerializedName("typeID")
    val channelTypeId: Int,
    @SerializedName("bootTimes")
    val numberOfTimes: Int
)
