package com.lansatec.app.ui.live;

import android.util.Pair;

import com.lansatec.app.model.entity.ChannelModel;

import observer.ResultObserver;

import util.DeviceUtils;

/**
 * Plays the chosen channel; the String in the pair goes to onChannelClick with it.
 */
public class ChannelHorizontalListActivity$3 extends ResultObserver<Pair<ChannelModel, String>> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$3(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Pair<ChannelModel, String> pair) {
        super.onResult(pair);
        // Only on touch devices is the chosen row marked by hand; with focus navigation the focus
        // already shows it.
        if (DeviceUtils.isTouchDevice(activity)) {
            for (ChannelModel c : activity.channelListAdapter.getChannels()) {
                c.setSelect(false);
            }
            // Every other channel is cleared first, so exactly one row stays selected.
            pair.first.setSelect(true);
            activity.channelListAdapter.notifyDataSetChanged();
        }
        activity.presenter.onChannelClick(pair.first, pair.second);
    }
}
