/*
 * Shows a login QR code and closes the screen once the member turns out to be logged in. On screen
 * creation it asks the member service for a QR image and passes the bytes to the view. It also
 * shows the cached config's bulletin when that text is not empty. On each start it asks the
 * service for the member's info, and any emitted value closes the screen with a success message.
 * That check stops at ON_STOP, so it runs again with every ON_START.
 */
package com.lansatec.app.ui.mxmember.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.MxMemberModel;

import service.MxMemberService;
import manager.ApkConfigManager;

import view.MxMemberLoginView;

import observer.ResultObserver;

public class MxMemberLoginPresenter extends BasePresenter<MxMemberLoginView> {

    /**
     * Must be set before ON_CREATE fires, because initializeUserLogin reads it without a null
     * check.
     */
    public ApkConfigManager apkConfigManager;

    public MxMemberService userService;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void checkHasLoginSuccess() {
        // Any emitted member info counts as a completed login; the model's contents are not
        // inspected before the screen closes.
        userService.getMemberInfo()
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_STOP))
                .subscribe(new ResultObserver<MxMemberModel>() {
                    @Override
                    public void onNext(MxMemberModel memberModel) {
                        super.onNext(memberModel);
                        getView().showMessage("登陆成功！");
                        getView().finishActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the base observer's handling runs, so the QR screen stays
                        // open until the next ON_START repeats the check.
                        super.onError(e);
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initializeUserLogin() {
        // This request is bound to the lifecycle's matching teardown rather than to ON_STOP, so a
        // stop and start does not cancel the QR fetch.
        userService.getQrCode()
                .compose(getView().bindToLifecycle())
                .subscribe(new ResultObserver<byte[]>() {

                    @Override
                    public void onNext(byte[] data) {
                        super.onNext(data);
                        getView().showQrCode(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

        // Both checks are needed: an absent config, or a bulletin that is null or empty, leaves
        // the bulletin hidden.
        if (apkConfigManager.getCachedConfig().isPresent()) {
            if (!TextUtils.isEmpty(apkConfigManager.getCachedConfig().get().getBulletin())) {
                getView().showBulletin(apkConfigManager.getCachedConfig().get().getBulletin());
            }
        }
    }
}
