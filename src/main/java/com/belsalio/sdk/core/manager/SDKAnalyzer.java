/*
 * Checks at run time whether the app's own manifest declares the report service class held in
 * SERVICE_REPORT. If it is absent, analyzeSDK logs a framed banner through Lg.s and shows a long
 * Toast asking for the SDK components to be registered.
 */
package com.belsalio.sdk.core.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.widget.Toast;

import com.belsalio.sdk.core.Utils.Lg;

public class SDKAnalyzer {

    /**
     * 日志资源的汇报服务类
     */
    private static final String SERVICE_REPORT = "com.cylalor.report.service.ReportMessageService";

    public static void analyzeSDK(Context context) {
        try {

            boolean perfect = false;
            PackageManager packageManager = context.getPackageManager();
            // GET_SERVICES is the flag that fills packageInfo.services; the other flags also load
            // activities, receivers and providers, which this method does not read.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES |
                    PackageManager.GET_SERVICES |
                    PackageManager.GET_RECEIVERS |
                    PackageManager.GET_PROVIDERS);


            ServiceInfo[] serviceInfoList = packageInfo.services;

            // services is null when the manifest declares no services, and that case falls through
            // to the warning.
            if (serviceInfoList != null && serviceInfoList.length != 0) {
                for (ServiceInfo serviceInfo : serviceInfoList) {
                    if (SERVICE_REPORT.equals(serviceInfo.name)) {
                        perfect = true;
                    }
                }
            }

            if (!perfect) {
                String message = "请在清单文件AndroidManifest.xml中注册导流SDK相关组件";


                Lg.s("========================================================================");
                Lg.s("||");
                Lg.s("||");
                Lg.s("||    " + message);
                Lg.s("||");
                Lg.s("||");
                Lg.s("========================================================================");

                // Toast needs a thread with a Looper, so analyzeSDK is meant to run on the main
                // thread.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package name cannot be resolved, the error is only printed and no
            // warning is shown.
            e.printStackTrace();
        }
    }
}
