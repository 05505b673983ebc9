package com.lansatec.app.model.entity;

import java.io.Serializable;

/**
 * An advert as the server lists it.
 */
public class AdvertDetailModel implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or renaming a field changes the default
     * one, and copies serialised before the change no longer read back.
     */
    private String url;
    /** Seconds the advert stays on screen. */
    private int showTime;
    /** How many times a device shows it at most. */
    private int showCount;
    /** 0: the app's own advert. */
    private int advertiserType;
    /** Unix time, in seconds, from which it may show. */
    private long beginTime;
    /** Unix time, in seconds, until which it may show. */
    private long endTime;
    /** How a live advert shows: 0 after its interval, 1 at its begin time, 2 at once. */
    private int showType;
    /** Seconds after the live screen opens. */
    private long showInterval;
    /** The channels a channel advert belongs to. */
    private int[] channelNums;
    /** A channel advert: the number and name of its row in the channel list, its category, its place and its line. */
    private int channelAdvertDisplayId;
    private String channelAdvertDisplayName;
    private int channelAdvertTypeId;
    private int channelAdvertIndex;
    private String tips;

    public String getUrl() {
        return url;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getAdvertiserType() {
        return advertiserType;
    }

    /**
     * Seconds, not the milliseconds of System.currentTimeMillis(): divide the clock by 1000 before
     * comparing against this or endTime.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Seconds. For example, 30 with showType 0 shows the advert 30 s after the live screen opens.
     */
    public long getShowInterval() {
        return showInterval;
    }

    /**
     * Returns the array itself, so a caller that changes its elements changes this advert.
     */
    public int[] getChannelNums() {
        return channelNums;
    }

    public int getChannelAdvertDisplayId() {
        return channelAdvertDisplayId;
    }

    public String getChannelAdvertDisplayName() {
        return channelAdvertDisplayName;
    }

    public int getChannelAdvertTypeId() {
        return channelAdvertTypeId;
    }

    public int getChannelAdvertIndex() {
        return channelAdvertIndex;
    }

    public String getTips() {
        return tips;
    }
}
