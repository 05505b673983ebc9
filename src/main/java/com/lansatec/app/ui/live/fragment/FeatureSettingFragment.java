/*
 * Provides a menu setting page with one button. onClickShowFeature replaces whatever fills
 * layout_setting_container in the parent fragment manager with a new SupportFragment. The page
 * reports no operate code, so the live screen receives no result from it.
 */
package com.lansatec.app.ui.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirora.player.R;

/**
 * A single button that shows the feature switches (SupportFragment) in the menu's setting container.
 */
public class FeatureSettingFragment extends BaseSettingFragment {

    public static FeatureSettingFragment newInstance() {
        return new FeatureSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature_setting, container, false);
    }

    public void onClickShowFeature() {
        // replace removes the current page from that container, and since the transaction is not
        // added to the back stack, Back does not bring this page back.
        getParentFragmentManager().beginTransaction().replace(R.id.layout_setting_container, new SupportFragment()).commit();
    }
}
