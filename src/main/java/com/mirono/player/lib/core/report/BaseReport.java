/*
 * Builds and posts JSON playback reports. initReport composes a base URL from the "playReport"
 * URL-map entry and reads the screen metrics. Subclasses then call createSession to open a session
 * and reportState for each state change. Every report adds an action and a timestamp to the base
 * URL and posts a Gson-serialized ReportModel through ReportManager. createSession also starts a
 * one-minute Timer whose heartbeat estimates play time from the last reported state; stop,
 * completion, error, reset start and release cancel it. Session id, seqno, auth code and the
 * last-state anchor are shared by the report methods and the Timer thread.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlMap;
import com.cylalor.tv.common.utils.LogUtil;
import com.google.gson.Gson;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.statistics.report.ReportManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseReport implements IPlayReport {
	/**
	 * Heartbeat period in milliseconds: 1 * 60 * 1000 = 60000, one minute.
	 */
	private static final int TIME_PERIOD = 1 * 60 * 1000;
	/**
	 * Key read from the AuthManager URL map to get the prefix of every report URL.
	 */
	private static final String MAP_PLAYREPORT = "playReport";
	private String mBaseUrl = null;
	private String mAuthCode;

	private int mWidth;
	private int mHeight;
	private int mDpi;

	/**
	 * Comes from String.hashCode in creatSessionId, so it stays in int range and may be negative,
	 * although it is stored as a long; sent as text in create, state and heartbeat reports.
	 */
	private long mSessionid;
	/**
	 * Sequence number of state reports in the current session. createSession resets it to 0, and
	 * reportState increments it only after its JSON is built, so the first state report carries
	 * "0".
	 */
	private int mSeqno = 0;

	/**
	 * Together with the next field this is the heartbeat's anchor: 0 and null mean no state with a
	 * play time has been reported in this session. Both fields are read and rewritten on the Timer
	 * thread too.
	 */
	private long mLastReportStateSystemTime = 0;// 上一个状态上报的系统时间
	private String mLastReportStatePlayTime = null;// 上一个状态上报的播放时间

	/**
	 * Only the three-argument createSession writes this; the two-argument form keeps whatever
	 * value was set before.
	 */
	private boolean isLeLive = false;// 是否是乐视直播。乐视直播需要提供系统时间作为playtime

	// 定义一个定时器，定时发送心跳
	private Timer mTimer = null;
	/**
	 * Created with mTimer in startPlayerTimer and cleared with it in stopPlayerTimer; a cancelled
	 * java.util.Timer cannot schedule again, so both references are dropped and rebuilt.
	 */
	private TimerTask mTimerTask = null;

	/**
	 * 发送上报类型
	 * 
	 */
	protected enum PlayStateType {
		/**
		 * toString returns the code string, which is what reports carry as the state, e.g. STOP is
		 * sent as "10".
		 */
		ERROR("1"), // 播放错误
		PREPARE("2"), // 准备播放
		PLAYSTART("3"), // 开始播放
		PLAYSTOP("4"), // 停止播放
		PAUSE("5"), // 暂停播放
		RESUME("6"), // 播放被拉起
		BUFFERSTART("7"), // 开始缓冲
		BUFFEREND("8"), // 结束缓冲
		SEEK("9"), // 拖动
		STOP("10"), // 关闭播放器
		RESETSTART("11"), // player->reset 开始
		RESETEND("12");// player->reset 结束

		PlayStateType(String type) {
			this.type = type;
		}

		/**
		 * The "0" initializer runs before the constructor body, so every constant ends up with the
		 * code passed to it.
		 */
		private String type = "0";

		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * 视频类型
	 * 
	 */
	protected enum SessionType {
		FIRST_START("0"), // 初次开始播放
		CHANNEL_SWITCH("1"), // 切换清晰度
		TIME_SHIFT("2");// 时移

		SessionType(String type) {
			this.type = type;
		}

		private String type = "0";

		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * 播放上报初始化
	 * 
	 * @param context
	 * @param versionCode
	 *            应用版本号
	 * @param appid
	 *            应用id
	 * 
	 */
	public void initReport(Context context, String versionCode, String appid) {
		// 1.获取上报基础url
		mBaseUrl = getBaseReportUrl(context, appid, versionCode);

		// When the URL map is not available getBaseReportUrl returns "", and later report URLs
		// then begin directly with "&action=".
		LogUtil.d("initReport-->mBaseUrl-->" + mBaseUrl);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// 2.获取设备屏幕信息
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDpi = dm.densityDpi;
		LogUtil.d("initReport-->mWidth-->" + mWidth);
		LogUtil.d("initReport-->mHeight-->" + mHeight);
		LogUtil.d("initReport-->mDpi-->" + mDpi);
	}

	/**
	 * 播放鉴权开始
	 */
	public void notifyPlayAuthStart(String mid, String fid,
			String epgid, String cpid, String cdnType,
			String channelId, String sTime, String eTime) {
	}

	/**
	 * 播放鉴权结束
	 * 
	 * @param playUrl
	 *            鉴权返回的play url
	 * @param authCode
	 *            鉴权返回的authcode
	 * @param authTimeMsec
	 *            鉴权耗时（毫秒）
	 */
	public void notifyPlayAuthEnd(String playUrl, String authCode, int authTimeMsec) {
	}

	/**
	 * 准备播放
	 */
	public void notifyPrepare(String param) {
	}

	/**
	 * 准备成功
	 */
	public void notifyOnPrePared(int durationMsec) {
	}

	/**
	 * 开始播放
	 */
	public void notifyStart() {
	}

	/**
	 * 暂停播放
	 */
	public void notifyPause(int currentPlayTimeMsec) {
	}

	/**
	 * 恢复播放
	 */
	public void notifyResume(int currentPlayTimeMsec) {
	}

	/**
	 * 开始缓冲
	 */
	public void notifyBufferStart(int currentPlayTimeMsec) {
	}

	/**
	 * 结束缓冲
	 */
	public void notifyBufferEnd(int currentPlayTimeMsec) {
	}

	/**
	 * 开始拖动
	 */
	public void notifySeek(int currentPlayTimeMsec, int seekToMsec) {
	}

	/**
	 * 播放停止
	 */
	public void notifyStop(int currentPlayTimeMsec) {
		// Only the heartbeat stops here; no state report is sent by this base implementation.
		LogUtil.d("BaseReport-->notifyStop-->");
		stopPlayerTimer();
	}

	/**
	 * 播放完成
	 */
	public void notifyCompletion(int currentPlayTimeMsec) {
		LogUtil.d("BaseReport-->notifyCompletion-->");
		stopPlayerTimer();
	}

	/**
	 * 播放出错
	 * 
	 * @param currentPlayTimeMsec
	 */
	public void notifyError(int currentPlayTimeMsec) {
		LogUtil.d("BaseReport-->notifyError-->");
		stopPlayerTimer();
	}

	/**
	 * reset 开始
	 */
	public void notifyResetStart() {
		// Nothing in this class restarts heartbeats after this except a new createSession.
		stopPlayerTimer();
	}

	/**
	 * reset 结束
	 */
	public void notifyResetEnd() {
	}

	/**
	 * 播放器release 调用
	 */
	public void notifyRelease() {
		// Release is the only base hook that sends a report itself: a STOP state with no play
		// time, so reportState fills in the current Unix time in seconds.
		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.STOP.toString());
		// Sent before the timer is stopped, under the current session id and seqno, and it
		// advances seqno.
		reportState(player);
		stopPlayerTimer();
	}

	/**
	 * 获取开始播放接口
	 * 
	 * @return
	 */
	public abstract String getSessionAction();

	/**
	 * 获取心跳上报接口
	 * 
	 * @return
	 */
	public abstract String getHeartBeatAction();

	/**
	 * 获取播放状态上报接口
	 * 
	 * @return
	 */
	public abstract String getPlayState();

	/**
	 * 获取当前上报版本号
	 * 
	 * @return
	 */
	public abstract String getReportVersion();

	/**
	 * 创建 session 并上报
	 * 
	 * @param authCode
	 *            当前播放authcode
	 * @param player
	 *            数据实体
	 */
	protected void createSession(String authCode, ReportModel.Player player) {
		// A new session id, seqno 0 and no last state play time are set before any JSON is built,
		// so the create report and every later heartbeat use the new session.
		mSessionid = creatSessionId();
		mSeqno = 0;
		mLastReportStatePlayTime = null;
		mLastReportStateSystemTime = 0;
		mAuthCode = authCode;
		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + mAuthCode);
		String action = getSessionAction();
		LogUtil.d("createSession-->action-->" + action);
		// The action URL is base + "&action=" + action, and doReport appends "&stamp=" + millis;
		// base "B" and action "a" post to "B&action=a&stamp=<millis>".
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel createModel = new ReportModel();
		createModel.setType(action);
		createModel.setName("player");

		// Only the create report carries screen width, height and dpi, turned into text by
		// concatenation, e.g. 1920 becomes "1920".
		player.setSessionid(mSessionid + "");
		player.setWidth(mWidth + "");
		player.setHeight(mHeight + "");
		player.setDpi(mDpi + "");
		player.setAuthcode(mAuthCode);
		createModel.setPlayer(player);

		Gson gson = new Gson();
		String jsonStr = gson.toJson(createModel);
		LogUtil.d("createSession--->create json end--->");
		doReport(url, jsonStr);

		// Stopping first drops any heartbeat of the previous session. The new task is scheduled
		// with delay 0, so its first heartbeat follows the create report straight away.
		stopPlayerTimer();
		startPlayerTimer();
	}

	/**
	 * 创建 session 并上报, 乐视专用
	 * 
	 * @param authCode
	 *            当前播放authcode
	 * @param player
	 *            数据实体
	 */
	protected void createSession(String authCode, ReportModel.Player player,
			boolean isLeLive) {
		// Otherwise identical to the two-argument form; the flag only changes what heartbeats send
		// before any state report has supplied a play time.
		this.isLeLive = isLeLive;
		mSessionid = creatSessionId();
		mSeqno = 0;
		mLastReportStatePlayTime = null;
		mLastReportStateSystemTime = 0;
		mAuthCode = authCode;
		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + mAuthCode);
		String action = getSessionAction();
		LogUtil.d("createSession-->action-->" + action);
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel createModel = new ReportModel();
		createModel.setType(action);
		createModel.setName("player");

		player.setSessionid(mSessionid + "");
		player.setWidth(mWidth + "");
		player.setHeight(mHeight + "");
		player.setDpi(mDpi + "");
		player.setAuthcode(mAuthCode);
		createModel.setPlayer(player);

		Gson gson = new Gson();
		String jsonStr = gson.toJson(createModel);
		LogUtil.d("createSession--->create json end--->");

		doReport(url, jsonStr);

		stopPlayerTimer();
		startPlayerTimer();
	}

	/**
	 * 上报心跳
	 */
	private void reportHeartbeat(long playTime) {
		// Heartbeats carry only session id, auth code and play time; seqno is neither sent nor
		// incremented.
		String action = getHeartBeatAction();
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel heartBeatModel = new ReportModel();
		heartBeatModel.setType(action);
		heartBeatModel.setName("player");

		ReportModel.Player player = new ReportModel.Player();
		player.setSessionid(mSessionid + "");
		player.setAuthcode(mAuthCode);

		player.setPlaytime(playTime + "");
		heartBeatModel.setPlayer(player);

		Gson gson = new Gson();
		String jsonStr = gson.toJson(heartBeatModel);

		LogUtil.d("reportHeartbeat-->url-->" + url);
		LogUtil.d("reportHeartbeat-->jsonStr-->" + jsonStr);

		doReport(url, jsonStr);
	}

	/**
	 * 上报播放状态
	 * 
	 * @param player
	 *            数据实体
	 */
	protected void reportState(ReportModel.Player player) {
		String action = getPlayState();
		LogUtil.d("reportState-->action-->" + action);
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel model = new ReportModel();
		model.setType(action);
		model.setName("player");

		player.setSessionid(mSessionid + "");
		// seqno is read before the increment below, so after createSession the reports carry "0",
		// "1", "2" and so on.
		player.setSeqno(mSeqno + "");
		player.setAuthcode(mAuthCode);

		LogUtil.d("BaseReport->reportState, playtime = " + player.getPlaytime()
				+ ", currentTime = " + getCurrentTime());
		// A caller-supplied play time becomes the heartbeat anchor, paired with the current system
		// millis. Without one, the field is filled with Unix seconds and the anchor keeps its old
		// value.
		if (player.getPlaytime() != null) {
			// 获取到播放时间
			mLastReportStatePlayTime = player.getPlaytime();
			mLastReportStateSystemTime = System.currentTimeMillis();
		} else {
			player.setPlaytime(getCurrentTime());
		}
		model.setPlayer(player);
		Gson gson = new Gson();
		String jsonStr = gson.toJson(model);
		LogUtil.d("reportState-->url-->" + url);
		LogUtil.d("reportState-->jsonStr-->" + jsonStr);
		// Incremented after serialization, so the posted JSON holds the value before the
		// increment.
		mSeqno++;
		doReport(url, jsonStr);
	}

	/**
	 * 获取基础上报url
	 * 
	 * @param context
	 * @param appId
	 *            应用id
	 * @param versionCode
	 *            应用版本号
	 * @return
	 */
	private String getBaseReportUrl(Context context, String appId,
			String versionCode) {
		StringBuilder url = new StringBuilder();
		// Without a map or its inner map no base URL can be built, and "" is returned.
		UrlMap map = AuthManager.GetInstance().getUrlMap();
		// 播放上报url需要登录才能拿到
		if (map == null || map.getUrlMap() == null) {
			return "";
		}
		String urlTemp = (String) map.getUrlMap().get(MAP_PLAYREPORT);

		url.append(urlTemp);

		String packageNameString = "packagename="
				+ context.getPackageName();
		String type = "appid=" + appId;
		String vesrsionc = "appversion=" + versionCode;
		String vesrsionString = "version=" + getReportVersion();

		// The result is the map prefix followed by
		// "&packagename=...&appid=...&appversion=...&version=" plus the subclass's
		// getReportVersion(), with values appended as given.
		url.append("&" + packageNameString);
		url.append("&" + type);
		url.append("&" + vesrsionc);
		url.append("&" + vesrsionString);

		return url.toString();
	}

	private String getActionReportBaseUrl(String baseUrl, String action) {
		StringBuffer sb = new StringBuffer();
		sb.append(baseUrl);
		sb.append("&action=" + action);
		return sb.toString();
	}

	/**
	 * 创建 sessionid
	 * 
	 * @return
	 */
	private long creatSessionId() {
		// The id hashes the current millis, a random int in [0, 10000000) and the user's hid
		// joined as one string, so it is a 32-bit hash widened to long.
		long curTime = System.currentTimeMillis();
		int randomInt = new Random().nextInt(10000000);
		String hid = AuthManager.GetInstance().getUser().getHid();
		String str = curTime + "" + randomInt + hid;
		return str.hashCode();
	}

	// unix时间戳
	private String getCurrentTime() {
		// Whole seconds since the epoch as text; integer division drops the milliseconds, e.g.
		// 12345678 ms gives "12345".
		return System.currentTimeMillis() / 1000 + "";
	}

	private void doReport(String url, String param) {
		// Every request URL gets its own "&stamp=" with the current millis, so even identical
		// reports post to different URLs.
		ReportManager.getInstance().doPostReport(
				url + "&stamp=" + System.currentTimeMillis(), param);
	}

	/**
	 * 启动定时器，定时上报播放时间
	 */
	private void startPlayerTimer() {
		// Created lazily; stopPlayerTimer nulls it, so each start after a stop gets a new Timer
		// thread.
		if (mTimer == null) {
			mTimer = new Timer();
		}

		// An existing task means a heartbeat is already scheduled, so a second start without a
		// stop schedules nothing more.
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					long currentTime = System.currentTimeMillis();
					long playTime = 0;
					if (mLastReportStatePlayTime != null
							&& mLastReportStateSystemTime != 0) {
						// Example: last state play time "120" anchored at T, tick at T+61000 gives
						// 61000/1000 + 120 = 181. Integer.parseInt needs the stored play time to
						// be plain integer text.
						playTime = (currentTime - mLastReportStateSystemTime)
								/ 1000 + Integer.parseInt(mLastReportStatePlayTime);
						LogUtil.d("BaseReport->startPlayerTimer, mLastReportStateSystemTime = "
								+ mLastReportStateSystemTime
								+ ", mLastReportStatePlayTime ＝ "
								+ mLastReportStatePlayTime
								+ ", currentTime = "
								+ currentTime + ", playTime = " + playTime);

						// The anchor moves to this tick, so the next tick counts from 181 at
						// currentTime; the sub-second remainder dropped by the division is not
						// carried forward.
						mLastReportStatePlayTime = playTime + "";
						mLastReportStateSystemTime = currentTime;
					} else {
						//没有上报过任何状态，走到这里。

						if (isLeLive) {
							// 如果是乐视直播，上报系统时间
							playTime = currentTime / 1000;
						}
					}
					reportHeartbeat(playTime);
				}
			};
			// Runs at once and then every 60000 ms on the Timer's background thread, not on the
			// caller's thread.
			mTimer.schedule(mTimerTask, 0, TIME_PERIOD);
		}
	}

	/**
	 * Does nothing when no timer exists. Timer.cancel discards the thread and its scheduled tasks;
	 * the task is cancelled as well so a run in progress is its last.
	 */
	private void stopPlayerTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

}
