/*
 * Builds an ad report URL by filling placeholders in a template and sends it through the
 * statistics library's ReportManager singleton. The public report method collects the values: a
 * 14-digit local timestamp, the ad type for the position from AdRegister, and the values of six
 * known keys in the register's report list. The private overload substitutes these values and
 * issues the request. init and appReport pass their arguments unchanged to the same library
 * singleton.
 */
package com.belsalio.sdk.core.report;

import android.content.Context;

import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.base.AdRegister;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 汇报管理器
 *
 */
public class ReportManager {

    /**
     * Created eagerly when the class loads, and the private constructor blocks other instances, so
     * every caller shares this object.
     */
    private static ReportManager sInstance = new ReportManager();

    public static final String UV_EVENT_YES = "1";
    public static final String UV_EVENT_NO = "0";

    //开始播放广告 固定值为0
    public static final String TYPE_VIDEO_START = "0";
    //广告播放结束播放广告固定值为1
    public static final String TYPE_VIDEO_END = "1";
    /**
     * Has the same value as TYPE_VIDEO_START, so the two cannot be told apart in a sent URL.
     */
    public static final String TYPE_OTHER = "0";

    private ReportManager() {

    }

    public static ReportManager getInstance() {
        return sInstance;
    }

    /**
     * 内部广告汇报功能
     *
     * @param uv         0-初始化曝光 1-UV点击事件
     * @param type       0-开始播放广告 1-播放结束
     */
    public void report(AdRegister adRegister, String reportUrl, String uv, String type, String posid) {
        String bigtype;
        // A key that is missing from mReports keeps its empty string, so its placeholder is
        // replaced with nothing.
        String hid = "", oemid = "", uid = "", provinceid = "", cityid = "", ip = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String occurtime = formatter.format(new Date());
        // This is a second Date, so if a second boundary passes between the two calls, sessionid
        // can differ from occurtime by one second.
        String sessionid = formatter.format(new Date());
        if (adRegister != null) {
            bigtype = adRegister.getGType(posid);
            // Each matching entry overwrites the earlier value, so with duplicate keys the last
            // one wins. Keys are matched exactly and case-sensitively.
            for (AdRegister.Report report : adRegister.mReports) {
                if (report.key.equals("HID")) {
                    hid = report.value;
                }
                if (report.key.equals("OEMID")) {
                    oemid = report.value;
                }
                if (report.key.equals("UID")) {
                    uid = report.value;
                }
                if (report.key.equals("PID")) {
                    provinceid = report.value;
                }
                if (report.key.equals("CID")) {
                    cityid = report.value;
                }
                if (report.key.equals("IP")) {
                    ip = report.value;
                }
            }
            report(reportUrl, bigtype, occurtime, sessionid, uv, type, hid, oemid, uid, provinceid, cityid, ip, posid);
        } else {
            Lg.i("============================================================");
            Lg.e("adRegister为null,无法从注册接口获取数据替换key-value,无法完成汇报");
            Lg.i("============================================================");
        }
    }

    private void report(String reportUrl, String bigtype, String occurtime, String sessionid, String uv, String type,
                        String hid, String oemid, String uid, String provinceid, String cityid, String ip, String posid) {
        // String.replace swaps every occurrence of a placeholder and ignores placeholders the
        // template lacks. Any null value, for example a null bigtype, throws NullPointerException.
        // Values are inserted without URL encoding.
        String url = reportUrl.replace("<BIGTYPE>", bigtype)
                .replace("<OCCURTIME>", occurtime)
                .replace("<SESSIONID>", sessionid)
                .replace("<UV>", uv)
                .replace("<TYPE>", type)
                .replace("<HID>", hid)
                .replace("<OEMID>", oemid)
                .replace("<UID>", uid)
                .replace("<PID>", provinceid)
                .replace("<CID>", cityid)
                .replace("<IP>", ip)
                .replace("<ADPOS>", posid);

        Lg.i("============================================================");
        Lg.d("ReportManager , report() , reportUrl = " + url);
        Lg.i("============================================================");
        com.mirono.statistics.report.ReportManager.getInstance().doGetReport(url);
    }

    /**
     * 汇报初始化
     */
    public void init(Context context) {
        com.mirono.statistics.report.ReportManager.getInstance().init(context);
    }


    /**
     * APP汇报功能
     */
    public void appReport(String baseUrl, String oemid, String appVersion, boolean isLiveReport) {
        com.mirono.statistics.report.ReportManager.getInstance().appReport(baseUrl, oemid, appVersion, isLiveReport);
    }

}
