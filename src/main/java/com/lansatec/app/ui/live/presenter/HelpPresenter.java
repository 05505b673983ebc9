/*
 * Loads the help question list from the repository when the screen is created and hands it to the
 * view.
 */
package com.lansatec.app.ui.live.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.QAQModel;

import java.util.List;

import data.ChannelDataManager;

import view.HelpView;

import observer.ResultObserver;

/**
 * 帮助
 */
public class HelpPresenter extends BasePresenter<HelpView> {

    /**
     * Must be set before ON_CREATE, because loadHelpQAQ reads it then.
     */
    public ChannelDataManager qaqRepository;


    /**
     * 获取QAQ
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void loadHelpQAQ() {
        // bindToLifecycle ties the request to the view's lifecycle.
        qaqRepository.getHelpQaqList().compose(getView().bindToLifecycle()).subscribe((new ResultObserver<List<QAQModel>>() {
            @Override
            public void onResult(List<QAQModel> modelList) {
                super.onResult(modelList);
                // Receives the list after the base observer's own onResult handling has run.
                getView().showHelpQaq(modelList);
            }
        }));
    }
}
