package com.lansatec.app.model.entity;

/**
 * The app's configuration from the server.
 */
public class UpdateApkConfigModel {
    private int autoRebootDays;
    private boolean forceShowBootChannel;

    public int getAutoRebootDays() {
        return autoRebootDays;
    }

    public boolean isForceShowBootChannel() {
        return forceShowBootChannel;
    }
}
