package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelModel;

import observer.ChannelModelObserver;

/**
 * Reports a choice of the recommend entry; the channel passed in is ignored.
 */
public class ChannelHorizontalListActivity$5 extends ChannelModelObserver<ChannelModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$5(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(ChannelModel channelModel) {
        super.onReceive(channelModel);
        activity.presenter.onRecommendSelected();
    }
}
