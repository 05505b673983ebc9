package com.lansatec.api;

import com.lansatec.api.annotation.Plugin;

@Plugin(
        main = "com.lansatec.plugin.OrangePluginApi",
        pack = "hdp.jar"
)
public interface CompatibilityApi extends Api {
    boolean supportMediaCodec();

    boolean enabledAndroidMedia();

    boolean enableMediaLightweightRelease();

    boolean enableLivePlaySingleScheduler();

    boolean enableFixedThreadPool();

    boolean enabledTextureView();

    boolean enabledLowDeviceMode();

    /** The player that plays a source: 1 the system player, 0 the hardware-decoding one. */
    int getPlayerTypeBySource(String url);

    /** Whether this device keeps its version even when the configuration forces an upgrade. */
    boolean isDisableForceUpgrade();
}
