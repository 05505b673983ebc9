/*
 * Holds one pay order record that Gson fills from JSON. Fields without a SerializedName must match
 * their JSON keys exactly.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming these fields, since Gson matches them by reflection.
 */
@Keep
data class PayOrder(
    val id: String,
    @SerializedName("phoneNum")
    val phone: String,
    @SerializedName("oemid")
    val oemID: String,
    @SerializedName("valid")
    val validStatue: Int,
    val timeBegin: String,
    val timeEnd: String,
    val subscribeTime: String,
    val subscribeType: Int
)
