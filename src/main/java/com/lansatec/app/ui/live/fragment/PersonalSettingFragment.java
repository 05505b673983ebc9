/*
 * A settings page with one button whose click is forwarded to the base class as setting code 21.
 */
package com.lansatec.app.ui.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.mirora.player.R;

public class PersonalSettingFragment extends BaseSettingFragment {

    public static PersonalSettingFragment newInstance() {
        return new PersonalSettingFragment();
    }

    @OnClick(R.id.btn_show_personal)
    public void onClickShowPersonal() {
        // Passes code 21 with true to onSettingChanged; what that code selects is handled outside
        // this class.
        onSettingChanged(21, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_setting, container, false);
    }
}
