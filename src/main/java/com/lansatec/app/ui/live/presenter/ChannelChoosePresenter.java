/*
 * Loads channel categories when the lifecycle reaches ON_CREATE and hands them to the view.
 * loadChannels then fetches the channels of a category the view picks. Both requests go through
 * the injected repository and deliver results on the view's scheduler, so the view must be
 * attached when each call starts and when results arrive.
 */
package com.lansatec.app.ui.live.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;

import java.util.List;

import javax.inject.Inject;

import data.ChannelDataManager;

import view.ChannelChooseView;

import observer.ResultObserver;

public class ChannelChoosePresenter extends BasePresenter<ChannelChooseView> {

    @Inject
    public ChannelDataManager repository;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void loadChannelInfo() {
        repository
                .getChannelTypes(true)
                .observeOn(getView().getScheduler())
                .subscribe(new ResultObserver<List<ChannelTypeModel>>() {
                    @Override
                    public void onNext(List<ChannelTypeModel> models) {
                        // ResultObserver's own onNext runs before the view is updated.
                        super.onNext(models);
                        getView().showChannelTypes(models);
                    }

                });
    }

    /**
     * type must be non-null, since its id is read before the request is built.
     */
    public void loadChannels(ChannelTypeModel type) {
        repository.getChannels(type.getId())
                .observeOn(getView().getScheduler())
                .subscribe(new ResultObserver<List<ChannelModel>>() {
                    @Override
                    public void onNext(List<ChannelModel> models) {
                        super.onNext(models);
                        getView().showChannels(models);
                    }

                });
    }
}
