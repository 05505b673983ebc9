/*
 * A settings page with one jump button whose click is forwarded to the base class as setting code
 * 24.
 */
package com.lansatec.app.ui.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.mirora.player.R;

public class ScheduleJumpSettingFragment extends BaseSettingFragment {

    public static ScheduleJumpSettingFragment newInstance() {
        return new ScheduleJumpSettingFragment();
    }

    @OnClick(R.id.btn_jump)
    public void OnClick() {
        // Passes code 24 with true to onSettingChanged; its handling lives outside this class.
        onSettingChanged(24, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_jump_setting, container, false);
    }
}
