/*
 * Backs the points task and shop screen. On ON_CREATE it runs two independent loads. One loads
 * task categories, adds to each the watched time recorded for its id, and keeps a category only
 * when the record store counts at least one entry for it. The other loads the shop item list.
 * exchangePoints checks the cached balance before asking the repository to exchange an item.
 * loadPointHistory wraps the history load in show-loading and hide-loading calls.
 * isShopTaskUpgradeEnabled combines a service flag with the cached APK update config.
 */
package com.lansatec.app.ui.member.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.MemberPointModel;
import com.lansatec.app.model.entity.PointHistoryModel;
import com.lansatec.app.model.entity.PointShopModel;
import com.lansatec.app.model.entity.PointTaskCategoryModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;

import java.util.List;

import exception.InsufficientPointsException;

import manager.ApkConfigManager;
import data.ChannelDataManager;
import repository.MemberRepository;

import task.TaskQuery;

import observer.ResultObserver;

import view.PointTaskAndShopView;

import util.ResponseTransformer;

import service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PointTaskAndShopPresenter extends BasePresenter<PointTaskAndShopView> {

    public MemberRepository dataRepository;

    public ChannelDataManager taskRecordStore;

    public ApkConfigManager configHolder;

    public ServiceLocator serviceLocator;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void loadPointTaskAndShop() {
        // Each category is flattened out of the loaded list, merged with its watched time and
        // filtered. The survivors are then collected back into one list and shown on the main
        // thread. toList emits once even when every category is filtered out, so the view can
        // receive an empty list.
        dataRepository.loadTaskCategories()
                .toObservable()
                .flatMap(Observable::fromIterable)
                .flatMap(this::fetchWatchedTime)
                .subscribeOn(Schedulers.io())
                .filter(this::isTaskRecorded)
                .toList()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PointTaskCategoryModel>>() {
                               @Override
                               public void onNext(List<PointTaskCategoryModel> categoryModels) {
                                   super.onNext(categoryModels);
                                   getView().showTaskCategories(categoryModels);
                               }
                           }
                );
        // Shop items load alongside the categories, and neither load waits for the other.
        dataRepository.loadShopItems()
                .compose(getView().bindToLifecycle())
                .subscribe(new ResultObserver<List<PointShopModel>>() {
                    @Override
                    public void onNext(List<PointShopModel> shopModels) {
                        super.onNext(shopModels);
                        getView().showShopItems(shopModels);
                    }
                });
    }

    private Observable<PointTaskCategoryModel> fetchWatchedTime(PointTaskCategoryModel category) {
        // Each value the query emits updates the same category instance. A query emitting several
        // values therefore passes the category on several times.
        return TaskQuery.from(getContext()).byId(category.getId())
                .toStream()
                .map(watchedTime -> updateWatchedTime(category, watchedTime));
    }

    /**
     * Keeps the larger of the stored and recorded values, so the watched time never shrinks. For
     * example, a stored 3 with 150 seconds recorded gives 2, which leaves 3 in place.
     */
    public static PointTaskCategoryModel updateWatchedTime(PointTaskCategoryModel categoryModel, Long watchedTime) {
        // The recorded time is in seconds and the model's in whole minutes: 119 seconds give 1. A
        // null watchedTime throws on unboxing.
        if (watchedTime / 60 > categoryModel.getWatchedTime()) {
            categoryModel.setWatchedTime(watchedTime / 60);
        }
        return categoryModel;
    }

    private boolean isTaskRecorded(PointTaskCategoryModel categoryModel) {
        // A category with a record count of 0 is dropped from the shown list.
        return taskRecordStore.getRecordCount(categoryModel.getId()) > 0;
    }

    /**
     * The success message is shown once the exchange has finished; a refused one shows why.
     */
    public void exchangePoints(PointShopModel spu) {
        // ignoreElements discards the exchange result, so the observer only reacts to completion
        // or error.
        Observable.just(spu)
                .flatMap(this::checkPointsAndExchange)
                .ignoreElements()
                .compose(getView().bindToLifecycle())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onComplete() {
                        getView().showMessage("您已兑换成功，稍候将有客服人员与您联系");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showMessage(e.getMessage());
                    }
                });
    }

    private Observable<MemberPointModel> checkPointsAndExchange(PointShopModel model) {
        // When no member point is cached, the balance check is skipped and the exchange request is
        // sent anyway. For example, a balance of 80 against a sell point of 100 fails here without
        // any request.
        if (dataRepository.getMemberPoint() != null && dataRepository.getMemberPoint().getPoint() < model.getSellPoint()) {
            return Observable.error(new InsufficientPointsException("积分不足，兑换失败!"));
        }
        // unwrap turns the exchange response into the member point stream that the caller
        // flattens.
        return dataRepository.exchangeShopItem(model.getId()).flatMap(ResponseTransformer.unwrap());
    }

    public void loadPointHistory() {
        // The loading indicator appears on subscription. doFinally hides it after success, error
        // or disposal.
        dataRepository.loadHistory()
                .doOnSubscribe(this::showHistoryLoading)
                .doFinally(this::hideHistoryLoading)
                .subscribe(new ResultObserver<List<PointHistoryModel>>() {
                    @Override
                    public void onNext(List<PointHistoryModel> pointHistoryModels) {
                        super.onNext(pointHistoryModels);
                        getView().showHistory(pointHistoryModels);
                    }
                });
    }

    /**
     * The Disposable parameter only matches the doOnSubscribe consumer signature and is not read.
     */
    private void showHistoryLoading(Disposable disposable) {
        getView().showLoading();
    }

    private void hideHistoryLoading() {
        getView().hideLoading();
    }

    public boolean isShopTaskUpgradeEnabled() {
        // The result is false when the service is not registered or its flag is off, before the
        // cached config is looked at.
        OrangeApi orangeApi = serviceLocator.getService(OrangeApi.class);
        if (orangeApi == null || !orangeApi.isOpenShopTaskUpgradeCheck()) {
            return false;
        }
        // enabled only when the configured max version is above the fixed code 20240104
        if (configHolder.getCachedConfig().isPresent()) {
            UpdateApkConfigModel updateConfig = configHolder.getCachedConfig().get();
            return 20240104 < updateConfig.getMaxVersion();
        }
        // With no cached config, the check is off.
        return false;
    }

}
