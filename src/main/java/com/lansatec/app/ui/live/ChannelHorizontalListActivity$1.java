package com.lansatec.app.ui.live;

import android.view.View;

import com.lansatec.app.model.entity.ChannelTypeModel;

import observer.ResultObserver;

/**
 * Handles a chosen channel type: the special types show the local-station list, all others load
 * their channels.
 */
public class ChannelHorizontalListActivity$1 extends ResultObserver<ChannelTypeModel> {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$1(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ChannelTypeModel model) {
        super.onResult(model);

        // Types 9999 and 9998 open their extended sub-type list instead of loading channels
        if (model.getId() == 9999
                || model.getId() == 9998) {

            // The sub-type list is rebuilt only when hidden or when a different special type is
            // chosen, so repeating the same choice keeps its state.
            if (activity.mRecyclerLocalStationList.getVisibility() == View.GONE
                    || model.getId() != ChannelHorizontalListActivity.ˆˊ(activity)) {

                ChannelHorizontalListActivity.ˆˋ(activity, model.getId());
                activity.mRecyclerLocalStationList.setVisibility(View.VISIBLE);
                ChannelHorizontalListActivity.ˆˎ(activity, model.getExtendChannelType(), 0);
            }
            return;
        }

        // -1 clears the stored special type so that choosing one again rebuilds its list.
        ChannelHorizontalListActivity.ˆˋ(activity, -1);
        activity.mRecyclerLocalStationList.setVisibility(View.GONE);
        activity.presenter.selectItem(model.getId());
    }
}
