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
    private int maxVersion;
    private String updateInfo;
    private String apkUrl;
    private List<String> forceVersions;
    /**
     * Regions listed here take their own version and address in place of maxVersion and apkUrl.
     */
    private List<ApkSpecialRegionModel> specialRegion;
    /**
     * The fallback for a blocked channel. The per-channel recommendations are in the recommends
     * map of UpdateBlockModel.
     */
    private Recommend defaultRecommend;
    private boolean enableForcePay;
    /**
     * Text from the server, shown as given.
     */
    private String bulletin;
    private String authorNote;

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

    /** The newest version of the app. */
    public int getMaxVersion() {
        return maxVersion;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    /** The folder the apks are downloaded from. */
    public String getApkUrl() {
        return apkUrl;
    }

    /** The rules of the versions that must upgrade. */
    public List<String> getForceVersions() {
        return forceVersions;
    }

    public List<ApkSpecialRegionModel> getSpecialRegion() {
        return specialRegion;
    }

    /** What a blocked channel that names nothing of its own recommends. */
    public Recommend getDefaultRecommend() {
        return defaultRecommend;
    }

    /** Whether the pay screen holds the app until the donation order runs. */
    public boolean isEnableForcePay() {
        return enableForcePay;
    }

    /** The notice on the donation member's login screen. */
    public String getBulletin() {
        return bulletin;
    }

    /** The author's note on the pay screen. */
    public String getAuthorNote() {
        return authorNote;
    }
}
