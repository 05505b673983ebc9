package com.lansatec.app.model.entity;

import java.util.List;

/**
 * The app's configuration from the server.
 */
public class UpdateApkConfigModel {
    private int autoRebootDays;
    private boolean forceShowBootChannel;
    private List<Integer> aliasNums;
    private List<String> feedbackConfig;

    public int getAutoRebootDays() {
        return autoRebootDays;
    }

    public boolean isForceShowBootChannel() {
        return forceShowBootChannel;
    }

    public List<Integer> getAliasNums() {
        return aliasNums;
    }

    /** The feedback options offered on the operate panel. */
    public List<String> getFeedbackConfig() {
        return feedbackConfig;
    }
}
