/*
 * Login type with an optional token and uuid; JSON key utype maps to type.
 */
package com.brironex.app.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemberLoginType(@SerializedName(value = "utype") val type: Int, val token: String? = null, val uuid:String? = null)
