/*
 * Started service that, given a channel in its start intent, asks the API once a minute for that
 * channel's current programme. It then posts a ChannelRequest on the main thread saying whether
 * the channel is blocked. Each start command replaces the previous schedule, and destroying the
 * service stops it.
 */
package com.lansatec.app.service;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lansatec.api.OrangeApi;
import com.lansatec.app.model.entity.ChannelModel;

import java.util.concurrent.TimeUnit;

import event.ChannelRequest;

import util.AppLogger;
import util.RxSchedulers;

import service.ServiceLocator;

import base.BaseService;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import util.BlockRepository;

import io.reactivex.disposables.Disposable;

public class BlockScheduleService extends BaseService {

    public static final String TAG = AppLogger.tag("BlockScheduleService");

    public BlockRepository blockChecker;

    public ServiceLocator apiProvider;

    public Disposable scheduleSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelScheduledTask();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Disposing first means repeated starts, or a start with a null intent or no channel,
        // never leave an older timer running.
        cancelScheduledTask();
        if (intent == null) {
            return START_STICKY_COMPATIBILITY;
        }
        final ChannelModel channel = intent.getParcelableExtra("intent_params_channel");
        // The first check comes one minute after the start, not at once. An exception from the API
        // call prints its trace and ends the schedule.
        if (channel != null) {
            // Re-check the current programme of the channel once a minute
            scheduleSubscription = Observable.interval(1L, TimeUnit.MINUTES)
                    .flatMap(tick -> fetchCurrentEpg(channel, tick))
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(name -> postEpgEvent(channel, name),
                            Throwable::printStackTrace);
        }
        return START_STICKY_COMPATIBILITY;
    }

    private Observable<String> fetchCurrentEpg(ChannelModel channel, Long tick) {
        final OrangeApi api = apiProvider.getService(OrangeApi.class);
        // With no API service or an empty EPG id, the programme name is "", and the block check
        // still runs on it.
        if (api != null && !TextUtils.isEmpty(channel.getEpgId())) {
            return Observable.just(api.getCurrentEpg(channel.getEpgId()));
        } else {
            return Observable.just("");
        }
    }

    private void postEpgEvent(ChannelModel channel, String epgName) {
        final boolean blocked = isBlocked(channel.getNum(), epgName);
        EventBus.getDefault().post(new ChannelRequest(blocked, channel.getNum()));
    }

    public final void cancelScheduledTask() {
        if (scheduleSubscription != null && !scheduleSubscription.isDisposed()) {
            scheduleSubscription.dispose();
        }
    }

    public boolean isBlocked(int channel, String epgName) {
        // A channel blocked outright is blocked at any time. Because of the short-circuit,
        // isBlockedNow is only asked when the channel is not blocked outright.
        return blockChecker.isBlocked(channel) || blockChecker.isBlockedNow(channel, epgName);
    }
}
