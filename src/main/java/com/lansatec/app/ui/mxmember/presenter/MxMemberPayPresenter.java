/*
 * Drives a payment screen. On creation it fetches a payment URL for the view, closing the screen
 * if that request fails, and shows the cached config's author note when it is not empty. On each
 * start it polls the member's order once a minute, and once an order's end time lies in the future
 * it thanks the user and closes. isOrderActive is the only test of a paid order: the poll's
 * filter, its stop condition and the final check all use it. logout and isForcePayEnabled are not
 * tied to lifecycle events.
 */
package com.lansatec.app.ui.mxmember.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.MxMemberOrderModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import service.MxMemberService;
import manager.ApkConfigManager;

import view.MxMemberPayView;

import util.RxSchedulers;
import util.OptionalValue;

import io.reactivex.Observable;

import observer.ResultObserver;

public class MxMemberPayPresenter extends BasePresenter<MxMemberPayView> {

    /**
     * The order's end time, 24-hour (HH), as PaymentCheckService reads it.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ApkConfigManager apkConfigManager;

    public MxMemberService userService;

    /**
     * The tick number from Observable.interval is unused; the parameter only fits flatMap's
     * function shape, so every tick issues a fresh getOrder request.
     */
    private Observable<MxMemberOrderModel> fetchOrderStatus(Long ignored) {
        return userService.getOrder();
    }

    /**
     * An order is active only when its parsed end time is strictly later than now; an end time
     * equal to the current millisecond counts as expired.
     */
    public final boolean isOrderActive(MxMemberOrderModel orderModel) {
        Date time = null;
        try {
            time = dateFormat.parse(orderModel.getTimeEnd());
            return System.currentTimeMillis() < time.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void checkHasPay() {
        // 每分钟查询一次订单，直到订单有效
        Observable.interval(0L, 1L, TimeUnit.MINUTES)
                .observeOn(RxSchedulers.mainThread())
                .flatMap(this::fetchOrderStatus)
                .filter(this::isOrderActive)
                .takeUntil(this::isOrderActive)
                .firstElement()
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ResultObserver<MxMemberOrderModel>() {

                    @Override
                    public void onSuccess(MxMemberOrderModel o) {
                        super.onSuccess(o);

                        // The order is checked against the clock again at delivery time before the
                        // thanks message is shown and the screen closes.
                        if (MxMemberPayPresenter.this.isOrderActive(o)) {
                            getView().showMessage("感谢您的捐赠。");

                            getView().finishActivity();
                        }
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initializeUserPay() {
        userService.getPayUrl()
                .compose(getView().bindToLifecycle())
                .subscribe(new ResultObserver<String>() {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        getView().showPayUrl(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed URL request closes the screen once the base error handling has
                        // run.
                        getView().finishActivity();
                    }
                });

        if (apkConfigManager.getCachedConfig().isPresent()) {
            if (!TextUtils.isEmpty(apkConfigManager.getCachedConfig().get().getAuthorNote())) {
                getView().showAuthorNote(apkConfigManager.getCachedConfig().get().getAuthorNote());
            }
        }
    }

    public void logout() {
        userService.clearMember();
        getView().showLoggedOut();
    }

    /**
     * Returns false both when no config is cached and when the cached config leaves forced payment
     * disabled.
     */
    public boolean isForcePayEnabled() {
        OptionalValue<UpdateApkConfigModel> apkConfig = apkConfigManager.getCachedConfig();
        return apkConfig.isPresent() && apkConfig.get().isEnableForcePay();
    }
}
