/*
 * Receives ChannelModel events and, after the base class has handled each one, tells the
 * activity's presenter that an advert was selected; the model itself is not passed on.
 */
package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelModel;

import observer.ChannelModelObserver;

public class ChannelHorizontalListAdObserver extends ChannelModelObserver<ChannelModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListAdObserver(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(ChannelModel channelModel) {
        super.onReceive(channelModel);
        activity.presenter.onAdSelected();
    }
}
