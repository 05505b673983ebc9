/*
 * Logged-in member: a token plus an optional phone read from JSON key phoneNum.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Member(
    @SerializedName(value = "phoneNum")
    val phone: String?,
    val token: String
)
