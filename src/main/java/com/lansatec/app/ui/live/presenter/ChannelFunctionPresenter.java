/*
 * Starts playback of the channel passed in the intent and applies its aspect ratio each time the
 * lifecycle reaches ON_START. It then shows the current ratio and the stored auto-switch setting.
 * The remaining methods write the user's changes back: auto-switch into preferences, the display
 * mode through the helper, and a per-channel ratio into the repository.
 */
package com.lansatec.app.ui.live.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.ChannelModel;

import javax.inject.Inject;

import settings.AspectRatioHelper;
import prefs.PreferenceStore;

import data.ChannelDataManager;

import contract.ChannelFunctionView;

public class ChannelFunctionPresenter extends BasePresenter<ChannelFunctionView> {

    @Inject
    public ChannelDataManager repository;
    @Inject
    public PreferenceStore settings;

    public int index;
    public ChannelModel channel;
    public AspectRatioHelper aspectRatioHelper;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void getChannelInfo() {
        // This runs on every ON_START, so returning to the screen re-reads the intent, rebuilds
        // the helper and restarts playback; the index defaults to 0.
        index = getIntent().getIntExtra("intent_params_index", 0);
        channel = getIntent().getParcelableExtra("intent_params_channel");
        aspectRatioHelper = new AspectRatioHelper(getContext());

        if (channel != null) {
            if (channel.getUrls() != null) {
                // An index past the last url restarts at 0.
                getView().playUrls(channel.getUrls(), index >= channel.getUrls().size() ? 0 : index);
            }

            // A stored ratio of -1 means the channel has none of its own, so the helper's default
            // is applied.
            getView().setAspectRatio(channel.getSpecifyAspectRatio() == -1 ? aspectRatioHelper.getDefault() : channel.getSpecifyAspectRatio());
        }

        getView().showAspectRatio(aspectRatioHelper.getCurrent());
        getView().setAutoSwitchChecked(settings.isAutoSwitch());
    }

    public void setAutoSwitch(boolean enabled) {
        settings.setAutoSwitch(enabled);
    }

    public void setAspectRatio(int mode) {
        aspectRatioHelper.apply(mode);
    }

    /**
     * This needs the channel found in getChannelInfo; it changes that instance and then saves it
     * through the repository.
     */
    public void updateAspectRatio(int aspect) {
        channel.setSpecifyAspectRatio(aspect);
        repository.updateChannel(channel);
    }
}
