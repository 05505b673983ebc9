/*
 * Update settings parsed by Gson; forceVersions may be null, and JSON keys updateInfo and apkUrl
 * fill upgradeTips and apkUrlHost.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppConfig(
    val maxVersion: Int,
    @SerializedName(value = "updateInfo")
    val upgradeTips: String,
    @SerializedName(value = "apkUrl")
    val apkUrlHost: String,
    val forceVersions: List<String>?
)
