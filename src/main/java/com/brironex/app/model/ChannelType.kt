/*
 * Channel category with optional child categories that equals and hashCode leave out.
 */
package com.brironex.app.model

import androidx.annotation.Keep

@Keep
data class ChannelType(val id: Int, val name: String, val weigh: Int, val pid: Int = 0) {
    var subChannelTypes: List<ChannelType>? = null
}
