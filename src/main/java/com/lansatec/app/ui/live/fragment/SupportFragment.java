/*
 * Presents a two-button on/off choice for the support flag kept in FeatureFlags. updateButtons
 * always checks exactly one of the two buttons. A click writes the flag, re-reads it to redraw
 * both buttons, then reports setting code 34 to the base fragment.
 */
package com.lansatec.app.ui.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.ui.widget.ElementView;
import com.mirora.player.R;

import javax.inject.Inject;

import prefs.FeatureFlags;

public class SupportFragment extends BaseSettingFragment {

    @BindView(R.id.btn_support_open)
    ElementView mBtnSupportOpen;
    @BindView(R.id.btn_support_close)
    ElementView mBtnSupportClose;

    @Inject
    public FeatureFlags supportState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateButtons(supportState.isSupportEnabled());
    }

    public final void updateButtons(boolean state) {
        mBtnSupportOpen.setChecked(state);
        mBtnSupportClose.setChecked(!state);
    }

    @OnClick({R.id.btn_support_open,
            R.id.btn_support_close})
    public void onClickVoiceSupport(View v) {
        switch (v.getId()) {
            case R.id.btn_support_open:
                supportState.setSupportEnabled(true);
                break;
            case R.id.btn_support_close:
                supportState.setSupportEnabled(false);
                break;
            default:
                break;
        }
        // The buttons are redrawn from the stored flag, not from the clicked id, so they show what
        // the store actually holds.
        updateButtons(supportState.isSupportEnabled());
        // This runs on every click, including a click on the button that was already checked.
        onSettingChanged(34, true);
    }
}
