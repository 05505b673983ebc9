/*
 * Token status whose billStatus and tokenType are read, tokenType from JSON key oemidType.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemberTokenInfo(
    val billStatus: Int, @SerializedName(value = "oemidType") val tokenType: Int
)
