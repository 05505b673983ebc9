package com.brironex.app.model

import androidx.annotation.Keep
import java.io.IOException

@Keep
data class ServerResultWrapper<out T>(
    val status: Int,
    val data: T,
    val message: String?
) {
    // Returns the payload on status 0, otherwise throws with the server message
    fun transformer(): T {
        if (status == 0) {
            return data
        }
        // Any nonzero status throws; without a message, the exception's class name becomes its
        // text.
        throw IOException((message ?: IOException::class.java.simpleName))
    }
}
