package com.lansatec.app.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A channel list as the server and the bundled lists give it: the categories and their channels.
 */
public class ChannelSetModel {
    /**
     * The JSON keys are type and live, while the fields are named for what they hold.
     */
    @SerializedName("type")
    private List<ChannelTypeModel> types;
    @SerializedName("live")
    private List<ChannelModel> channels;

    public List<ChannelTypeModel> getTypes() {
        return types;
    }

    public List<ChannelModel> getChannels() {
        return channels;
    }
}
