/*
 * Started service that polls the membership order every five seconds for unpaid users when the
 * cached app config forces payment. Once the order's end time has passed, it opens the pay screen.
 * Results are handled on the main thread, and destroying the service stops the polling.
 */
package com.lansatec.app.service;

import android.content.Intent;
import android.os.IBinder;

import com.lansatec.app.model.entity.MxMemberOrderModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.lansatec.app.ui.mxmember.MxMemberPayActivity;
import com.mirono.tvutils.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import payment.PaymentStatus;

import service.MxMemberService;
import manager.ApkConfigManager;

import util.RxSchedulers;
import util.OptionalValue;

import base.BaseService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class PaymentCheckService extends BaseService {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PaymentStatus paymentStatus;

    public MxMemberService memberService;

    public ApkConfigManager configLoader;

    public Disposable checkSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCheck();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (paymentStatus.isPaid()) {
            return START_STICKY_COMPATIBILITY;
        }
        final OptionalValue<UpdateApkConfigModel> configValue = configLoader.getCachedConfig();
        // With no cached config, or with forced payment off, nothing is scheduled, as for a paid
        // user. Retry resubscribes from the interval itself, so after a failed fetch the next poll
        // comes five seconds after the restart.
        if (configValue.isPresent() && configValue.get().isEnableForcePay()) {
            // Poll the membership order every five seconds
            checkSubscription = Observable.interval(5L, TimeUnit.SECONDS)
                    .flatMap(this::fetchMemberStatus)
                    .retry() // a failed poll is followed by the next one
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(this::redirectIfExpired, Throwable::printStackTrace);
        }
        return START_STICKY_COMPATIBILITY;
    }

    private Observable<MxMemberOrderModel> fetchMemberStatus(Long aLong) {
        return memberService.getOrder();
    }

    @SneakyThrows
    private void redirectIfExpired(MxMemberOrderModel model) {
        // The end time is parsed with the pattern above in the device's default time zone. A value
        // that fails to parse throws inside the subscriber, below the retry, so the trace is
        // printed and polling stops.
        final Date timeEnd = dateFormat.parse(model.getTimeEnd());
        if (System.currentTimeMillis() > timeEnd.getTime()
                && !((BaseApplication) getApplication()).isTopActivity(MxMemberPayActivity.class)) {
            startActivity(MxMemberPayActivity.newIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public final void cancelCheck() {
        if (checkSubscription != null && !checkSubscription.isDisposed()) {
            checkSubscription.dispose();
        }
    }
}
