/*
 * Reports playback statistics for a player. Each lifecycle call sets an action code and sends an
 * ActionReportRequest built by getCommonParams, while a PlayLogger receives duration and position
 * updates in seconds. Reports go out only when the params bundle names a VOD (uuid and vuid), a
 * live id or an action id. Once onPlay runs, a runnable ticks every second, updates the logger,
 * and sends a "time" heartbeat every 180 seconds of ticks. A second handler holds back block
 * reports for one second after start, seek or buffer events. getCommonParams reads the params
 * bundle and the time provider, so setParams and setTimeProvider come before reporting calls.
 */
package com.lecloud.sdk.api.stats.events;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lecloud.sdk.api.feedback.LeFeedBack;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.vod.VideoHolder;
import com.lecloud.sdk.api.stats.IStats;
import com.lecloud.sdk.api.stats.request.ActionReportRequest;
import com.lecloud.sdk.api.stats.request.AppRunReportRequest;
import com.lecloud.sdk.api.stats.request.ErrorReportRequest;
import com.lecloud.sdk.utils.DeviceUtils;
import com.lecloud.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class StatsImpl implements IStats {
    /**
     * Action code of the next report; report reads it through getCommonParams, and onBlockEnd
     * checks whether the last one was "block".
     */
    String action;

    private LiveInfo liveInfo;

    private ActionInfo actionInfo;

    private long playStartTime;

    /**
     * Both values are in milliseconds; playDelay is the time from onStartPlay to onPlay.
     */
    private long addrDelay, playDelay;

    private String appRunId;

    private Context context;

    private String vtype;

    private Bundle params;

    /**
     * 1 for a first or unchanged rate, 2 after a rate switch; sent inside py.
     */
    private int replayType;

    private PlayTimeProvider timeProvider;

    private VideoHolder videoHolder;

    Handler handler;

    boolean playing;

    private String uuid;

    /**
     * False for one second after a start, seek or buffer event, which keeps block reports from
     * going out in that window.
     */
    boolean allowBuffer = true;

    long lastReportTime;

    /**
     * elapsedTime counts heartbeat ticks in milliseconds; lastReportTime is its value at the last
     * "time" report.
     */
    long elapsedTime;

    private com.lecloud.sdk.api.log.PlayLogger logger;

    /**
     * Dropping any pending message restarts the one-second window, so after onDrag at time t and
     * onBuffer at t+0.5 s, blocks are allowed again at t+1.5 s.
     */
    private void sendDelayedMessage(Object obj) {
        Message msg = new Message();
        msg.what = 100001;
        msg.obj = obj;
        messageHandler.removeMessages(100001);
        messageHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * A Handler made with no Looper binds to the constructing thread's looper. Message 100001 sets
     * allowBuffer from its payload; message 100002 sends the delayed pause report "pa".
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100001) {
                allowBuffer = (Boolean) msg.obj;
            } else if (msg.what == 100002) {
                action = "pa";
                report();
            }
        }
    };

    public StatsImpl(Context context) {
        this.context = context;
        this.handler = new Handler();
        logger = new com.lecloud.sdk.api.log.PlayLogger(context);
    }

    /**
     * playing is set even when stats are disabled.
     */
    public final void onInit() {
        this.playing = true;
        if (isStatsEnabled()) {
            this.action = "init";
            report();
        }
    }

    public final void onStartPlay() {
        if (isStatsEnabled()) {
            this.playStartTime = System.currentTimeMillis();
            allowBuffer = false;
            sendDelayedMessage(true);
        }
    }

    public final void onPlay() {
        if (isStatsEnabled()) {
            // For example, onStartPlay at 1000 ms and onPlay at 3500 ms give playDelay 2500.
            this.playDelay = System.currentTimeMillis() - playStartTime;

            // Restarts the heartbeat one second from now, with no duplicate callback queued.
            handler.removeCallbacks(reportRunnable);
            handler.postDelayed(reportRunnable, 1000);

            this.action = "play";
            report();

            // Milliseconds become whole seconds, and non-positive values become 0: 125400 ms gives
            // 125.
            long totalTime = timeProvider.getDuration() > 0 ? timeProvider.getDuration() / 1000 : 0;
            long playTime = timeProvider.getCurrentPosition() > 0 ? timeProvider.getCurrentPosition() / 1000 : 0;
            logger.start(totalTime, playTime);
        }
    }

    public final void onPauseDelayed() {
        this.playing = false;
        if (isStatsEnabled()) {
            // The pause goes out one second later; onStop drops it if stop comes first.
            messageHandler.sendEmptyMessageDelayed(100002, 1000);
        }
    }

    /**
     * Feedback is posted only when the bundle carries a stats_code.
     */
    public final void reportPlayError(Bundle bundle) {
        if (isStatsEnabled()) {
            this.playing = false;
            if (bundle.getInt("stats_code", -1) != -1)
                LeFeedBack.postPlayError(this.context, getErrorParams(bundle));
        }
    }

    /**
     * Unlike most methods, this runs whether or not stats are enabled.
     */
    public final void onBuffer() {
        allowBuffer = false;
        sendDelayedMessage(true);
    }

    public final void onStop() {
        if (isStatsEnabled()) {
            messageHandler.removeMessages(100002);
            playing = false;
            action = "end";
            handler.removeCallbacks(reportRunnable);
            report();
            sendTimes();
        }
    }

    public final void onFinish() {
        if (isStatsEnabled()) {
            playing = false;
            // Only VOD sends finish, preceded by an end report.
            if (isVod()) {
                action = "end";
                handler.removeCallbacks(reportRunnable);
                report();
                action = "finish";
                handler.removeCallbacks(reportRunnable);
                report();
                sendTimes();
            }
        }
    }

    public final void onRateChanged(String vt) {
        if (isStatsEnabled()) {
            // The first call only records the rate. A later different rate sends "tg" with
            // replayType 2, and repeating the same rate sets replayType back to 1.
            boolean first = this.vtype == null;
            boolean rateChange = !TextUtils.equals(this.vtype, vt);
            this.vtype = vt;
            if (!first && rateChange) {
                this.replayType = 2;
                playing = false;
                action = "tg";
                report();
                sendTimes();
            } else {
                this.replayType = 1;
            }
        }
    }

    /**
     * A new params set restarts heartbeat counting and stops any running heartbeat until onPlay.
     */
    public final void setParams(Bundle params) {
        this.params = params;
        elapsedTime = 0;
        lastReportTime = 0;
        allowBuffer = true;
        handler.removeCallbacks(reportRunnable);
    }

    /**
     * delay is a start time in milliseconds, and the stored value is the time elapsed since then;
     * 0 clears it.
     */
    public final void setAddrDelay(long delay) {
        if (delay == 0)
            this.addrDelay = 0;
        else
            this.addrDelay = System.currentTimeMillis() - delay;
    }

    public final void onBlock() {
        this.playing = false;
        // A block is reported only outside the one-second window after start, seek or buffer.
        if (isStatsEnabled() && allowBuffer) {
            action = "block";
            report();
        }
    }

    public final void onBlockEnd() {
        this.playing = true;
        // An end is reported only when the last action sent was a block, so an unmatched end sends
        // nothing.
        if (isStatsEnabled() && action == "block") {
            action = "eblock";
            report();
        }
    }

    public final void onDrag() {
        if (isStatsEnabled()) {
            // A seek is reported only while playing. The heartbeat stops here, and only onPlay
            // schedules it again.
            if (this.playing) {
                action = "drag";

                handler.removeCallbacks(reportRunnable);
                report();
            }
            allowBuffer = false;
            sendDelayedMessage(true);
        }
    }

    public final void reportFailure(Bundle bundle) {
        if (isStatsEnabled()) {
            this.playing = false;

            ErrorReportRequest report = new ErrorReportRequest(this.context);
            Map<String, String> params;
            if (isVod()) {
                params = getVodParams(bundle);
            } else {
                params = getLiveParams(bundle);
            }
            // Shared fields go on after the VOD or live fields; err comes from the bundle's
            // status_code.
            params.put("ap", "1");
            params.put("apprunid", appRunId);
            params.put("err", String.valueOf(bundle.getInt("status_code")));
            params.put("uuid", uuid);

            report.setParams(params);
            report.executeOnPoolExecutor();
        }
    }

    final void report() {
        ActionReportRequest report = new ActionReportRequest(context);
        report.setParams(getCommonParams());
        report.executeOnPoolExecutor();
    }

    /**
     * Reschedules itself every second. After 180 ticks, elapsedTime 180000 minus lastReportTime 0
     * reaches the limit, so "time" is sent with pt 180.
     */
    Runnable reportRunnable = new Runnable() {

        @Override
        public void run() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
            elapsedTime += 1000;
            if (elapsedTime - lastReportTime >= 180 * 1000) {
                lastReportTime = elapsedTime;
                action = "time";
                report();
            }
            sendTimes();
        }
    };

    private void sendTimes() {
        long totalTime = timeProvider.getDuration() > 0 ? timeProvider.getDuration() / 1000 : 0;
        long playTime = timeProvider.getCurrentPosition() > 0 ? timeProvider.getCurrentPosition() / 1000 : 0;
        logger.update(totalTime, playTime);
    }

    /**
     * True when actionId is non-empty.
     */
    private boolean hasActionId() {
        if (params != null) {
            String uu = params.getString("actionId", null);
            if (!TextUtils.isEmpty(uu) && !TextUtils.isEmpty(uu)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLiveId() {
        if (params != null) {
            String uu = params.getString("liveid", null);
            if (!TextUtils.isEmpty(uu) && !TextUtils.isEmpty(uu)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ep carries the uuid and vu query pairs, for example "uuid=u1&vu=v1".
     */
    protected Map<String, String> getVodParams(Bundle bundle) {
        Map<String, String> params = new HashMap<String, String>();
        if (videoHolder != null) {
            params.put("cid", videoHolder.getCid());
            params.put("pid", videoHolder.getPid());
            params.put("vid", videoHolder.getVideoId());
        }

        Uri.Builder builder = new Uri.Builder();
        if (videoHolder != null) {
            builder.appendQueryParameter("uuid", videoHolder.getUU());
            builder.appendQueryParameter("vu", videoHolder.getVU());
        }

        params.put("ty", "0");
        // replaceFirst drops the leading "?" of the built query, so ep holds only the key=value
        // pairs, or is empty when there are none.
        params.put("ep", builder.toString().replaceFirst("^\\?", ""));
        // With no video holder, only ty and an empty ep are set.
        return params;
    }

    protected Map<String, String> getLiveParams(Bundle bundle) {
        Map<String, String> params = new HashMap<String, String>();
        if (liveInfo != null) {
            params.put("lid", liveInfo.getLiveId());
            params.put("sid", liveInfo.getStreamIdByVtype(vtype));
        }
        Uri.Builder builder = new Uri.Builder();
        if (liveInfo != null) {
            builder.appendQueryParameter("liveId", liveInfo.getLiveId());
            builder.appendQueryParameter("streamId", liveInfo.getStreamIdByVtype(vtype));
        }
        if (actionInfo != null) {
            builder.appendQueryParameter("activityId", actionInfo.getActivityId());
        }

        params.put("ep", builder.toString().replaceFirst("^\\?", ""));
        params.put("ty", "1");

        return params;
    }

    /**
     * cvid is the video id for VOD, or the stream id of the current rate for live.
     */
    protected Map<String, String> getErrorParams(Bundle bundle) {
        Map<String, String> params = new HashMap<String, String>();
        int ec = bundle.getInt("stats_code");
        params.put("ec", ec + "");
        if (isVod()) {
            params.put("ty", "0");
            if (videoHolder != null) {
                params.put("cvid", videoHolder.getVideoId());
            }
        } else {
            params.put("ty", "1");
            if (liveInfo != null) {
                params.put("cvid", liveInfo.getStreamIdByVtype(vtype));
            }
        }
        params.put("uuid", uuid);
        params.put("logcontent", LogUtils.buildLogContent(bundle, this.params));
        return params;
    }

    protected Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ac", action);
        params.put("pay", "0");
        params.put("prg", String.valueOf((int) (timeProvider.getCurrentPosition() > 0 ? timeProvider.getCurrentPosition() / 1000
                : 0)));
        if (action == "play") {
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("mr", timeProvider.getMediaResult() + "");
            builder.appendQueryParameter("gslbr", String.valueOf(timeProvider.getGslbResult()));
            builder.appendQueryParameter("addr", String.valueOf(addrDelay));
            builder.appendQueryParameter("pr", String.valueOf(playDelay));
            // substring(1) drops the leading "?", giving for example
            // "mr=1&gslbr=0&addr=120&pr=2500".
            params.put("stc", builder.toString().substring(1));
            params.put("joint", String.valueOf(timeProvider.getJoint()));
        }
        if (action == "time") {
            params.put("pt", (elapsedTime / 1000) + "");
        }
        if (isVod()) {
            if (videoHolder != null) {
                params.put("cid", videoHolder.getCid());
                params.put("pid", videoHolder.getPid());
                params.put("vid", videoHolder.getVideoId());
            }
            params.put("ty", "0");
            params.put("vlen", timeProvider.getDuration() + "");
        } else {
            if (liveInfo != null) {
                params.put("lid", liveInfo.getLiveId());
                params.put("sid", liveInfo.getStreamIdByVtype(vtype));
            }
            if (actionInfo != null) {
                params.put("zid", actionInfo.getActivityId());
            }
            params.put("ty", "1");
            // Live reports always send a fixed vlen of 6000.
            params.put("vlen", "6000");
        }
        params.put("vt", vtype);
        // py looks like "replaytype=1&p=" followed by the businessline param, or nothing after
        // "p=" when it is absent.
        params.put("py", "replaytype=" + replayType + "&p="
                + this.params.getString("businessline", ""));
        params.put("ap", "1");
        params.put("uuid", uuid);
        params.put("apprunid", appRunId);
        return params;
    }

    /**
     * The run id is the device id, "_" and the current time in milliseconds; uuid must be set
     * before this call to be included.
     */
    public final void initAppRunId() {
        if (isStatsEnabled()) {
            this.appRunId = DeviceUtils.getDeviceId(context) + "_" + System.currentTimeMillis();

            AppRunReportRequest report = new AppRunReportRequest(this.context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("apprunid", appRunId);
            params.put("uuid", uuid);
            report.setParams(params);
            report.executeOnPoolExecutor();
        }
    }

    /**
     * Every gated method does nothing unless the params name a VOD, an action id or a live id.
     */
    private boolean isStatsEnabled() {
        return isVod() || hasActionId() || hasLiveId();
    }

    /**
     * Both uuid and vuid must be non-empty.
     */
    protected final boolean isVod() {
        if (params != null) {
            String uu = params.getString("uuid", null);
            String vu = params.getString("vuid", null);
            if (!TextUtils.isEmpty(uu) && !TextUtils.isEmpty(vu)) {
                return true;
            }
        }
        return false;
    }

    public final void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
        // The activity id becomes the logger id only when the params carry an actionId.
        if (hasActionId() && actionInfo != null)
            logger.setId(actionInfo.getActivityId());
    }

    public final void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        // The live id is used only when there is no actionId, so an activity id set by
        // setActionInfo is not overwritten.
        if (hasLiveId() && !hasActionId() && liveInfo != null)
            logger.setId(liveInfo.getLiveId());
    }

    public final void setVideoHolder(VideoHolder videoHolder) {
        this.videoHolder = videoHolder;
        // VOD logger ids are "bcloud" followed by the video id.
        if (videoHolder != null) {
            logger.setId("bcloud" + videoHolder.getVideoId());
        }
    }

    public final void setTimeProvider(PlayTimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final VideoHolder getVideoHolder() {
        return videoHolder;
    }

    public final ActionInfo getActionInfo() {
        return actionInfo;
    }

    public final LiveInfo getLiveInfo() {
        return liveInfo;
    }
}
