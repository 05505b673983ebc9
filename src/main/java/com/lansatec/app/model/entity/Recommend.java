package com.lansatec.app.model.entity;

/**
 * What is offered instead of a blocked channel: an app (types 1 and 3) or another channel (type 2).
 */
public class Recommend {
    /**
     * Types 1 and 3 use packageName and downloadUrl, and type 2 uses channelNum.
     */
    private int type;
    private String packageName;
    private int channelNum;
    private String downloadUrl;

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
