/*
 * Builds a report URL with a fixed action and version, adds identity fields from a ReportBaseInfo,
 * then the app package name and a millisecond timestamp. One eagerly created instance is shared
 * through getInstance.
 */
package com.mirono.statistics.useraction;

import android.content.Context;
import android.text.TextUtils;

import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.terminalinfo.GetContentUtil;

public class ActionReportManager {
	private static ActionReportManager manager = new ActionReportManager();

	private ActionReportManager() {
	}

	public static ActionReportManager getInstance() {
		return manager;
	}

	public String getActionUrl(Context context,ReportBaseInfo info, String baseUrl) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(baseUrl.trim() + "?");
		urlBuffer.append("action=EpgReport");
		urlBuffer.append("&version=3.3");
		if (info != null) {
			// With a non-null info, oemid, hid, uid and appversion are trimmed directly, so a null
			// in any of them throws NullPointerException.
			urlBuffer.append("&oemid=" + info.getOemid().trim());
			urlBuffer.append("&hid=" + info.getHid().trim());
			urlBuffer.append("&uid=" + info.getUid().trim());
			// A null or empty appId is sent as -1.
			if(TextUtils.isEmpty(info.getAppId())){
				urlBuffer.append("&appid=-1");
			}else{
				urlBuffer.append("&appid=" + info.getAppId().trim());
			}
			urlBuffer.append("&appversion=" + info.getAppversion().trim());
		}
		urlBuffer.append("&packagename=" + GetContentUtil.getPackageName(context));
		// The current time in milliseconds makes each built URL differ.
		urlBuffer.append("&stamp="+System.currentTimeMillis());
		return urlBuffer.toString();
	}
}
