package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelModel;

import observer.ChannelModelObserver;

/**
 * Passes a channel chosen in the list on to the presenter.
 */
public class ChannelHorizontalListActivity$4 extends ChannelModelObserver<ChannelModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$4(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(ChannelModel channelModel) {
        super.onReceive(channelModel);
        activity.presenter.onChannelSelected(channelModel);
    }
}
