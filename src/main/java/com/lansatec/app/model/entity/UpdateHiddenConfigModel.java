package com.lansatec.app.model.entity;

import java.util.List;

/**
 * The categories and channels that the server hides (their ids).
 */
public class UpdateHiddenConfigModel {
    /**
     * Ids, not names or positions. The categories match ChannelTypeModel.id.
     */
    private List<Integer> hiddenTypes;
    private List<Integer> hiddenChannels;

    public List<Integer> getHiddenTypes() {
        return hiddenTypes;
    }

    public List<Integer> getHiddenChannels() {
        return hiddenChannels;
    }
}
