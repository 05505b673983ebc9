package com.lansatec.app.ui.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirora.player.R;

/**
 * A single button that closes the menu with "result_channel_manager", as the exit screen does, so that the live
 * screen opens the channel manager.
 */
public class ChannelManagerSettingFragment extends BaseSettingFragment {

    public static ChannelManagerSettingFragment newInstance() {
        return new ChannelManagerSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_manager_setting, container, false);
    }

    public void OnClickChannelManager() {
        // LivePlayActivity reads this extra whatever the request code, and it does not check the
        // result code for it.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("result_channel_manager", true));
        getActivity().finish();
    }
}
