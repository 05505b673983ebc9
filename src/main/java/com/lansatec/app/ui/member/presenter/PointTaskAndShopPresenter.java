package com.lansatec.app.ui.member.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.api.OrangeApi;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.PointHistoryModel;
import com.lansatec.app.model.entity.PointShopModel;
import com.lansatec.app.model.entity.PointTaskCategoryModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;

import java.util.List;

import exception.InsufficientPointsException;

import repository.ApkConfigManager;
import repository.ChannelDataManager;
import repository.ChannelRepository;

import task.TaskQuery;

import observer.BaseObserver;
import observer.ResultObserver;

import memberview.PointTaskAndShopView;

import util.ResponseTransformer;

import service.ServiceLocator;

import stream.ChannelListObservable;
import stream.ConfigObservable;
import stream.ObservableStream;
import stream.Observables;

import uischeduler.UiSchedulers;

import event.DownloadEvent;

import ioscheduler.IoSchedulers;

public class PointTaskAndShopPresenter extends BasePresenter<PointTaskAndShopView> {

    public ChannelRepository dataRepository;

    public ChannelDataManager taskRecordStore;

    public ApkConfigManager configHolder;

    public ServiceLocator serviceLocator;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void loadPointTaskAndShop() {
        // Each category is fetched one at a time, gets its watched time, and is kept only if a
        // local record exists; the kept ones are then gathered into one list.
        dataRepository.loadTaskCategories()
                .toStream()
                .flatMap(ObservableStream::fromList)
                .flatMap(this::fetchWatchedTime)
                .subscribeOn(IoSchedulers.io())
                .filter(this::isTaskRecorded)
                .toList()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PointTaskCategoryModel>>() {
                               @Override
                               public void onNext(List<PointTaskCategoryModel> categoryModels) {
                                   super.onNext(categoryModels);
                                   getView().showTaskCategories(categoryModels);
                               }
                           }
                );
        dataRepository.loadShopItems()
                .bindToLifecycle(getView().lifecycleProvider())
                .subscribe(new ResultObserver<List<PointShopModel>>() {
                    @Override
                    public void onNext(List<PointShopModel> shopModels) {
                        super.onNext(shopModels);
                        getView().showShopItems(shopModels);
                    }
                });
    }

    /**
     * Looks up the locally tracked time for the category's id and merges it into the model.
     */
    private ChannelListObservable fetchWatchedTime(PointTaskCategoryModel category) {
        return TaskQuery.from(getContext()).byId(category.getId())
                .toStream()
                .map(watchedTime -> updateWatchedTime(category, watchedTime));
    }

    public static PointTaskCategoryModel updateWatchedTime(PointTaskCategoryModel categoryModel, Long watchedTime) {
        // The comparison uses the raw value but stores the value divided by 60, so a stored result
        // can be smaller than an incoming one and be replaced again later. Example: 600 against 5
        // stores 10. Integer division drops the remainder, so 119 stores 1. A null watchedTime
        // throws on unboxing.
        if (watchedTime > categoryModel.getWatchedTime()) {
            categoryModel.setWatchedTime(watchedTime / 60);
        }
        return categoryModel;
    }

    private boolean isTaskRecorded(PointTaskCategoryModel categoryModel) {
        return taskRecordStore.getRecordCount(categoryModel.getId()) > 0;
    }

    /**
     * The success message is shown in onStart, so it appears when the subscription begins, before
     * the exchange has finished.
     */
    public void exchangePoints(PointShopModel spu) {
        Observables.just(spu)
                .flatMap(this::checkPointsAndExchange)
                .toUpload()
                .bindTo(getView().lifecycleProvider())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().showMessage("您已兑换成功，稍候将有客服人员与您联系");
                    }
                });
    }

    private ConfigObservable checkPointsAndExchange(PointShopModel model) {
        // Points are checked only when a member point record exists; with no record the exchange
        // request is still sent.
        if (dataRepository.getMemberPoint() != null && dataRepository.getMemberPoint().getPoint() < model.getSellPoint()) {
            return Observables.error(new InsufficientPointsException("积分不足，兑换失败!"));
        }
        return dataRepository.exchangeShopItem(model.getId()).flatMap(ResponseTransformer.unwrap());
    }

    public void loadPointHistory() {
        // The loading indicator is shown on subscribe and hidden in doFinally, so it clears on
        // success, on error and on dispose.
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

    private void showHistoryLoading(DownloadEvent downloadEvent) {
        getView().showLoading();
    }

    private void hideHistoryLoading() {
        getView().hideLoading();
    }

    public boolean isShopTaskUpgradeEnabled() {
        OrangeApi orangeApi = serviceLocator.get(OrangeApi.class);
        if (orangeApi == null || !orangeApi.isOpenShopTaskUpgradeCheck()) {
            return false;
        }
        // enabled only when the configured max version is above the fixed code 20240104
        if (configHolder.getUpdateConfig().isPresent()) {
            UpdateApkConfigModel updateConfig = (UpdateApkConfigModel) configHolder.getUpdateConfig().get();
            return 20240104 < updateConfig.getMaxVersion();
        }
        return false;
    }

}
