package com.lansatec.app.model.entity;

/**
 * The channel configuration from the server: the channel the app opens on boot.
 */
public class UpdateChannelConfigModel {
    private int bootChannel;

    public int getBootChannel() {
        return bootChannel;
    }
}
