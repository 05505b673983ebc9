/*
 * Sends page views and click or focus events to the shared statistics ReportManager as EPG action
 * records. One instance is created when the class loads. init copies the auth service's
 * "playReport" URL, with its query string removed, into ReportManager. It also stores the user's
 * oemid, hid and uid with the given auth and version as the base info for later reports. Each
 * report call builds an ActionInfo.Epg from the arguments it gets and passes it to ReportManager.
 */
package com.cylalor.tv.report;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlMap;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.report.ReportManager;
import com.mirono.statistics.useraction.ActionInfo;

import java.util.Map;

/**
 * @category 点击或页面行为上报
 * 
 */
public class PageActionReport {
    /**
     * Created eagerly when the class loads, so GetInstance needs no lazy check or locking; the
     * private constructor keeps it the only instance.
     */
    private static PageActionReport instance = new PageActionReport();

    /**
     * @category 页面类型
     * 
     */
    public enum PageType {
        StartPage, // 海报
        PlayPage, // 直播
        PlaybackPage, // 回看
        ExitPage // 退出页
    }

    /**
     * @category 模块类型
     * 
     */
    public enum ModuleType {
        ChannelList, // 频道列表
        SetFunc, // 设置功能
        ExitGuide // 退出导航
    }

    /**
     * @category 点击行为
     * 
     */
    public enum Action {
        OKKey, // 确定键
        MenuKey,// 菜单键
        ExitKey// 取消按钮
    }

    public enum FocusType {
        ChannelListSwitch, // 频道列表切换
        UpDownKeySwitch,// 上下键切换
        NumKeySwitch, // 数字键切换
        FaultDetection, // 故障检测
        ChannelPlayBack, // 频道回看
        GuideSwitch, // 导航切换
        SwitchSource, // 切源
        PictureRatio, // 画面比例
        BootBoot, // 开机精灵
    }

    public static PageActionReport GetInstance() {
        return instance;
    }

    // 初始化reportManager部分数据
    public void init(String appVersionName, String auth) {
        // maps and reportUrl stay null when the auth service has no URL map or no "playReport"
        // entry, and the null URL is still handed to ReportManager below.
        Map<String, String> maps = null;
        UrlMap authUrlMap = AuthManager.GetInstance().getUrlMap();
        if (authUrlMap != null) {
            maps = authUrlMap.getUrlMap();
        }
        String reportUrl = null;
        if (maps != null) {
            reportUrl = maps.get("playReport");
        }
        User user = AuthManager.GetInstance().getUser();
        if (!TextUtils.isEmpty(reportUrl)) {
            // 去掉查询参数
            int queryIndex = reportUrl.indexOf("?");
            // Keeps only the part before the first "?", e.g. "abc/report?x=1&y=2" becomes
            // "abc/report"; a URL without "?" is left unchanged.
            if (queryIndex >= 0) {
                reportUrl = reportUrl.substring(0, queryIndex);
            }
        }

        LogUtil.i("PageActionReport--->init--->reportUrl::" + reportUrl);
        ReportBaseInfo baseInfo = new ReportBaseInfo(user.getOemid(), auth, appVersionName,
                user.getHid(), user.getUid());
        // Both setters act on the ReportManager singleton, so they apply to every later
        // actionReport call from any caller.
        ReportManager.getInstance().setActionReportBaseUrl(reportUrl);
        ReportManager.getInstance().setReportBaseInfo(baseInfo);
    }

    private PageActionReport() {
    }

    /**
     * @category 页面行为上报
     * @param pagetype 页面类型
     */
    public void reportPageAction(PageType pagetype) {
        // Only the page type is filled in; the four null arguments leave module, focus id, focus
        // type and action unset.
        reportPageAction(pagetype, null, null, null, null);
    }

    /**
     * @category 页面点击行为上报
     * @param pagetype 页面类型
     * @param moduletype 模块类型
     * @param focusid 聚焦ID
     * @param focustype 聚焦类型
     * @param action 点击行为
     */
    public void reportPageAction(PageType pagetype, ModuleType moduletype, String focusid,
            FocusType focustype, Action action) {
        // Each null argument leaves its field unset, and enum values are sent by constant name,
        // e.g. FocusType.SwitchSource becomes "SwitchSource".
        ActionInfo.Epg epg = new ActionInfo.Epg();
        if (pagetype != null) {
            epg.setPagetype(pagetype.toString());
        }
        if (moduletype != null) {
            epg.setModuletype(moduletype.toString());
        }
        if (focusid != null) {
            epg.setFocusid(focusid);
        }
        if (focustype != null) {
            epg.setFocustype(focustype.toString());
        }
        if (action != null) {
            epg.setAction(action.toString());
        }
        // The EPG id is always "-1", whatever the arguments are.
        epg.setEpgid("-1");
        ReportManager.getInstance().actionReport(epg);
    }

}
