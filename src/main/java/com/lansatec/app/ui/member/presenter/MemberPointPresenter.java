/*
 * Loads the member card and point totals when the view reaches ON_CREATE. Member info is shown at
 * once from the repository. Point info arrives asynchronously and updates one status line with
 * start, success and failure messages. A boolean intent extra decides whether a first-login guide
 * is shown. syncMemberData pulls cloud data and shows a message on success.
 */
package com.lansatec.app.ui.member.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.MemberPointModel;

import java.util.Locale;

import storage.AppPreferences;

import repository.MemberRepository;

import observer.ResultObserver;

import view.MemberPointView;

public class MemberPointPresenter extends BasePresenter<MemberPointView> {

    public MemberRepository dataRepository;

    public AppPreferences pointHelper;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void loadMemberAndPoint() {
        getView().showMemberInfo(dataRepository.getMemberInfo());
        // The status line moves from a querying message in onStart to either the totals or a
        // failure message. The stream is bound to the view lifecycle.
        dataRepository.loadPointInfo()
                .compose(getView().bindToLifecycle())
                .subscribe(new ResultObserver<MemberPointModel>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showStatus("查询失败...");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().showStatus("正在查询...");
                    }

                    @Override
                    public void onNext(MemberPointModel memberPoint) {
                        super.onNext(memberPoint);
                        // Formatted with the default locale. For example, a total of 1200 and a
                        // today value of 30 fill the two %d slots in that order.
                        getView().showStatus(String.format(Locale.getDefault(), "累计积分: %d | 今日积分: %d",
                                memberPoint.getPoint(), memberPoint.getTodayPoint()));
                    }
                });
        // This check runs right after subscribing, without waiting for the point result. When the
        // extra is absent, false is used and no guide appears.
        if (getIntent().getBooleanExtra("intent_params_first_login", false)) {
            getView().showFirstLoginGuide();
        }
    }

    public void syncMemberData() {
        dataRepository.syncFromCloud().subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                getView().showMessage("数据同步成功!");
            }
        });
    }

}
