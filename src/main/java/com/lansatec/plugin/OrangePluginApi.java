package com.lansatec.plugin;

import android.app.ActivityManager;
import android.content.Context;

import com.lansatec.api.AspectApi;
import com.lansatec.api.CompatibilityApi;
import com.lansatec.api.OrangeApi;

/**
 * The plugin that the @Plugin annotations of OrangeApi, CompatibilityApi and AspectApi name ("hdp.jar"):
 * stream-address rules, feature switches and the device compatibility flags.
 */
public class OrangePluginApi implements OrangeApi, CompatibilityApi, AspectApi {
    private static final String VOL_SCHEME = "vol://";
    private static final String PCDN_TAG = "$pcdn";

    private final Context context;

    public OrangePluginApi(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String parseVolChannel(String volLink) {
        return volLink != null && volLink.startsWith(VOL_SCHEME) ? volLink.substring(VOL_SCHEME.length()) : null;
    }

    @Override
    public String getPcdnTag() {
        return PCDN_TAG;
    }

    @Override
    public boolean isOpenShafaAddCustomChannel() {
        return false;
    }

    @Override
    public void aspectAtLaunch() {
        // The launch hook of the plugin: nothing of the app needs to be woven in at launch.
    }

    @Override
    public boolean supportMediaCodec() {
        return true;
    }

    @Override
    public boolean enabledAndroidMedia() {
        return false;
    }

    @Override
    public boolean enableMediaLightweightRelease() {
        return enabledLowDeviceMode();
    }

    @Override
    public boolean enableLivePlaySingleScheduler() {
        return enabledLowDeviceMode();
    }

    @Override
    public boolean enableFixedThreadPool() {
        return false;
    }

    @Override
    public boolean enabledTextureView() {
        return false;
    }

    @Override
    public boolean enabledLowDeviceMode() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
