package com.lansatec.app.ui.live;

import com.lansatec.app.model.entity.ChannelModel;

import java.util.List;

import observer.ResultObserver;

import util.AppLogger;

/**
 * Result of adding custom channels: on failure logs the stack trace and shows a message.
 */
public class ChannelHorizontalListActivity$8 extends ResultObserver<List<ChannelModel>> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$8(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);

        AppLogger.error(ChannelHorizontalListActivity.ˆי(), "添加自定义频道 error : " + AppLogger.stackTrace(t));
        activity.showToast("添加自定义频道失败");
    }

    @Override
    public void onResult(List<ChannelModel> channelModels) {
        super.onResult(channelModels);

        // The channel list is reloaded before the same cleanup the keyboard's cancel runs.
        activity.presenter.reloadWithoutCache();

        ChannelHorizontalListActivity.ˆˑ(activity);
    }
}
