/*
 * Drives the channel options panel. When the screen starts, it reads the channel, source index and
 * playback time from the intent. It then pushes the sources, aspect ratio, playback entry or EPG
 * list, and feedback options to the view. Playback data comes from the OrangeApi service found
 * through serviceLocator, and the playback days are built once and cached in playbackDays.
 * startEpgPolling asks the service to prepare the EPG and polls every 100 ms until it is ready or
 * 10 s pass, keeping one subscription in timeShiftDisposable that is released on success, timeout
 * or destroy. Feedback is sent with the saved phone number; without one, the text waits in
 * pendingPhone until submitPhoneNumber stores a valid number.
 */
package com.lansatec.app.ui.live.presenter;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.api.HdpApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.ChannelModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import settings.AspectRatioHelper;
import storage.AppPreferences;
import prefs.PreferenceStore;

import manager.FavoriteManager;
import data.ChannelDataManager;
import repository.FeedbackRepository;
import manager.ApkConfigManager;

import view.ChannelOperateView;

import util.DateUtils;

import service.ServiceLocator;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import observer.ResultObserver;

/**
 * Presenter for the channel operate panel: source list, aspect ratio, playback EPG list, EPG
 * download polling and feedback submission. Fields are filled by injection and must be set
 * before the ON_START handler runs.
 */
public class ChannelOperatePresenter extends BasePresenter<ChannelOperateView> {

    /**
     * Holds the single EPG polling subscription; startEpgPolling starts a new one only when this
     * is null or disposed.
     */
    public Disposable timeShiftDisposable;
    /**
     * Source index read from the intent; sendFeedback uses it to pick the URL it reports.
     */
    public int index;
    public ChannelModel channel;
    /**
     * Filled lazily by getPlaybackDays and then reused, so the day keys stay as they were on the
     * first call.
     */
    public List<String> playbackDays;
    public ChannelDataManager channelRepository;
    public AppPreferences userAccount;
    public PreferenceStore networkState;
    public FeedbackRepository feedbackRepository;
    /**
     * Holds feedback text waiting for a phone number, not a phone number itself; submitPhoneNumber
     * resends it and then clears it.
     */
    public String pendingPhone;
    public ServiceLocator serviceLocator;
    public FavoriteManager favorites;
    public ApkConfigManager updateApkStore;

    /**
     * Day key format shared by the EPG readiness checks and the playback day list.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());


    /**
     * 获取频道信息
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void getChannelInfo() {
        // An index past the last source is reset to 0 before the view gets it, e.g. index 3 with
        // two URLs selects source 0.
        index = getIntent().getIntExtra("intent_params_index", 0);
        channel = getIntent().getParcelableExtra("intent_params_channel");
        long playbackTime = getIntent().getLongExtra("intent_params_playback_time", 0);
        if (channel != null) {
            if (channel.getUrls() != null) {
                getView().showSources(channel.getUrls(), index >= channel.getUrls().size() ? 0 : index);
            }

            //显示比例
            AspectRatioHelper helper = new AspectRatioHelper(getContext());
            // -1 means the channel has no ratio of its own, so the app-wide ratio from
            // AspectRatioHelper is shown instead.
            getView().showAspectRatio(channel.getSpecifyAspectRatio() == -1 ? helper.getAspectRatio() : channel.getSpecifyAspectRatio());

            //获取回放信息
            HdpApi hdpApi = serviceLocator.getService(OrangeApi.class);
            // Playback needs an EPG id, a playback value and a service with playback enabled;
            // otherwise no playback UI is shown at all.
            if (!TextUtils.isEmpty(channel.getEpgId())
                    && !TextUtils.isEmpty(channel.getPlayback()) && hdpApi != null
                    && hdpApi.enablePlayback()) {
                Date today = new Date();
                // Reads as (network mode and today's EPG ready) or not network mode, so outside
                // network mode the entry is shown without checking today's EPG.
                if (networkState.isNetworkMode() && hdpApi.isEpgReady(channel.getEpgId(), dayFormat.format(today))
                        || !networkState.isNetworkMode()) {
                    getView().showPlaybackEntry();
                    // The EPG list is shown only when tomorrow's EPG is also ready and the day
                    // list could be built; otherwise the view is told the EPG is not ready.
                    if (hdpApi.isEpgReady(channel.getEpgId(), dayFormat.format(DateUtils.addDays(today, 1)))
                            && getPlaybackDays() != null) {
                        enterVod(hdpApi, playbackTime);
                    } else {
                        getView().showEpgNotReady();
                    }
                } else {
                    getView().showPlaybackUnavailable();
                }
            }

            if (favorites.containsItem(channel.getItemId())) {
                getView().hideFeedback();
            }

            //反馈
            if (updateApkStore.getCachedConfig().isPresent()) {
                List<String> feedbackConfig = updateApkStore.getCachedConfig().get().getFeedbackConfig();
                if (feedbackConfig != null && !feedbackConfig.isEmpty()) {
                    getView().showFeedbackOptions(feedbackConfig);
                } else {
                    getView().hideFeedback();
                }
            } else {
                getView().hideFeedback();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void recyclerTimeShiftDownloadDisposable() {
        // Clearing the field lets a later startEpgPolling start a fresh poll; both polling end
        // handlers call this as well.
        if (timeShiftDisposable != null && !timeShiftDisposable.isDisposed()) {
            timeShiftDisposable.dispose();
            timeShiftDisposable = null;
        }
    }

    /**
     * 选择指定的回放时间
     */
    public void updatePlaybackTime(long time) {
        if (channel != null) {
            // Nothing happens until getChannelInfo has read a channel.
            getView().playChannelAt(channel, time);
        }
    }


    /**
     * Needs channel to be set by getChannelInfo; it stores the ratio on the channel and persists
     * it through the repository, so getChannelInfo shows it next time.
     */
    public void saveAspectRatio(int aspectRatio) {
        channel.setSpecifyAspectRatio(aspectRatio);
        channelRepository.updateChannel(channel);
    }

    /**
     * 尝试启动定时器去监听EPG是否准备好
     * 超过10s epg没准备好则超时
     */
    public void startEpgPolling() {
        OrangeApi hdpApi = serviceLocator.getService(OrangeApi.class);
        // Same preconditions as the playback branch in getChannelInfo, plus the day list, because
        // checkEpgReady passes it to the service; channel must already be set.
        if (TextUtils.isEmpty(channel.getEpgId())
                || TextUtils.isEmpty(channel.getPlayback())
                || hdpApi == null
                || !hdpApi.enablePlayback()
                || getPlaybackDays() == null) {
            return;
        }
        // The fourth subscribe argument runs at subscription, before the first tick, so the
        // download is started and the loading view is shown once per poll.
        if (timeShiftDisposable == null || timeShiftDisposable.isDisposed()) {
            // Emits ticks 0, 1, 2… every 100 ms on RxJava's computation scheduler, so the
            // readiness check runs off the main thread.
            timeShiftDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .flatMap(value -> {
                        // Tick 100 arrives after 100 × 100 ms = 10 s and turns the stream into a
                        // TimeoutException, which ends in onConfigError.
                        if (value == 100) {
                            return Observable.error(new TimeoutException());
                        } else {
                            return Observable.just(value);
                        }
                    })
                    .takeUntil((Long value) -> checkEpgReady(hdpApi, value))
                    .timeout(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            value -> ignoreTick(value),
                            error -> onConfigError(error),
                            () -> onConfigSuccess(),
                            disposable -> prepareTimeShiftEpg(hdpApi, disposable)
                    );
        }
    }

    /**
     * 检查EPG是否是ready状态
     *
     * @param value 定时器自增值
     */
    private boolean checkEpgReady(OrangeApi hdpApi, Long value) {
        // The tick value is not used; readiness is asked for the cached playback day keys.
        return hdpApi.isEpgReady(channel.getEpgId(), getPlaybackDays().toArray(new String[0]));
    }

    /**
     * 显示回放节目列表
     */
    private void enterVod(HdpApi wrapper, long playbackTime) {
        // Fetches (time in seconds, title) pairs for the playback days and replaces each title
        // with its display label; a null or empty result gives the view an empty list.
        List<Pair<Long, String>> channelEpg = wrapper.getChannelEpgWithTimeList(channel.getEpgId(), getPlaybackDays().toArray(new String[0]));
        List<Pair<Long, String>> epgTimeList = new ArrayList<>();
        if (channelEpg != null && !channelEpg.isEmpty()) {
            for (Pair<Long, String> epg : channelEpg) {
                epgTimeList.add(new Pair<>(epg.first, formatEpgItem(epg)));
            }
        }
        getView().showPlaybackEpg(epgTimeList, playbackTime, wrapper.getPlaybackSupportDayNumber());
    }

    /**
     * 配置成功，提示用户
     */
    private void onConfigSuccess() {
        getView().showConfigSuccess("配置成功，重新进入界面即可生效。");
        // Releases the finished subscription so polling can be started again.
        recyclerTimeShiftDownloadDisposable();
    }

    /**
     * 配置超时，提示用户
     */
    private void onConfigError(Throwable error) {
        getView().showConfigTimeout();
        recyclerTimeShiftDownloadDisposable();
    }

    /**
     * 触发下载逻辑
     */
    private void prepareTimeShiftEpg(OrangeApi hdpApi, Disposable disposable) {
        // Runs from the onSubscribe callback, before the first readiness check.
        hdpApi.readyOrDownloadTimeShiftEpg(channel.getEpgId());
        getView().showConfigLoading();
    }


    public static void ignoreTick(Long value) {
    }

    /**
     * 格式化epg，显示【日期 时间 节目内容】
     */
    public final String formatEpgItem(Pair<Long, String> epg) {
        // An empty title gives null, which enterVod still puts in the list beside its time.
        if (TextUtils.isEmpty(epg.second)) {
            return null;
        }
        // epg.first is in seconds, hence the multiplication by 1000; a title longer than 8
        // characters keeps its first 7 plus "..", so a 10-character title becomes 7 characters and
        // "..", while an 8-character title is kept whole.
        return String.format(Locale.getDefault(), "%s%s %s", DateUtils.formatDayLabel(epg.first * 1000),
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(epg.first * 1000)),
                epg.second.length() > 8 ? epg.second.substring(0, 7) + ".." : epg.second);
    }

    public final List<String> getPlaybackDays() {
        HdpApi hdpApi = serviceLocator.getService(OrangeApi.class);
        // Built only once and only when the service exists; while the service is absent and
        // nothing is cached, this returns null, which callers check.
        if (playbackDays == null && hdpApi != null) {
            playbackDays = new ArrayList<>();
            // One yyyyMMdd key per supported day starting today, e.g. 3 gives today, tomorrow and
            // the day after.
            for (int i = 0; i < hdpApi.getPlaybackSupportDayNumber(); i++) {
                playbackDays.add(dayFormat.format(DateUtils.addDays(new Date(), i)));
            }
        }

        return playbackDays;
    }

    public void submitPhoneNumber(String phone) {
        // Accepts only 11 digits starting with 1 whose next digits fall in the listed ranges;
        // anything else shows an error toast and keeps the pending text.
        if (!TextUtils.isEmpty(phone)
                && Pattern.compile("^[1](([3|5|8][\\d])|([4][4,5,6,7,8,9])|([6][2,5,6,7])|([7][^9])|([9][1,8,9]))[\\d]{8}$").matcher(phone).matches()) {
            userAccount.savePhone(phone);
            // The phone is saved first, so sendFeedback now submits the waiting text instead of
            // asking for a number again.
            sendFeedback(pendingPhone);
            pendingPhone = null;
        } else {
            getView().showToast("请输入正确的手机号！");
        }
    }

    public void sendFeedback(String q) {
        // Without a saved phone, the text is kept and the phone input is shown; submitPhoneNumber
        // later resumes the send.
        if (TextUtils.isEmpty(userAccount.getPhone())) {
            pendingPhone = q;
            getView().showPhoneInput();
        } else {
            // Reports the URL at the intent index read in getChannelInfo and shows the server's
            // response as a toast.
            feedbackRepository.submitFeedback(channel, channel.getUrls().get(index), q)
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        public void onResult(String response) {
                            super.onResult(response);
                            getView().showToast(response);
                        }
                    });
        }
    }
}
