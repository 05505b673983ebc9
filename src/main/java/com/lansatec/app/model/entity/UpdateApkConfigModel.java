package com.lansatec.app.model.entity;

import java.util.List;

/**
 * The app's configuration from the server.
 */
public class UpdateApkConfigModel {
    private int autoRebootDays;
    private boolean forceShowBootChannel;
    private List<Integer> aliasNums;
    private String apkUrl;
    private int maxVersion;
    private List<ApkSpecialRegionModel> specialRegion;
    private List<String> forceVersions;
    private String updateInfo;

    public int getAutoRebootDays() {
        return autoRebootDays;
    }

    public boolean isForceShowBootChannel() {
        return forceShowBootChannel;
    }

    public List<Integer> getAliasNums() {
        return aliasNums;
    }

    /** The folder of the apks on the server. */
    public String getApkUrl() {
        return apkUrl;
    }

    /** The newest version code. */
    public int getMaxVersion() {
        return maxVersion;
    }

    public List<ApkSpecialRegionModel> getSpecialRegion() {
        return specialRegion;
    }

    /** The versions that must upgrade. */
    public List<String> getForceVersions() {
        return forceVersions;
    }

    /** What the newest version brings. */
    public String getUpdateInfo() {
        return updateInfo;
    }
}
