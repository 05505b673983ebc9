package com.lansatec.app.ui.live;

import com.lansatec.app.ui.widget.DigitKeyboardDialog;

/**
 * Routes digit keyboard results to the activity's cancel and confirm handlers.
 */
public class ChannelHorizontalListActivity$7 implements DigitKeyboardDialog.OnKeyboardActionListener {
    public final ChannelHorizontalListActivity activity;

    public ChannelHorizontalListActivity$7(ChannelHorizontalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        ChannelHorizontalListActivity.ˆˑ(activity);
    }

    @Override
    public void onConfirm() {
        ChannelHorizontalListActivity.ˆˏ(activity);
    }
}
