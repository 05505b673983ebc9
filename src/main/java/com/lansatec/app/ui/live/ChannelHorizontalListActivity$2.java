package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelTypeModel;

import observer.ChannelModelObserver;

/**
 * Loads channels for a chosen sub-type from the local-station list, without changing which list is
 * shown.
 */
public class ChannelHorizontalListActivity$2 extends ChannelModelObserver<ChannelTypeModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$2(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(ChannelTypeModel model) {
        super.onReceive(model);
        activity.presenter.loadChannels(model.getId());
    }
}
