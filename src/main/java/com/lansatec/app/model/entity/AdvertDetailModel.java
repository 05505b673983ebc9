package com.lansatec.app.model.entity;

/**
 * An advert as the server lists it.
 */
public class AdvertDetailModel {
    private String url;
    /** Seconds the advert stays on screen. */
    private int showTime;
    /** How many times a device shows it at most. */
    private int showCount;
    /** 0: the app's own advert. */
    private int advertiserType;
    /** Unix time, in seconds, from which it may show. */
    private long beginTime;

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

    public long getBeginTime() {
        return beginTime;
    }
}
