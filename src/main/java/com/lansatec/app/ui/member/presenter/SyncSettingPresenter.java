/*
 * Runs the two cloud sync actions for the sync settings screen, pulling data from the cloud or
 * uploading it. Each action shows a message on success.
 */
package com.lansatec.app.ui.member.presenter;

import com.lansatec.app.frame.BasePresenter;

import repository.MemberRepository;

import observer.ResultObserver;

import view.SyncSettingView;

public class SyncSettingPresenter extends BasePresenter<SyncSettingView> {

    public MemberRepository dataRepository;

    public void syncFromCloud() {
        dataRepository.syncFromCloud().subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                getView().showMessage("数据同步成功!");
            }
        });
    }

    public void uploadToCloud() {
        // Upload failures show the error's own message. Because onError does not call super, the
        // ResultObserver error handling is skipped for uploads.
        dataRepository.uploadToCloud().subscribe(new ResultObserver<Object>() {
            @Override
            public void onError(Throwable error) {
                getView().showMessage(error.getMessage());
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                getView().showMessage("数据上传成功!");
            }
        });
    }

}
