/*
 * Describes a plugin that Gson reads from JSON, with updateTime read from the key time. The three
 * support fields are nullable, so JSON may omit them.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PluginConfig(
    val name: String,
    val url: String,
    @SerializedName("time")
    val updateTime: Long,
    val supportVersion: String?,
    val supportFlavor: String?,
    val supportArm64: Boolean?
)
