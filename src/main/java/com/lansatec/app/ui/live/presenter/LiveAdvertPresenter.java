/*
 * Decides when live adverts appear. On create it fetches the auto-show adverts and routes each by
 * its show type to a delayed timer, a system alarm at its start time, or an immediate display. It
 * also keeps the first play-fail advert for later reads through getPendingAdvert. Advert begin and
 * end times are in seconds and are compared against the current time in milliseconds. At most one
 * alarm is set per presenter, tracked by alarmScheduled.
 */
package com.lansatec.app.ui.live.presenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.ChannelModel;

import java.util.concurrent.TimeUnit;

import storage.AppPreferences;

import manager.AdvertManager;

import view.LiveAdvertView;

import util.AppLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Completable;

import observer.ResultObserver;

/**
 * 直播广告
 */
public class LiveAdvertPresenter extends BasePresenter<LiveAdvertView> {

    /**
     * Delay subscription for a show-type-0 advert; any timer left from an earlier ON_CREATE is
     * disposed first.
     */
    public Disposable advertTimer;
    public AdvertDetailModel pendingAdvert;
    public AdvertManager advertRepository;
    public AppPreferences userAccount;

    public static final String TAG = AppLogger.tag("LiveAdvertPresenter");
    /**
     * Set once the first alarm is created; later adverts then get no alarm from this presenter.
     */
    public boolean alarmScheduled = false;

    /**
     *   检测是否有广告需要显示
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void checkHasAdvertToShow() {
        if (advertTimer != null && !advertTimer.isDisposed()) {
            advertTimer.dispose();
            advertTimer = null;
        }

        // Each advert in the list is dispatched on its own; a failure is only logged.
        advertRepository.getAutoShowAdverts().toObservable()
                .flatMap(Observable::fromIterable).subscribe(this::dispatchAdvert,
                        e -> AppLogger.error(TAG, "getAutoShowAdverts fail:" + e.getMessage()));

        // Only the first play-fail advert is kept; an empty list makes firstOrError fail, which is
        // logged.
        advertRepository.getPlayFailAdverts().toObservable()
                .flatMap(Observable::fromIterable).firstOrError().subscribe(new ResultObserver<AdvertDetailModel>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.error(TAG, "getPlayFailAdverts fail:" + e.getMessage());
            }

            @Override
            public void onResult(AdvertDetailModel model) {
                super.onResult(model);
                pendingAdvert = model;
            }
        });
    }

    private void dispatchAdvert(AdvertDetailModel model) {
        // Show types other than 0, 1 and 2 are ignored.
        switch (model.getShowType()) {
            case 0: {
                //启动定时器
                scheduleAdvertTimer(model);
                break;
            }
            case 1: {
                //创建闹铃
                scheduleAlarmBeforeStart(model);
                break;
            }
            case 2: {
                //显示广告
                showLiveAdvert(model);
                break;
            }
        }
    }

    public final void scheduleAdvertTimer(AdvertDetailModel model) {
        // The end time is in seconds and is multiplied to milliseconds; at or past the end,
        // nothing happens.
        if (System.currentTimeMillis() >= model.getEndTime() * 1000L) {
            // 过期
            return;
        }
        if (System.currentTimeMillis() > model.getBeginTime() * 1000L) {
            // 生效，启动计时器
            advertTimer = Completable.complete().delay(
                    model.getShowInterval(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(() -> showAdvert(model));
        } else {
            // 未生效，创建闹钟
            scheduleAlarm(model);
        }
    }

    public final void scheduleAlarmBeforeStart(AdvertDetailModel model) {
        // Only adverts that have not started yet get an alarm; one whose start time has passed is
        // dropped.
        if (System.currentTimeMillis() >= model.getBeginTime() * 1000L) {
            // 过期
            return;
        }
        scheduleAlarm(model);
    }

    public final void showLiveAdvert(AdvertDetailModel model) {
        if (System.currentTimeMillis() >= model.getEndTime() * 1000L) {
            // 过期
            return;
        }
        if (System.currentTimeMillis() > model.getBeginTime() * 1000L) {
            // 生效，展示广告
            getView().showAdvert(model);
        } else {
            // 未生效，创建闹钟
            scheduleAlarm(model);
        }
    }

    private void showAdvert(AdvertDetailModel model) {
        getView().showAdvert(model);
    }

    public final void scheduleAlarm(AdvertDetailModel model) {
        // Only one alarm per presenter, so later adverts are skipped here.
        if (alarmScheduled) {
            return;
        }
        AppLogger.i(TAG + ":ad", "Ad alarm: " + model);
        Intent intent = new Intent("action_auto_show_ad_alarm_action");
        intent.putExtra("intent_params_auto_show_ad_detail", model);
        PendingIntent pendingIntent = PendingIntent.
                getBroadcast(getContext(), model.hashCode(), intent, 0);
        AlarmManager am = (AlarmManager) getContext().
                getSystemService(Context.ALARM_SERVICE);
        // setExact exists from KitKat on, where plain set may be delivered late; RTC fires at the
        // wall-clock begin time without waking the device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            am.set(AlarmManager.RTC, model.getBeginTime() * 1000L,
                    pendingIntent);
        } else {
            am.setExact(AlarmManager.RTC, model.getBeginTime() * 1000L,
                    pendingIntent);
        }
        alarmScheduled = true;
    }

    public void refreshUser() {
        userAccount.refresh();
    }

    public AdvertDetailModel getPendingAdvert() {
        return pendingAdvert;
    }

    /**
     * 判断广告是否是频道广告
     */
    public boolean isAdvertForChannel(AdvertDetailModel advert, ChannelModel channel) {
        // A disabled advert state, a missing argument or an empty URL never matches.
        if(advertRepository.isAdvertDisabled()
                || advert == null || channel == null
                || TextUtils.isEmpty(advert.getUrl())) {
            return false;
        }

        int[] channelNums = advert.getChannelNums();
        // Matches when any listed channel number equals the channel's number; a null or empty list
        // matches nothing.
        if (channelNums != null && channelNums.length > 0) {
            for (int channelNum : channelNums) {
                if (channelNum == channel.getNum()) {
                    return true;
                }
            }
        }

        return false;
    }
}
