/*
 * A settings page with a single help entry: it inflates its own layout, and onClickShowHelp opens
 * the help screen and then calls onSettingChanged(5, true) on the base class.
 */
package com.lansatec.app.ui.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.lansatec.app.ui.live.HelpActivity;
import com.mirora.player.R;

import data.ChannelDataManager;

public class HelpSettingFragment extends BaseSettingFragment {

    /**
     * No arguments are set on this fragment.
     */
    public static HelpSettingFragment newInstance() {
        return new HelpSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_setting, container, false);
    }

    public ChannelDataManager channelDataManager;

    @OnClick
    public void onClickShowHelp() {
        getActivity().startActivity(HelpActivity.createIntent(getContext()));
        onSettingChanged(5, true);
    }
}
