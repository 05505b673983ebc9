package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelModel;

import observer.ResultObserver;

/**
 * Reports a choice of the recommend entry; the channel passed in is ignored.
 */
public class ChannelHorizontalListActivity$5 extends ResultObserver<ChannelModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$5(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ChannelModel channelModel) {
        super.onResult(channelModel);
        activity.presenter.openRecommend();
    }
}
