/*
 * Drives QR-code login. When the view's lifecycle reaches ON_CREATE, it fetches a QR code image
 * from the repository and passes it to the view. loginByQrCode waits on the repository's login
 * stream, and on a member it saves it, refreshes the session, shows a success message and closes
 * the view.
 */
package com.lansatec.app.ui.member.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.MemberModel;

import repository.MemberRepository;

import observer.ResultObserver;

import view.MemberLoginView;

public class MemberLoginPresenter extends BasePresenter<MemberLoginView> {

    public MemberRepository dataRepository;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void showLoginQrCode() {
        getView().showQrCode(dataRepository.getLoginQrCode());
    }

    /**
     * 使用二维码登录
     */
    public void loginByQrCode() {
        // The wait is tied to the view lifecycle through bindToLifecycle. The empty onError shows
        // nothing on failure.
        dataRepository.waitForLogin()
                .compose(getView().bindToLifecycle())
                .subscribe(new ResultObserver<MemberModel>() {

                    @Override
                    public void onError(Throwable e) {
                        // no op
                    }

                    @Override
                    public void onNext(MemberModel member) {
                        super.onNext(member);
                        // The member is saved before the session refresh, and the view closes only
                        // after both.
                        dataRepository.saveMember(member);
                        dataRepository.refreshSession();
                        getView().showMessage("登录成功");
                        getView().close();
                    }
                });
    }

}
