package com.lansatec.api;

import com.lansatec.api.annotation.Plugin;

@Plugin(
        main = "com.lansatec.plugin.OrangePluginApi",
        pack = "hdp.jar"
)
public interface OrangeApi extends HdpApi {
    String parseVolChannel(String volLink);

    String getPcdnTag();

    /** The address the apk of an upgrade is downloaded from. */
    String rewriteApkDownloadUrl(String url);
}
