package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelModel;

import observer.ResultObserver;

/**
 * Passes a channel chosen in the list on to the presenter.
 */
public class ChannelHorizontalListActivity$4 extends ResultObserver<ChannelModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$4(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ChannelModel channelModel) {
        super.onResult(channelModel);
        activity.presenter.toggleCollect(channelModel);
    }
}
