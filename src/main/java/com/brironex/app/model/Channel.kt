/*
 * Describes one live channel parsed by Gson and makes it Parcelable, so it can travel in an Intent
 * or Bundle.
 */
package com.brironex.app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import u2bcu1d35.u2bb_2

@Keep
data class Channel(
    val cid: Int,
    val num: Int,
    val name: String,
    @SerializedName(value = "urllist")
    val encodeStreams: String,
    @SerializedName(value = "itemid")
    val typeId: Int,
    val weigh: Int,
    /**
     * 获取epg参数id(该参数与从服务器获取的epg信息关联)
     */
    @SerializedName(value = "epgid")
    val epgId: String?
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up when it rebuilds a Channel
         * from a Parcel.
         */
        @JvmField
        val CREATOR = u2bb_2(14)
    }

    override fun describeContents(): Int = 0

    /**
     * The field order and types written here must match what CREATOR reads back, or every later
     * field is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(cid)
        out.writeInt(num)
        out.writeString(name)
        out.writeString(encodeStreams)
        out.writeInt(typeId)
        out.writeInt(weigh)
        out.writeString(epgId)
    }
}
