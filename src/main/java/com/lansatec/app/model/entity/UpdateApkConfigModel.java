package com.lansatec.app.model.entity;

import java.util.List;

/**
 * The app's configuration from the server.
 */
public class UpdateApkConfigModel {
    private int autoRebootDays;
    private boolean forceShowBootChannel;
    private List<Integer> aliasNums;
    private Recommend defaultRecommend;

    public int getAutoRebootDays() {
        return autoRebootDays;
    }

    public boolean isForceShowBootChannel() {
        return forceShowBootChannel;
    }

    public List<Integer> getAliasNums() {
        return aliasNums;
    }

    /** What a blocked channel that names nothing of its own recommends. */
    public Recommend getDefaultRecommend() {
        return defaultRecommend;
    }
}
