/*
 * Plays on-demand video with ads on top of the base player controller. The ad XML is parsed
 * asynchronously, and each registered ad position gets its own listener. A handler on the main
 * looper then starts either one merged stream that contains the pre-roll (urlType "0") or a run of
 * promo clips followed by the feature (urlType "1"). A one-second Timer samples the raw player
 * position and checks it against the pre-roll length and a list of feature and mid-roll slices. It
 * posts messages that switch countdowns and the seek and exit permissions. Completion, error and
 * reset callbacks advance mCurrentAdIndex, and the back key works through the visible ads in a
 * fixed order before exiting.
 */
package com.belsalio.sdk.core.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.Utils.Utils;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.Slice;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.model.AdPosBaseListener;
import com.belsalio.sdk.core.model.AdPosExitListener;
import com.belsalio.sdk.core.model.AdPosLoadingListener;
import com.belsalio.sdk.core.model.AdPosPauseListener;
import com.belsalio.sdk.core.model.AdPosTVCListener;
import com.belsalio.sdk.core.model.AdPosTVCMiddleListener;
import com.belsalio.sdk.core.model.AdPosTVDListener;
import com.belsalio.sdk.core.network.api.ApiDataParser;
import com.belsalio.sdk.core.network.api.ApiResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点播广告控制器
 *
 */
public class AdEpgPlayerController extends AdBasePlayerController {


    /**
     * Message codes posted to MyHandler by the parse callback and the timer tasks. Where arg1 is
     * set, it carries the raw player position in whole seconds.
     */
    private static final int MSG_PARSER_FINISH = 2001;
    private static final int MSG_TCV_SHOWING = 2002;
    private static final int MSG_TCV_SHOW_END = 2003;
    private static final int MSG_MOVIE_SHOW = 2004;
    private static final int MSG_TVC_MIDDLE_SHOW = 2005;
    private static final int MSG_TVD_SHOWING = 2006;
    private static final int MSG_TVD_SHOW_END = 2007;
    /**
     * Posted one second late by the merged timer. Its obj is the raw millisecond position taken at
     * posting time, and the handler compares it with the current position to detect a stall.
     */
    private static final int MSG_TVD_TIME_PRE = 2008;

    /**
     * Ad container taken from the UI controller when parsing completes. Every listener created in
     * setVADTypeData is attached to it, so it must be assigned before that loop runs.
     */
    private ViewGroup mMironoMediaPlayer;

    /**
     * Each ad listener stays null when its position is absent, unregistered or has no media. Many
     * branches below treat null as "this ad does not exist".
     */
    private AdPosLoadingListener mAdPosLoadingListener = null;
    private AdPosPauseListener mAdPosPauseListener = null;
    private AdPosExitListener mAdPosExitListener = null;
    private AdPosTVCListener mAdPosTVCListener = null;
    private AdPosTVCMiddleListener mAdPosTVCMiddleListener = null;
    private AdPosTVDListener mAdPosTVDListener = null;
    /**
     * Timeline slices in seconds. Parsing appends one (-1,-1) feature slice, so a size of 1 means
     * there are no mid-rolls. The mid-roll branch of setVADTypeData replaces the list with
     * alternating feature and mid-roll slices.
     */
    private List<Slice> mSlices = new ArrayList<Slice>();

    /**
     * Bound to the main looper in init, so work triggered from Timer threads and from the parse
     * callback runs on the main thread.
     */
    private Handler mHandler;
    private AdInfo mAdInfo;//广告原始数据的实体


    /**
     * Holds seconds after onSeek runs. MSG_TVD_SHOWING overwrites it with the tick position while
     * TVD is hidden, and resetUI sets it back to -1.
     */
    private int onSeekPosition = -1;//seek到某个位置的position

    private String mRawData;//保存广告的xml文本
    private Map<String, String> mExtMaps;
    private int mTVCAdAllLength = 0;//前贴片广告的总时长，单位s
    /**
     * Whole seconds of the raw player position. The timer thread writes it every tick, and the
     * main thread reads it when it updates the mid-roll countdown.
     */
    private int mMediaPlayerCurrentPosition;
    /**
     * Raw millisecond position from the previous MSG_TVD_TIME_PRE. Used only to decide whether the
     * pre-roll countdown should freeze.
     */
    private int mMediaPlayerPrePosition = 0;

    /**
     * Millisecond start position from onStart(int). In merged mode the pre-roll end handler uses
     * it to jump back to where the feature should resume.
     */
    private int mPreviousBreakPoint = 0;

    /**
     * The isShow flags record which overlay is on screen. The pause ad, the back key, key centre
     * and seek locking all depend on them, and resetUI clears every one.
     */
    boolean isShowLoadingAd = false;
    private boolean isShowTVD = false;
    private boolean isShowTVC = false;
    private boolean isShowTVCMiddle = false;
    private boolean isShowPauseAd = false;
    private boolean isShowExitAd = false;


    /**
     * Set in onPause and cleared in onStart() before the pre-roll countdown is resumed.
     */
    private boolean isPlayerPause = false;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True once the current Timer has been scheduled. resetUI clears it and nulls the timer. A
     * cancelled java.util.Timer cannot be scheduled again, so a new one must come from
     * createTimerByMerger or createTimerByUnMerger before onStart(int) schedules anything.
     */
    private boolean mHasStartTimer = false;

    /**
     * Set by the first onStart(int). Lets the back key tell apart leaving before any playback from
     * leaving during the feature.
     */
    private boolean mIsMediaPlayerStart = false;
    /**
     * Tag naming which branch of onClickKeyBack ran. It is only logged.
     */
    private String mTraceLogTpye = "-1";

    /**
     * 合并URL类型：
     * 1.单组宣传片：urlType = “0”
     * 2.多组广告组合：urlType = “1”
     */
    private String mUrlType = "0";
    /**
     * Ad URL type of the pre-roll media entry at mCurrentAdIndex. Parsing sets it from the first
     * entry and onStart(int) refreshes it per index. preparePlay and onStart(int) act only on "1",
     * and leave "2" alone.
     */
    private String mCurrentAdUrlType = "0";
    /**
     * Meaning in multi-group mode: values 0..adUrls.size()-1 are promo clips, adUrls.size() is the
     * merged feature, and anything larger hands completion to the base class. Example: with 3
     * URLs, indexes 0 to 2 are clips, 3 is the feature, 4 is finished.
     */
    private int mCurrentAdIndex = 0;

    /**
     * Register passed to init. Used for position id lookups and to build most listeners. The
     * inherited mAdRegister is what onPrepare checks, and the exit listener is built from it.
     */
    private AdRegister mRegister;

    @Override
    public void init(Context context, IAdPlayer mediaPlayer, IAdPlayerUIController controller, AdRegister register) {
        super.init(context, mediaPlayer, controller, register);
        // The handler is tied to the main looper whatever thread init runs on.
        this.mHandler = new MyHandler(this, Looper.getMainLooper());
        mRegister = register;
    }

    /**
     * Stores the raw XML and the extras because they are replayed into the base onPrepare later:
     * after parsing, on reset to the feature, and on error. With a usable register nothing plays
     * until MSG_PARSER_FINISH. Otherwise the feature is prepared at once, with exit and seek
     * unlocked. adXml must be non-null, because its length is logged first.
     */
    @Override
    public void onPrepare(String adXml, Map<String, String> extMaps) {
        Lg.i("AdEpgPlayerController , onPrepare() , adXml length = " + adXml.length());
        // Cleared so a new session is treated by onReset as not yet past the pre-roll.
        mIsShowMovieOrMiddle = false;
        mRawData = adXml;
        mExtMaps = extMaps;
        Lg.d("AdEpgPlayerController , onPrepare() , mAdRegister = " + mAdRegister);
        if (mAdRegister != null && mAdRegister.defaultadinf != null) {
            Lg.d("AdEpgPlayerController-->onPrepare-->mAdRegister check ok");
            parserXml(adXml);
        } else {
            Lg.d("注册接口失败,没有广告,直接播放正片");
            mIsPlayerLoading = false;
            invokeSuperPrepare(adXml, extMaps);
            if (mAdPlayerUIController != null) {
                mAdPlayerUIController.setCanExit(true);
                mAdPlayerUIController.setCanSeek(true);
            }
        }
    }

    /**
     * Reaches the base onPrepare without going through this class's override, which would parse
     * the XML again. MyHandler is a static nested class and cannot call super on the controller,
     * so it needs this helper.
     */
    private void invokeSuperPrepare(String adXml, Map<String, String> extMaps) {
        Lg.e("AdEpgPlayerController , invokeSuperPrepare()");
        super.onPrepare(adXml, extMaps);
    }

    /**
     * Runs once ad parsing is done, either straight from MSG_PARSER_FINISH or when the loading ad
     * ends. In single-group mode it goes to onCountComplete. In multi-group mode it either
     * prepares promo clip 0 or marks the already-prepared merged stream as the feature.
     */
    final void preparePlay() {
        Lg.e("preparePlay() , urltype = " + mUrlType);
        if ("0".equals(mUrlType)) {
            onCountComplete();
        } else if ("1".equals(mUrlType)) {
            if ("1".equals(mCurrentAdUrlType)) {
                //宣传片+宣传片 取第一组广告
                if (mAdInfo != null && mAdInfo.isValidMutilPlayUrl()) {
                    // The sequence always restarts at the first promo clip. Its URL is prepared
                    // directly rather than through the XML.
                    mCurrentAdIndex = 0;
                    prepareTCVAdByIndex(mAdInfo.adUrls.get(mCurrentAdIndex).url, mCurrentAdIndex);
                } else {
                    //片库片，取合并的一组广告
                    mCurrentAdIndex = mAdInfo.adUrls.size();
                    onCountComplete();
                }
            } else if ("2".equals(mCurrentAdUrlType)) {
                //中插类型的宣传片在此不做处理
            }
        }
    }

    /**
     * Set when the timer reports a feature or mid-roll slice. onReset then clears the UI
     * completely instead of moving on to the next promo clip.
     */
    private boolean mIsShowMovieOrMiddle = false;

    /**
     * Called when playback starts at position (in ms). It tells the UI when the feature begins,
     * schedules the sampling timer, shows the pre-roll countdown and sets seek permission for the
     * current item.
     */
    @Override
    public void onStart(int position) {
        Lg.e("AdEpgPlayerController , onStart(int pos) , position = " + position);
        Lg.e("AdEpgPlayerController , onStart(int pos) , position = " + Utils.secondToString(position / 1000));
        mIsMediaPlayerStart = true;
        // With no pre-roll listener, any start is the feature itself.
        if (null == mAdPosTVCListener) {// 正片开始
            if (mAdPlayerUIController != null) {
                mAdPlayerUIController.onMovieStart();
            }
        }
        if ("1".equals(mUrlType)) {
            if (mAdPosTVCListener != null) {
                // In multi-group mode the pre-roll listener still exists while the merged feature
                // plays. An index equal to adUrls.size() therefore marks this start as the
                // feature.
                if (mCurrentAdIndex == mAdInfo.adUrls.size()) {//合并片库片
                    if (mAdPlayerUIController != null) {
                        mAdPlayerUIController.onMovieStart();
                    }
                }
            }
        }
        super.onStart(position);
        // Kept in milliseconds so the merged pre-roll end handler can seek back to it after adding
        // the pre-roll length.
        mPreviousBreakPoint = position;
        // The first tick runs immediately, then every 1000 ms. In multi-group mode with valid URLs
        // no timer exists while promo clips play; one is created only when onReset or onError
        // moves on to the feature.
        if (!mHasStartTimer && mTimer != null) {
            mTimer.schedule(mTimerTask, 0, 1000);
            mHasStartTimer = true;
        }

        // Runs only before the pre-roll's onAdStart has set isShowTVC, so the countdown starts
        // once per item.
        if (!isShowTVC && mAdPosTVCListener != null) {
            if ("0".equals(mUrlType)) {
                mAdPosTVCListener.showCountDownTime(mAdPosTVCListener.getAdAllLength(), "AdEpgPlayerController.class");
            } else if ("1".equals(mUrlType)) {
                if (mAdPosTVCListener.getAdPos() != null
                        && mAdPosTVCListener.getAdPos().mediaInfoList != null
                        && mAdPosTVCListener.getAdPos().mediaInfoList.size() > mCurrentAdIndex
                        && mAdPosTVCListener.getAdPos().mediaInfoList.get(mCurrentAdIndex) != null) {
                    // Each media entry carries its own URL type, so the type is re-read for the
                    // clip now starting.
                    mCurrentAdUrlType = mAdPosTVCListener.getAdPos().mediaInfoList.get(mCurrentAdIndex).getAdurltype();
                    Lg.d("mCurrentAdUrlType = " + mCurrentAdUrlType);
                }
                if ("1".equals(mCurrentAdUrlType)) {
                    // Example with 3 URLs: index 0 to 2 shows that clip's countdown and locks
                    // seeking, and index 3 is the feature and unlocks seeking.
                    if (mCurrentAdIndex <= mAdInfo.adUrls.size() - 1) {//宣传片
                        mAdPosTVCListener.showCountDownTime(mAdPlayer, mCurrentAdIndex, "AdEpgPlayerController.class");
                        if (mAdPlayerUIController != null) {
                            mAdPlayerUIController.setCanSeek(false);
                        }
                    } else if (mCurrentAdIndex == mAdInfo.adUrls.size()) {//合并片库片
                        if (mAdPlayerUIController != null) {
                            mAdPlayerUIController.setCanSeek(true);
                        }
                    }
                } else if ("2".equals(mCurrentAdUrlType)) {
                    //中插类型的宣传片在此不做处理
                }
            }
        }


        // A non-zero start without any pre-roll is treated as resuming at a break point. The UI is
        // unlocked and told to seek there.
        if (mAdPosTVCListener == null && position != 0 && mAdPlayerUIController != null) {//seek
            mAdPlayerUIController.setCanSeek(true);
            mAdPlayerUIController.onSeek(position);
        }
    }

    /**
     * Resume after a pause. It closes the pause ad, keeps exit locked while an exit ad exists and
     * restarts a pre-roll countdown before delegating.
     */
    @Override
    public void onStart() {
        Lg.e("AdEpgPlayerController , onStart():播放器暂停-->重新播放");
        isPlayerPause = false;
        if (mAdPosPauseListener != null) {
            mAdPosPauseListener.stop();
            isShowPauseAd = false;
        }
        if (mAdPosExitListener != null) {
            mAdPlayerUIController.setCanExit(false);
        }
        if (isShowTVC && !isPlayerPause) {
            mAdPosTVCListener.setTVCPause(false);
        }
        super.onStart();
    }

    /**
     * Pause handling. The base class runs first, then any visible pre-roll, mid-roll or TVD
     * overlay is told to open. The pause ad appears only when no other ad is showing and the
     * caller allows it.
     */
    @Override
    public void onPause(boolean isAllowShowAd) {
        Lg.e("AdEpgPlayerController onPause() , isAllowShowAd = " + isAllowShowAd);
        Lg.e("AdEpgPlayerController , onPause() , isShowTVD = " + isShowTVD + " , isShowTVC = " + isShowTVC + " , isShowTVCMiddle = " + isShowTVCMiddle);
        isPlayerPause = true;
        super.onPause(isAllowShowAd);
        //TCV 相关
        if (isShowTVC && mAdPosTVCListener != null) {
            mAdPosTVCListener.setTVCPause(true);
            mAdPosTVCListener.open();
        }
        //中插页面
        if (isShowTVCMiddle) {
            if (mAdPosTVCMiddleListener != null) {
                mAdPosTVCMiddleListener.open();
            }

        } else {
            if (isShowTVD && mAdPosTVDListener != null) {
                mAdPosTVDListener.open();
            }
        }
        // isShowPauseAd tracks the decision so that onStart() and the back key know whether to
        // close the pause ad.
        if (!isShowLoadingAd && !isShowTVD && !isShowTVC && !isShowTVCMiddle && !isShowPauseAd && mAdPosPauseListener != null) {
            if (isAllowShowAd) {
                mAdPosPauseListener.showPauseAd();
                isShowPauseAd = true;
            } else {
                isShowPauseAd = false;
            }
        }
    }

    /**
     * Reset after stop, completion or exit. If the feature or a mid-roll has already been shown,
     * the whole UI is cleared. In multi-group mode before that point, it moves on to the item
     * named by mCurrentAdIndex.
     */
    @Override
    public void onReset() {
        Lg.e("AdEpgPlayerController , onReset() , mIsShowMovieOrMiddle = " + mIsShowMovieOrMiddle);
        super.onReset();
        if (mIsShowMovieOrMiddle) {//正片或中贴片已展示过
            resetUI(true, "1");
        } else {
            if ("0".equals(mUrlType)) {
                resetUI(true, "2");
            } else if ("1".equals(mUrlType)) {
                // onCompletion increments mCurrentAdIndex before calling this, so the index here
                // already names the next clip. Passing false keeps the countdown view up between
                // clips.
                if (mCurrentAdIndex <= mAdInfo.adUrls.size() - 1) {//当前为宣传片
                    resetUI(false, "3");
                    prepareTCVAdByIndex(mAdInfo.adUrls.get(mCurrentAdIndex).url, mCurrentAdIndex);
                } else if (mCurrentAdIndex == mAdInfo.adUrls.size()) {//合并的片库片
                    resetUI(true, "4");
                    // Dropping the loading and pre-roll listeners makes onStart(int) treat the
                    // next start as the feature and skips every pre-roll path.
                    mAdPosLoadingListener = null;
                    mAdPosTVCListener = null;
                    // The feature has no pre-roll offset, so the unmerged timer is used. It maps
                    // raw positions straight onto the slices.
                    createTimerByUnMerger();
                    invokeSuperPrepare(mRawData, mExtMaps);
                }
            }
        }

    }

    /**
     * 复位
     *
     * @param isRemoveTimeView 是否移除倒计时视图
     * @param tag              日志标记
     */
    private void resetUI(boolean isRemoveTimeView, String tag) {
        Lg.e("AdEpgPlayerController , resetUI() , isRemoveTimeView = " + isRemoveTimeView + " , tag = " + tag);
        mHasStartTimer = false;
        isShowLoadingAd = false;
        isShowTVD = false;
        isShowTVC = false;
        isShowTVCMiddle = false;
        isShowPauseAd = false;
        isShowExitAd = false;
        // Zeroing the pre-roll length stops getCurrentPosition, getDuration and onSeek from
        // subtracting or adding an offset once the pre-roll is gone.
        mTVCAdAllLength = 0;
        onSeekPosition = -1;
        mMediaPlayerCurrentPosition = 0;
        // A cancelled Timer cannot be reused, so the reference is dropped. mHasStartTimer was
        // cleared above, so a new timer must be created before onStart(int) schedules again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mAdPosPauseListener != null) {
            if (isShowPauseAd) {
                mAdPosPauseListener.stop();
            }
        }

        //loading
        if (mAdPosLoadingListener != null) {
            mAdPosLoadingListener.stop();
        }
        //pause
        if (mAdPosPauseListener != null) {
            mAdPosPauseListener.stop();
        }
        //TVD
        if (mAdPosTVDListener != null) {
            mAdPosTVDListener.stop();
        }

        if (mAdPosTVCListener != null) {
            mAdPosTVCListener.stop(isRemoveTimeView);
        }

        if (mAdPosTVCMiddleListener != null) {
            mAdPosTVCMiddleListener.reset();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Converts a feature-relative millisecond seek into a raw stream position in seconds, then
     * keeps the target out of the middle of a mid-roll. Example, merged mode with a 15 s pre-roll
     * and a seek to 60000 ms: 15 + 2 + 60 = 77 s, passed on as 77000 ms.
     */
    @Override
    public void onSeek(int position) {
        // Negative targets are clamped to the start.
        if (position < 0) {//位置调节
            position = 0;
        }
        Lg.d("AdEpgPlayerController , onSeek() , position = " + position);
        if ("0".equals(mUrlType)) {
            // The 2 s pad is added only when a pre-roll exists. With no pre-roll the offset is 0
            // and the seek maps directly.
            int previousBreakLength = mTVCAdAllLength == 0 ? 0 : (mTVCAdAllLength + 2);
            onSeekPosition = previousBreakLength + position / 1000;
        } else {
            onSeekPosition = position / 1000;
        }
        // More than one slice means mid-roll slices exist. The single parse-time slice has no
        // bounds worth checking.
        if (mSlices.size() > 1) {
            for (Slice slice : mSlices) {
                // A target inside a mid-roll snaps to that mid-roll's start, and seeking stays
                // locked so the mid-roll plays in full. Example: 130 s in the slice [115,145]
                // becomes 115.
                if (onSeekPosition >= slice.mStartTime && onSeekPosition <= slice.mEndTime && slice.mIsTVCMiddle) {
                    onSeekPosition = slice.mStartTime;
                    Lg.d("AdEpgPlayerController ,seek到中贴片 , onSeekPosition = " + onSeekPosition);
                    mAdPlayerUIController.setCanSeek(false);
                }
            }
        }
        Lg.d("AdEpgPlayerController , onSeek() , onSeekPosition = " + onSeekPosition);
        super.onSeek(onSeekPosition * 1000);
    }

    /**
     * Reports the feature position by removing the pre-roll from the raw position, never going
     * below zero. Example with a 15 s pre-roll: raw 20000 ms gives 5000, raw 10000 ms gives 0.
     */
    @Override
    public int getCurrentPosition() {
        return mTVCAdAllLength != -1 ? super.getCurrentPosition() - mTVCAdAllLength * 1000 < 0 ? 0 : super.getCurrentPosition() - mTVCAdAllLength * 1000 : super.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // Same pre-roll subtraction as getCurrentPosition but with no floor. Example: raw duration
        // 615000 ms with a 15 s pre-roll gives 600000.
        return mTVCAdAllLength != -1 ? super.getDuration() - mTVCAdAllLength * 1000 : super.getDuration();
    }

    /**
     * Prepares one promo clip URL through the base class. currentAdIndex is only logged.
     */
    private void prepareTCVAdByIndex(String playUrl, int currentAdIndex) {
        Lg.d("AdEpgPlayerController , prepareFirstTCVAd() , currentAdIndex = " + currentAdIndex);
        super.onPrepareUrl(playUrl);
    }

    /**
     * 解析广告xml数据
     *
     * @param xmlRawData 广告xml数据
     */
    private void parserXml(String xmlRawData) {
        Lg.d("AdEpgPlayerController , parserXml():解析点播的广告xml数据");
        if (mAdRegister != null) {
            ApiDataParser apiDataParser = new ApiDataParser();
            apiDataParser.asynGetApiData(xmlRawData, new ApiResponseListener<AdInfo>() {
                @Override
                public void onApiCompleted(AdInfo data) {
                    Lg.d("AdEpgPlayerController , onApiCompleted()");
                    // Returning here posts no MSG_PARSER_FINISH, so playback never starts for this
                    // prepare.
                    if (mAdPlayerUIController == null || mAdPlayer == null) {
                        return;
                    }
                    mMironoMediaPlayer = mAdPlayerUIController.getAdView();
                    // Appends the one feature slice that makes mSlices.size() equal 1 when there
                    // are no mid-rolls. The mid-roll branch clears it before building real slices.
                    mSlices.add(new Slice(-1, -1, false, null));
                    if (data != null) {
                        if (data.adPostions != null && data.adPostions.size() > 0) {
                            // mAdInfo is kept only when at least one position exists. Later paths
                            // that read adUrls depend on that.
                            mAdInfo = data;
                            setVADTypeData(data.adPostions);
                        }
                    }
                    // Sent even when the response is empty, so the feature still gets prepared.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PARSER_FINISH, "数据解析完成"), 0);
                }
            });
        }
    }


    /**
     * Builds one listener per registered ad position. Positions are handled in response order. The
     * mid-roll offsets and the TVD time setup read mUrlType and mTVCAdAllLength, so they only see
     * pre-roll values if the pre-roll position comes earlier in the list.
     */
    private void setVADTypeData(List<AdPos> adPostions) {
        Lg.d("AdEpgPlayerController , setVADTypeData()");
        for (AdPos adPos : adPostions) {
            // Positions the register does not know are skipped completely, with no listener and no
            // report.
            if (!mRegister.isContainPosId(adPos.id)) {
                Lg.e("注册接口无此adposId = " + adPos.id);
                continue;
            }
            if (VAdType.AD_PLAY_D_LOADING.equals(adPos.id)) {//loading角标
                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosLoadingListener = new AdPosLoadingListener(mRegister);
                    mAdPosLoadingListener.setData(adPos);
                    mAdPosLoadingListener.setViewGroup(mMironoMediaPlayer);
                }

            } else if (VAdType.AD_PLAY_D_TVC_START.equals(adPos.id)) {//前贴片

                if (adPos.mediaInfoList.size() > 0) {

                    if (adPos.mediaInfoList.get(0) != null) {
                        // The first pre-roll entry decides the starting ad URL type. onStart(int)
                        // refreshes it for later indexes.
                        mCurrentAdUrlType = adPos.mediaInfoList.get(0).getAdurltype();
                    }
                    mUrlType = adPos.urltype;
                    //单、多组广告组合，宣传片+宣传片、宣传片+片库片
                    if (TextUtils.isEmpty(mUrlType)) {
                        // A missing urltype falls back to single-group mode.
                        mUrlType = "0";
                    }

                    // The pre-roll status callbacks lock seek and exit while the pre-roll runs
                    // and, in merged mode, release them when it ends.
                    mAdPosTVCListener = new AdPosTVCListener(mRegister);
                    mAdPosTVCListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {
                            Lg.d("AdPosTVCListener , 前贴片 , onAdStart()");
                            notifyAdEvent(new AdEvent(AdEvent.AdType.TVC, AdEvent.AdStatus.AD_START));
                            isShowTVC = true;
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.setCanSeek(false);
                                mAdPlayerUIController.setCanExit(false);
                            }

                        }

                        @Override
                        public void onAdEnd() {
                            Lg.d("AdPosTVCListener , 前贴片 , onAdEnd()");
                            notifyAdEvent(new AdEvent(AdEvent.AdType.TVC, AdEvent.AdStatus.AD_END));
                            isShowTVC = false;

                            // In merged mode the same stream goes on into the feature. The UI is
                            // unlocked, told the movie started, and the countdown view is removed.
                            if ("0".equals(mUrlType)) {
                                if (mAdPlayerUIController != null) {
                                    mAdPlayerUIController.setCanSeek(true);
                                    mAdPlayerUIController.onMovieStart();
                                }

                                if (mAdPosTVCListener != null) {
                                    mAdPosTVCListener.stop(true);
                                }
                                // Resumes a saved break point on the merged timeline. Example:
                                // onStart(60000) with a 15 s pre-roll makes the UI seek to 60000 +
                                // 15000 = 75000 ms.
                                if (mPreviousBreakPoint != 0) {
                                    if (mAdPlayerUIController != null) {
                                        mAdPlayerUIController.onSeek(mPreviousBreakPoint + mTVCAdAllLength * 1000);
                                    }
                                }
                            } else if ("1".equals(mUrlType)) {

                            }
                        }
                    });
                    mAdPosTVCListener.setViewGroup(mMironoMediaPlayer);
                    mAdPosTVCListener.setData(adPos);
                    // Total pre-roll length in whole seconds. It drives getCurrentPosition,
                    // getDuration, onSeek and the merged timer's pre-roll window.
                    mTVCAdAllLength = Integer.parseInt(adPos.allLength);
                }
            } else if (VAdType.AD_PLAY_D_TVC_MIDDLE.equals(adPos.id)) {//中贴片
                // A mid-roll with no source on its first entry is not scheduled.
                if (adPos.mediaInfoList != null && adPos.mediaInfoList.size() > 0) {
                    if (TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
                        Lg.e("AdEpgPlayerController-->AdPosTVCMiddleListener-->: 中贴片没有排期 ");
                        List<String> reportVauleList = adPos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportVauleList, mRegister, "0", "0", adPos.id);
                        // A mid-roll with no source is reported once. The loop then goes on to the
                        // ad positions listed after it in this response.
                        continue;
                    } else {
                        // In merged mode the slice times are shifted by the pre-roll length
                        // because they are compared with raw stream positions. In multi-group mode
                        // the feature is its own stream, so there is no shift.
                        int tempTCVLength;
                        if ("0".equals(mUrlType)) {
                            tempTCVLength = mTVCAdAllLength;
                        } else {
                            tempTCVLength = 0;
                        }
                        // Removes the single feature slice added in parserXml before building the
                        // alternating list.
                        mSlices.clear();
                        //正片段与中贴片段交替切割
                        for (int i = 0; i < adPos.mediaInfoList.size() * 2 + 1; i++) {
                            if (i % 2 == 0) {
                                int startPosition = 0;
                                int length = 0;
                                if (i != 0) {
                                    // A feature slice after the first starts one second past the
                                    // end of the mid-roll before it, so the two slices never share
                                    // a second.
                                    startPosition = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((i / 2) - 1).getStarttime()) ? "0" : adPos.mediaInfoList.get((i / 2) - 1).getStarttime());
                                    length = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((i / 2) - 1).getLength()) ? "0" : adPos.mediaInfoList.get((i / 2) - 1).getLength());
                                }

                                // The last feature slice uses -1 as its end. The timers match it
                                // through a separate open-ended check.
                                if (i == adPos.mediaInfoList.size() * 2) {
                                    int endPosition = -1;
                                    mSlices.add(new Slice(tempTCVLength + startPosition + length + 1, endPosition, false, null));
                                } else {
                                    int endPosition = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get(i / 2).getStarttime()) ? "0" : adPos.mediaInfoList.get(i / 2).getStarttime());
                                    // Only the first feature slice starts exactly at the offset.
                                    // Each feature slice ends one second before the next mid-roll
                                    // starts.
                                    if (i == 0) {
                                        mSlices.add(new Slice(tempTCVLength + startPosition + length, tempTCVLength + endPosition - 1, false, null));
                                    } else {
                                        mSlices.add(new Slice(tempTCVLength + startPosition + length + 1, tempTCVLength + endPosition - 1, false, null));
                                    }
                                }
                            } else {

                                // Mid-roll slice: it runs from the offset start to start + length
                                // and carries its media entry for the mid-roll listener.
                                int startPosition = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((i - 1) / 2).getStarttime()) ? "0" : adPos.mediaInfoList.get((i - 1) / 2).getStarttime());
                                int length = Integer.parseInt(TextUtils.isEmpty(adPos.mediaInfoList.get((i - 1) / 2).getLength()) ? "0" : adPos.mediaInfoList.get((i - 1) / 2).getLength());
                                mSlices.add(new Slice(tempTCVLength + startPosition, tempTCVLength + startPosition + length, true, adPos.mediaInfoList.get((i - 1) / 2)));
                            }
                        }

                        Lg.e("中贴片切割数据 = " + mSlices.toString());

                        // The listener is given the slices and the pre-roll length so its
                        // countdown can work on the same timeline as the timers.
                        mAdPosTVCMiddleListener = new AdPosTVCMiddleListener(mRegister);
                        mAdPosTVCMiddleListener.setViewGroup(mMironoMediaPlayer);
                        mAdPosTVCMiddleListener.setData(adPos, mSlices, mTVCAdAllLength);
                        mAdPosTVCMiddleListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                            @Override
                            public void onAdStart() {
                                Lg.e("_________________中贴片开始");
                            }

                            @Override
                            public void onAdEnd() {
                                Lg.e("_________________中贴片结束");
                            }
                        });
                    }
                }
            } else if (VAdType.AD_PLAY_D_EXIT.equals(adPos.id)) {//退出
                // This listener is built from the inherited mAdRegister, unlike the others, which
                // use mRegister.
                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosExitListener = new AdPosExitListener(mAdRegister);
                    mAdPosExitListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {
                            // onReset runs first. Its resetUI clears every show flag, so
                            // isShowExitAd is set after it or it would be wiped.
                            onReset();
                            isShowExitAd = true;
                            mAdPlayerUIController.setCanExit(false);
                        }

                        @Override
                        public void onAdEnd() {
                            // When the exit ad finishes, exit is unlocked and the player is told
                            // to exit.
                            isShowExitAd = false;
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.setCanExit(true);
                                mAdPlayerUIController.onExit();
                            }
                        }
                    });
                    mAdPosExitListener.setData(adPos);
                    mAdPosExitListener.setViewGroup(mMironoMediaPlayer);
                }
            } else if (VAdType.AD_PLAY_D_PAUSE.equals(adPos.id)) {//暂停广告

                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosPauseListener = new AdPosPauseListener(mRegister);
                    mAdPosPauseListener.setData(adPos);
                    mAdPosPauseListener.setViewGroup(mMironoMediaPlayer);
                }
            } else if (VAdType.AD_PLAY_D_TVD.equals(adPos.id)) {//片中场景广告
                // TVD is scheduled only if its first entry has a source. Otherwise the report
                // values of that entry are sent once, provided an entry exists.
                if (adPos.mediaInfoList.size() > 0 && !TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
                    mAdPosTVDListener = new AdPosTVDListener(mRegister);
                    mAdPosTVDListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {
                            isShowTVD = true;
                            Lg.d("AdPosTVCListener , 片中场景广告 , onAdStart()");
                        }

                        @Override
                        public void onAdEnd() {
                            isShowTVD = false;
                            Lg.d("AdPosTVCListener , 片中场景广告 , onAdEnd()");
                        }
                    });
                    mAdPosTVDListener.setData(adPos);
                    // Receives the pre-roll length and URL type as they stand at this point in the
                    // loop, so a pre-roll listed later is not taken into account.
                    mAdPosTVDListener.setTime(mTVCAdAllLength, mUrlType);
                    mAdPosTVDListener.setViewGroup(mMironoMediaPlayer);
                } else {
                    Lg.e("存在片中场景广告位,但是没有广告介质的情况下,在起播的时候要汇报一次");
                    if (adPos.mediaInfoList.size() > 0) {
                        List<String> reportVauleList = adPos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportVauleList, mRegister, "0", "0", adPos.id);
                    }
                }
            }
        }
    }

    /**
     * Centre opens whichever of TVD or pre-roll is showing, TVD first. Back is handled by
     * onClickKeyBack. Every key still reaches the base class, whose value is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        Lg.d("AdEpgPlayerController , onKeyDown() , keyCode = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (isShowTVD) {
                    mAdPosTVDListener.open();
                } else if (isShowTVC) {
                    mAdPosTVCListener.open();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                onClickKeyBack();
                Lg.e("AdEpgPlayerController , onClickKeyBack() , traceLogTpye = " + mTraceLogTpye);
                break;
        }
        return super.onKeyDown(keyCode);
    }

    /**
     * Back-key order: exit ad, loading ad, pre-roll, TVD during a mid-roll, mid-roll alone, pause
     * ad, back before playback, then the feature. Only the first matching branch runs. Branches
     * that leave the player call onStop, then onReset, then onExit, in that order.
     */
    private void onClickKeyBack() {
        Lg.e("AdEpgPlayerController , onClickKeyBack()");
        if (isShowExitAd) {//退出广告
            // While the exit ad shows, back only records the tag and leaves the exit ad to finish.
            mTraceLogTpye = "0";
        } else if (isShowLoadingAd && mAdPosLoadingListener != null) {//点播loading广告
            mTraceLogTpye = "1";
            isShowLoadingAd = false;
            mAdPosLoadingListener.stop();
            isShowLoadingAd = false;
            onStop();
            onReset();
            mAdPlayerUIController.onExit();
        } else if (isShowTVC && mAdPosTVCListener != null) {//前贴片页面
            mTraceLogTpye = "2";
            isShowTVC = false;
            mAdPosTVCListener.stop(true);
            onStop();
            onReset();
            mAdPlayerUIController.onExit();
        } else if (isShowTVCMiddle && isShowTVD && mAdPosTVDListener != null) {//视频页面
            mTraceLogTpye = "3";
            mAdPosTVDListener.stop();
            isShowTVD = false;
        } else if (isShowTVCMiddle && !isShowTVD){
            isShowTVCMiddle = false;
            if (!isShowExitAd && mAdPosExitListener != null){
                mTraceLogTpye = "4.1";
                mAdPosExitListener.show();
            }else{
                mTraceLogTpye = "4.2";
                onStop();
                onReset();
                mAdPlayerUIController.onExit();
            }
        } else if (isShowPauseAd) {// 点播暂停广告
            mTraceLogTpye = "5";
            isShowPauseAd = false;
            if (mAdPosPauseListener != null) {
                mAdPosPauseListener.stop();
            }
        } else if (!isShowLoadingAd && !mIsMediaPlayerStart) {
            mTraceLogTpye = "6";
            onStop();
            onReset();
            if (null != mAdPlayerUIController) {
                mAdPlayerUIController.onExit();
            }
        } else {
            // During the feature, the first back closes TVD if it is showing and the next shows
            // the exit ad. Only a later press, or one with neither ad available, reaches the final
            // exit below.
            if (!isShowLoadingAd && !isShowTVC && !isShowTVCMiddle && !isShowPauseAd && mIsMediaPlayerStart) {// 点播正片
                if (isShowTVD && null != mAdPosTVDListener) {
                    mTraceLogTpye = "7.1";
                    isShowTVD = false;
                    mAdPosTVDListener.stop();
                    return;
                }
                if (!isShowExitAd && null != mAdPosExitListener) {
                    isShowExitAd = true;
                    mTraceLogTpye = "7.2";
                    mAdPosExitListener.show();
                    return;
                }
            }
            mTraceLogTpye = "9999";
            onStop();
            onReset();
            if (null != mAdPlayerUIController) {
                mAdPlayerUIController.onExit();
            }
        }
    }

    /**
     * Holds the controller weakly, so messages still queued do not keep a discarded controller
     * alive.
     */
    static class MyHandler extends Handler {
        WeakReference<AdEpgPlayerController> mWeakReference;

        MyHandler(AdEpgPlayerController controller, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            final AdEpgPlayerController controller = mWeakReference.get();
            // Messages are dropped once the controller is gone or its UI controller or player is
            // missing.
            if (controller == null || controller.mAdPlayerUIController == null || controller.mAdPlayer == null)
                return;

            Lg.i("AdEpgPlayerController , handler what = " + msg.what + " , obj = " + msg.obj);
            switch (msg.what) {
                case MSG_PARSER_FINISH:
                    // Single-group mode, or multi-group mode whose URLs are invalid, plays the
                    // merged stream prepared from the raw XML. Only this path creates the merged
                    // timer. Valid multi-group URLs are left to preparePlay.
                    if ("0".equals(controller.mUrlType) ||
                            ("1".equals(controller.mUrlType) && controller.mAdInfo != null && !controller.mAdInfo.isValidMutilPlayUrl())) {//单组或多组地址不合法
                        controller.createTimerByMerger();
                        controller.invokeSuperPrepare(controller.mRawData, controller.mExtMaps);
                    }

                    if (controller.mAdPosLoadingListener != null) {
                        // Exit stays locked while a loading ad is pending. The loading ad's end
                        // then continues through preparePlay.
                        controller.mAdPlayerUIController.setCanExit(false);
                        controller.mAdPosLoadingListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                            @Override
                            public void onAdStart() {
                                Lg.d("AdPosLoadingListener , onAdStart()");
                                controller.isShowLoadingAd = true;
                                controller.mIsPlayerLoading = true;
                                controller.notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_START));
                            }

                            @Override
                            public void onAdEnd() {
                                Lg.d("AdPosLoadingListener , onAdEnd()");
                                controller.isShowLoadingAd = false;
                                controller.mIsPlayerLoading = false;
                                controller.notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_END));
                                // preparePlay runs only when the loading ad ends, so promo clips
                                // or the countdown never start underneath it.
                                controller.preparePlay();
                            }
                        });
                        if (controller.mAdPosLoadingListener != null) {
                            controller.mAdPosLoadingListener.show();
                        }
                    } else {
                        controller.preparePlay();
                    }
                    break;
                // Feature second reached. A mid-roll that was showing has its countdown driven
                // with 0 and its flag cleared. The UI then unlocks seeking and the mid-roll
                // countdown is updated with the current tick position.
                case MSG_MOVIE_SHOW://不显示TVC,不显示TVC_MIDDLE
                    controller.mIsShowMovieOrMiddle = true;
                    if (controller.isShowTVCMiddle && controller.mAdPosTVCMiddleListener != null) {
                        controller.isShowTVCMiddle = false;
                        controller.mAdPosTVCMiddleListener.showCountDownTimeByTVCMiddle(0);
                    }
                    controller.isShowTVCMiddle = false;
                    controller.isShowTVC = false;
                    if (controller.mAdPlayerUIController != null) {
                        controller.mAdPlayerUIController.setCanExit(false);
                        controller.mAdPlayerUIController.setCanSeek(true);
                    }
                    if (controller.mAdPosTVCMiddleListener != null && controller.mAdPlayerUIController != null) {
                        controller.mAdPosTVCMiddleListener.showCountDownTimeByTVCMiddle(controller.mMediaPlayerCurrentPosition);
                    }
                    break;
                // Inside a mid-roll slice, seek and exit are locked on every tick and the
                // countdown follows the sampled position.
                case MSG_TVC_MIDDLE_SHOW://中贴片展示
                    controller.mIsShowMovieOrMiddle = true;
                    if (controller.mAdPosTVCMiddleListener != null && controller.mAdPlayerUIController != null) {//中贴片倒计时
                        controller.isShowTVCMiddle = true;
                        //中插页面禁止快进、退出
                        controller.mAdPlayerUIController.setCanExit(false);
                        controller.mAdPlayerUIController.setCanSeek(false);
                        controller.mAdPosTVCMiddleListener.showCountDownTimeByTVCMiddle(controller.mMediaPlayerCurrentPosition);
                    }

                    break;
                case MSG_TVD_SHOWING://片中场景广告
                    if (!controller.isShowTVD) {//TVD 不显示中
                        if (controller.mAdPosTVDListener != null && controller.mAdPlayer != null) {
                            // start returns whether TVD is now showing, and that value becomes the
                            // flag. While TVD is hidden the tick position is also stored as the
                            // last seek position.
                            controller.isShowTVD = controller.mAdPosTVDListener.start(msg.arg1);
                            controller.onSeekPosition = msg.arg1;
                        }
                    } else {
                        if (controller.mAdPosTVDListener != null && controller.mAdPlayer != null) {
                            controller.isShowTVD = controller.mAdPosTVDListener.start(msg.arg1);
                            // When TVD is already showing, start and then notice both run, and the
                            // result of notice decides the flag.
                            controller.isShowTVD = controller.mAdPosTVDListener.notice(msg.arg1);
                        }
                    }
                    break;
                // Merged mode only. If the raw position a second ago equals the current one,
                // playback has stalled and the pre-roll countdown is frozen. Any change unfreezes
                // it.
                case MSG_TVD_TIME_PRE:
                    if (controller.mAdPlayer == null || controller.mAdPosTVCListener == null) {
                        break;
                    }
                    if ("0".equals(controller.mUrlType)) {
                        controller.mMediaPlayerPrePosition = (Integer) msg.obj;
                        int current = controller.mAdPlayer.originalGetCurrentPosition();
                        if (controller.isShowTVC) {
                            controller.mAdPosTVCListener.setTVCPause(
                                    controller.mMediaPlayerPrePosition == current);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Timer for a feature stream with no pre-roll. Each tick reads the raw position in seconds and
     * posts TVD and slice messages to the main handler. The task runs on the Timer thread, so all
     * UI work is left to MyHandler.
     */
    private void createTimerByUnMerger() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mAdPlayer != null) {
                    mMediaPlayerCurrentPosition = mAdPlayer.originalGetCurrentPosition() / 1000;
                    Lg.d("AdEpgPlayerController , createTimerByUnMerger() , mMediaPlayerCurrentPosition = " + mMediaPlayerCurrentPosition);
                    if (mMediaPlayerCurrentPosition >= 0) {
                        if (mAdPosTVDListener != null) {
                            Message message = Message.obtain();
                            message.what = MSG_TVD_SHOWING;
                            message.obj = "msg_tvd_showing";
                            message.arg1 = mMediaPlayerCurrentPosition;
                            mHandler.sendMessage(message);
                        }

                        // A single slice means no mid-rolls, so every tick is a feature tick.
                        if (mSlices.size() == 1) {
                            Message message = Message.obtain();
                            message.what = MSG_MOVIE_SHOW;
                            message.obj = "msg_movie_show";
                            message.arg1 = mMediaPlayerCurrentPosition;
                            mHandler.sendMessage(message);
                        } else {
                            for (Slice slice : mSlices) {
                                // Inclusive bounds. The open-ended last slice ends at -1 and never
                                // matches here, so the next check catches it.
                                if (mMediaPlayerCurrentPosition >= slice.mStartTime && mMediaPlayerCurrentPosition <= slice.mEndTime) {
                                    if (slice.mIsTVCMiddle) {
                                        Message message = Message.obtain();
                                        message.what = MSG_TVC_MIDDLE_SHOW;
                                        message.obj = "msg_tvc_middle_show";
                                        message.arg1 = mMediaPlayerCurrentPosition;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message = Message.obtain();
                                        message.what = MSG_MOVIE_SHOW;
                                        message.obj = "msg_movie_show";
                                        message.arg1 = mMediaPlayerCurrentPosition;
                                        mHandler.sendMessage(message);
                                    }
                                }
                                // Matches the open-ended last feature slice once the position
                                // reaches its start. Example: start 336 matches every tick from
                                // 336 s on.
                                if (mMediaPlayerCurrentPosition >= slice.mStartTime && slice.mEndTime == -1 && !slice.mIsTVCMiddle) {
                                    Message message = Message.obtain();
                                    message.what = MSG_MOVIE_SHOW;
                                    message.obj = "msg_movie_show";
                                    message.arg1 = mMediaPlayerCurrentPosition;
                                    mHandler.sendMessage(message);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Timer for the merged stream, whose first mTVCAdAllLength seconds are the pre-roll. Ticks in
     * that window belong to the pre-roll. Later ticks drive TVD, end the pre-roll and map onto the
     * slices, like the unmerged timer.
     */
    private void createTimerByMerger() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mAdPlayer != null) {
                    int originalTime = mAdPlayer.originalGetCurrentPosition();
                    Lg.d("AdEpgPlayerController , createTimerByMerger() , mediaPlayer original position = " + originalTime);
                    mMediaPlayerCurrentPosition = originalTime / 1000;
                    Lg.d("AdEpgPlayerController , createTimerByMerger() , mediaPlayer position = " + mMediaPlayerCurrentPosition + " , TVC Ad allLength = " + mTVCAdAllLength);
                    //延迟1秒进行位置对比
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TVD_TIME_PRE, originalTime), 1000);
                    // With a 15 s pre-roll, ticks at 0 to 15 s count as pre-roll and 16 s onward
                    // as feature.
                    if (mMediaPlayerCurrentPosition <= mTVCAdAllLength && mMediaPlayerCurrentPosition >= 0) {
                        if (null != mAdPosTVCListener) {
                            Message message = Message.obtain();
                            message.what = MSG_TCV_SHOWING;
                            message.obj = "msg_tcv_showing";
                            message.arg1 = mMediaPlayerCurrentPosition;
                            mHandler.sendMessage(message);
                        }
                    } else if (mMediaPlayerCurrentPosition > mTVCAdAllLength) {
                        if (null != mAdPosTVDListener) {
                            Message message = Message.obtain();
                            message.what = MSG_TVD_SHOWING;
                            message.obj = "msg_tvd_showing";
                            message.arg1 = mMediaPlayerCurrentPosition;
                            mHandler.sendMessage(message);
                        }

                        if (isShowTVC && null != mAdPosTVCListener) {
                            Message message = Message.obtain();
                            message.what = MSG_TCV_SHOW_END;
                            message.obj = "msg_tcv_show_end";
                            message.arg1 = mMediaPlayerCurrentPosition;
                            mHandler.sendMessage(message);
                        }
                        if (mSlices.size() == 1) {
                            Message message = Message.obtain();
                            message.what = MSG_MOVIE_SHOW;
                            message.obj = "msg_movie_show";
                            message.arg1 = mMediaPlayerCurrentPosition;
                            mHandler.sendMessage(message);
                        } else {
                            for (Slice slice : mSlices) {
                                if (mMediaPlayerCurrentPosition >= slice.mStartTime && mMediaPlayerCurrentPosition <= slice.mEndTime) {
                                    if (slice.mIsTVCMiddle) {
                                        Message message = Message.obtain();
                                        message.what = MSG_TVC_MIDDLE_SHOW;
                                        message.obj = "msg_tvc_middle_show";
                                        message.arg1 = mMediaPlayerCurrentPosition;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message = Message.obtain();
                                        message.what = MSG_MOVIE_SHOW;
                                        message.obj = "msg_movie_show";
                                        message.arg1 = mMediaPlayerCurrentPosition;
                                        mHandler.sendMessage(message);
                                    }
                                }
                                if (mMediaPlayerCurrentPosition >= slice.mStartTime && slice.mEndTime == -1 && !slice.mIsTVCMiddle) {
                                    Message message = Message.obtain();
                                    message.what = MSG_MOVIE_SHOW;
                                    message.obj = "msg_movie_show";
                                    message.arg1 = mMediaPlayerCurrentPosition;
                                    mHandler.sendMessage(message);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * In single-group mode the timer is stopped and completion goes to the base class. In
     * multi-group mode each finished item increments mCurrentAdIndex. Promo clips and the feature
     * then go through onReset, and only the end of the feature reaches the base completion.
     */
    @Override
    public void onCompletion(Runnable appListenerTask) {

        Lg.e("AdEpgPlayerController , onCompletion(Runnable appListenerTask)");
        if ("0".equals(mUrlType)) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
                mTimerTask = null;
            }
            super.onCompletion(appListenerTask);
        } else if ("1".equals(mUrlType)) {
            mCurrentAdIndex++;
            // Example with 3 URLs: finishing clip 0 gives index 1 and onReset prepares clip 1.
            // Finishing clip 2 gives index 3 and onReset prepares the feature. Finishing the
            // feature gives index 4 and the base completion runs.
            if (mCurrentAdIndex <= mAdInfo.adUrls.size() - 1) {//播放宣传片
                if (mAdPosTVCListener != null) {
                    mAdPosTVCListener.onCompletion();
                }
                onReset();
            } else if (mCurrentAdIndex == mAdInfo.adUrls.size()) {
                if (mAdPosTVCListener != null) {
                    mAdPosTVCListener.onCompletion();
                }
                onReset();
            } else if (mCurrentAdIndex > mAdInfo.adUrls.size()) {
                super.onCompletion(appListenerTask);
            }
        }
    }

    /**
     * In single-group mode, buffering freezes and resumes the pre-roll countdown so buffering time
     * does not use up the ad. Every info event is reported as handled by returning true.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        Lg.e("AdEpgPlayerController , onInfo() , what = " + what + " , extra = " + extra);
        switch (what) {
            case MEDIA_INFO_BUFFERING_START://开始缓冲
                if (isShowTVC) {
                    if ("0".equals(mUrlType)) {
                        mAdPosTVCListener.setTVCPause(true);
                    }
                }
                break;
            case MEDIA_INFO_BUFFERING_END://缓冲结束
                if (isShowTVC) {
                    if ("0".equals(mUrlType)) {
                        mAdPosTVCListener.setTVCPause(false);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The base reset always runs first. Single-group mode hands the error to the app task.
     * Multi-group mode with valid URLs skips a failed promo clip, moves on to the feature after
     * the last one, and hands a failed feature to the app task.
     */
    @Override
    public boolean onError(Runnable appListenerTask, int what, int extra) {
        Lg.e("AdEpgPlayerController , onError() , what = " + what + " , extra = " + extra);
        super.onReset();
        if ("0".equals(mUrlType)) {//交给应用处理
            if (appListenerTask != null) {
                appListenerTask.run();
            }
        } else if ("1".equals(mUrlType)) {
            if (mAdInfo != null && mAdInfo.isValidMutilPlayUrl()) {
                // Example with 3 URLs: an error at index 1 moves to clip 2. An error at index 2
                // moves to index 3 and prepares the feature with the unmerged timer.
                if (mCurrentAdIndex < mAdInfo.adUrls.size() - 1) {//非最后一组宣传片
                    mCurrentAdIndex++;
                    resetUI(false, "onError(3)");
                    prepareTCVAdByIndex(mAdInfo.adUrls.get(mCurrentAdIndex).url, mCurrentAdIndex);
                } else if (mCurrentAdIndex == mAdInfo.adUrls.size() - 1) {//最后一组宣传片
                    mCurrentAdIndex++;
                    resetUI(true, "onError(4)");
                    mAdPosLoadingListener = null;
                    mAdPosTVCListener = null;
                    createTimerByUnMerger();
                    invokeSuperPrepare(mRawData, mExtMaps);
                } else if (mCurrentAdIndex == mAdInfo.adUrls.size()) {//片库片
                    if (appListenerTask != null) {
                        appListenerTask.run();
                    }
                }
            }
        }
        // false is returned on every path, including those that recover by preparing the next
        // item.
        return false;
    }
}
