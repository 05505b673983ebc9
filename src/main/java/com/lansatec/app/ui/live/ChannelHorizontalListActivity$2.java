package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelTypeModel;

import observer.ResultObserver;

/**
 * Loads channels for a chosen sub-type from the local-station list, without changing which list is
 * shown.
 */
public class ChannelHorizontalListActivity$2 extends ResultObserver<ChannelTypeModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$2(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ChannelTypeModel model) {
        super.onResult(model);
        activity.presenter.selectItem(model.getId());
    }
}
