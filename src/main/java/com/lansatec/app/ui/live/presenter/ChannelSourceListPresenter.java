/*
 * Loads the playback side of a channel screen. On start it reads the channel, source index and
 * playback time from the intent and shows the sources. If the OrangeApi service supports playback
 * for this channel, it shows the playback entry with its EPG list, or an unavailable state.
 * startEpgPolling asks the service to prepare the EPG and polls every 100 ms until it is ready or
 * 10 s pass, keeping one subscription in timeShiftDisposable that is released on success, timeout
 * or destroy. The playback day keys are built once by getPlaybackDays and reused by the readiness
 * check and the EPG query.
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

import prefs.PreferenceStore;

import view.ChannelSourceListView;

import util.DateUtils;

import service.ServiceLocator;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * 频道EPG列表
 */
@Deprecated
public class ChannelSourceListPresenter extends BasePresenter<ChannelSourceListView> {

    /**
     * Only one polling subscription exists at a time; clearing it lets a later startEpgPolling
     * start again.
     */
    public Disposable timeShiftDisposable;
    public ChannelModel channel;
    /**
     * Cache of yyyyMMdd day keys, filled on the first getPlaybackDays call.
     */
    public List<String> playbackDays;
    public PreferenceStore networkState;
    public ServiceLocator serviceLocator;
    /**
     * Day key format shared by the readiness checks and the day list.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());


    /**
     * 获取频道信息
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void getChannelInfo() {
        channel = getIntent().getParcelableExtra("intent_params_channel");
        // The index defaults to 0, and an index past the last source is reset to 0 before the view
        // receives it.
        int index = getIntent().getIntExtra("intent_params_index", 0);
        long playbackTime = getIntent().getLongExtra("intent_params_playback_time", 0);
        if (channel != null) {
            if (channel.getUrls() != null) {
                getView().showSources(channel.getUrls(), index >= channel.getUrls().size() ? 0 : index);
            }

            //获取回放信息
            HdpApi hdpApi = serviceLocator.getService(OrangeApi.class);
            // Without an EPG id, a playback value and a service with playback enabled, no playback
            // UI is shown.
            if (!TextUtils.isEmpty(channel.getEpgId())
                    && !TextUtils.isEmpty(channel.getPlayback())
                    && hdpApi != null && hdpApi.enablePlayback()) {
                Date today = new Date();
                // Outside network mode the entry is shown without checking today's EPG; in network
                // mode today's EPG must be ready.
                if (networkState.isNetworkMode() && hdpApi.isEpgReady(channel.getEpgId(), dayFormat.format(today))
                        || !networkState.isNetworkMode()) {
                    getView().showPlaybackEntry();
                    // The EPG list appears only when tomorrow's EPG is also ready and the day list
                    // exists; otherwise only the entry is shown.
                    if (hdpApi.isEpgReady(channel.getEpgId(), dayFormat.format(DateUtils.addDays(today, 1)))
                            && getPlaybackDays() != null) {
                        enterVod(hdpApi, playbackTime);
                    }
                } else {
                    getView().showPlaybackUnavailable();
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void recyclerTimeShiftDownloadDisposable() {
        // Also called when polling ends; nulling the field allows a new poll.
        if (timeShiftDisposable != null && !timeShiftDisposable.isDisposed()) {
            timeShiftDisposable.dispose();
            timeShiftDisposable = null;
        }
    }

    /**
     * 选择指定的回放时间
     */
    public void updatePlaybackTime(long time) {
        // Ignored until getChannelInfo has set a channel.
        if (channel != null) {
            getView().playChannelAt(channel, time);
        }
    }

    /**
     * 尝试启动定时器去监听EPG是否准备好
     * 超过10s epg没准备好则超时
     */
    public void startEpgPolling() {
        OrangeApi hdpApi = serviceLocator.getService(OrangeApi.class);
        // Reads channel directly, so getChannelInfo must have found one before this is called.
        if (TextUtils.isEmpty(channel.getEpgId())
                || TextUtils.isEmpty(channel.getPlayback())
                || hdpApi == null || !hdpApi.enablePlayback()
                || getPlaybackDays() == null) {
            return;
        }
        if (timeShiftDisposable == null || timeShiftDisposable.isDisposed()) {
            // Ticks every 100 ms on the computation scheduler; the onSubscribe callback in
            // subscribe starts the download and shows the loading view before the first tick.
            timeShiftDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .flatMap(value -> {
                        // Tick 100 comes after 10 s and ends the poll with a TimeoutException,
                        // handled by onConfigError.
                        if (value == 100) {
                            return Observable.error(new TimeoutException());
                        } else {
                            return Observable.just(value);
                        }
                    })
                    .takeUntil(value -> checkEpgReady(hdpApi, value))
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
        // The tick value is not used; readiness is asked for the cached day keys.
        return hdpApi.isEpgReady(channel.getEpgId(), getPlaybackDays().toArray(new String[0]));
    }

    /**
     * 显示回放节目列表
     */
    private void enterVod(HdpApi wrapper, long playbackTime) {
        List<Pair<Long, String>> channelEpg = wrapper.getChannelEpgWithTimeList(channel.getEpgId(),
                getPlaybackDays().toArray(new String[0]));
        List<Pair<Long, String>> epgTimeList = new ArrayList<>();
        if (channelEpg != null && !channelEpg.isEmpty()) {
            for (Pair<Long, String> epg : channelEpg) {
                // An entry without a title keeps its time with a null label.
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
        // Frees the finished subscription so polling can run again.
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
     *  触发下载逻辑
     */
    private void prepareTimeShiftEpg(OrangeApi hdpApi, Disposable disposable) {
        hdpApi.readyOrDownloadTimeShiftEpg(channel.getEpgId());
        getView().showConfigLoading();
    }


    public static void ignoreTick(Long value) {
    }

    /**
     * 格式化epg，显示【日期 时间 节目内容】
     */
    public final String formatEpgItem(Pair<Long, String> epg) {
        if (TextUtils.isEmpty(epg.second)) {
            return null;
        }
        // Seconds times 1000 give milliseconds; a 10-character title shows its first 7 characters
        // plus "..", while an 8-character one is kept whole.
        return String.format(Locale.getDefault(), "%s%s %s", DateUtils.formatDayLabel(epg.first * 1000),
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(epg.first * 1000)),
                epg.second.length() > 8 ? epg.second.substring(0, 7) + ".." : epg.second);
    }

    public final List<String> getPlaybackDays() {
        HdpApi hdpApi = serviceLocator.getService(OrangeApi.class);
        // Returns null while the service is absent and nothing is cached yet.
        if (playbackDays == null && hdpApi != null) {
            playbackDays = new ArrayList<>();
            for (int i = 0; i < hdpApi.getPlaybackSupportDayNumber(); i++) {
                // One key per supported day starting today, e.g. 2 gives today and tomorrow.
                playbackDays.add(dayFormat.format(DateUtils.addDays(new Date(), i)));
            }
        }

        return playbackDays;
    }
}
