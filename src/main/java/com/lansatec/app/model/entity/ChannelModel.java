/*
 * Holds one live channel. Gson fills it from server JSON, Room stores it in the channel table, and
 * the Parcelable methods carry it between screens. The stream addresses arrive as one encoded
 * '#'-separated string, and the first getUrls call splits them into a list that is then cached.
 * The select flag and the split list are kept out of both the JSON and the table. The parcel
 * carries the list but not the flag, and writeToParcel and the CREATOR must keep the same field
 * order.
 */
package com.lansatec.app.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A live channel, as the server lists it and the channel table keeps it, with the viewer's marks. Screens hand it
 * on in intents.
 */
@Entity(tableName = "channel")
public class ChannelModel implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added or moved on
     * one side must be mirrored on the other, or every later read is shifted. select is not in the
     * parcel, so a copy always arrives unselected.
     */
    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel in) {
            ChannelModel channel = new ChannelModel();
            channel.id = in.readInt();
            channel.cid = in.readInt();
            channel.num = in.readInt();
            channel.itemId = in.readInt();
            channel.weigh = in.readInt();
            channel.name = in.readString();
            channel.epgId = in.readString();
            channel.playback = in.readString();
            channel.numAlias = in.readString();
            channel.quality = in.readString();
            // Booleans travel as ints, 1 for true and 0 for false; any non-zero value reads as
            // true.
            channel.advert = in.readInt() != 0;
            channel.collect = in.readInt() != 0;
            channel.collectTime = in.readLong();
            channel.hidden = in.readInt() != 0;
            channel.specifyAspectRatio = in.readInt();
            channel.tmpUrls = in.readString();
            // Null when the sender's urls was never built or set, since a null list is written as
            // a -1 length. getUrls then rebuilds it from tmpUrls.
            channel.urls = in.createStringArrayList();
            return channel;
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };

    /**
     * The server's id is used as it is; Room does not generate it.
     */
    @PrimaryKey
    private int id;
    private int cid;
    private int num;
    @SerializedName("itemid")
    private int itemId;
    private int weigh;
    private String name;
    @SerializedName("epgid")
    private String epgId;
    private String playback;
    private String numAlias;
    private String quality;
    private boolean advert;
    private boolean collect;
    private long collectTime;
    /**
     * Stored under the column manualHide, so queries must use that name, not hidden.
     */
    @ColumnInfo(name = "manualHide")
    private boolean hidden;
    /**
     * -1 until set. Gson builds through the no-argument constructor, so a channel whose JSON lacks
     * this field keeps -1.
     */
    private int specifyAspectRatio = -1;
    /** The stream addresses as the server sends them: encoded, '#'-separated. */
    @SerializedName("urllist")
    private String tmpUrls;
    @Ignore
    private transient boolean select;
    @Ignore
    private transient List<String> urls;

    /**
     * Room builds rows through this constructor, since the other one is ignored.
     */
    public ChannelModel() {
    }

    /** A channel that plays the address (or '#'-separated addresses) given. */
    @Ignore
    public ChannelModel(String tmpUrls) {
        this.tmpUrls = tmpUrls;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getWeigh() {
        return weigh;
    }

    public void setWeigh(int weigh) {
        this.weigh = weigh;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public String getPlayback() {
        return playback;
    }

    public void setPlayback(String playback) {
        this.playback = playback;
    }

    public String getNumAlias() {
        return numAlias;
    }

    public void setNumAlias(String numAlias) {
        this.numAlias = numAlias;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public boolean isAdvert() {
        return advert;
    }

    public void setAdvert(boolean advert) {
        this.advert = advert;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getSpecifyAspectRatio() {
        return specifyAspectRatio;
    }

    public void setSpecifyAspectRatio(int specifyAspectRatio) {
        this.specifyAspectRatio = specifyAspectRatio;
    }

    public String getTmpUrls() {
        return tmpUrls;
    }

    public void setTmpUrls(String tmpUrls) {
        this.tmpUrls = tmpUrls;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** The stream addresses: those set on the channel, else the '#'-separated ones it came with. */
    public List<String> getUrls() {
        // The list is built once, so a later setTmpUrls call does not change a list already built.
        // For example, "a#b#" gives [a, b], because split drops trailing empty parts, while "a##b"
        // gives [a, , b]. With no urls set, a null or empty tmpUrls gives null.
        if (urls == null && tmpUrls != null && !tmpUrls.isEmpty()) {
            urls = new ArrayList<>(Arrays.asList(tmpUrls.split("#")));
        }
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(cid);
        dest.writeInt(num);
        dest.writeInt(itemId);
        dest.writeInt(weigh);
        dest.writeString(name);
        dest.writeString(epgId);
        dest.writeString(playback);
        dest.writeString(numAlias);
        dest.writeString(quality);
        dest.writeInt(advert ? 1 : 0);
        dest.writeInt(collect ? 1 : 0);
        dest.writeLong(collectTime);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(specifyAspectRatio);
        dest.writeString(tmpUrls);
        // Writes the field rather than getUrls(), so a list never built is sent as null.
        dest.writeStringList(urls);
    }
}
