package com.lansatec.app.ui.live.fragment;

import android.app.Activity;
import android.content.Intent;

import base.BaseFragment;

/**
 * Base of the setting pages of the menu: a page reports the code of what it changed to the screen that opened the
 * menu, as the menu's result ("result_operating_code"), and may hand the focus back to the menu list it belongs to.
 */
public abstract class BaseSettingFragment extends BaseFragment {
    /** Hands the focus back to the menu list that shows the page. */
    public interface OnBackListener {
        void onBack();
    }

    private OnBackListener listener;

    public void setOnBackToMenu(OnBackListener listener) {
        this.listener = listener;
    }

    public OnBackListener getListener() {
        return listener;
    }

    /** Reports the code; with close the menu closes at once, so that the live screen acts on it. */
    public void onSettingChanged(int code, boolean close) {
        // Callable only while attached, since the activity is used without a check.
        Activity activity = getActivity();
        // A later call replaces this result, so the last code reported is the one the screen gets.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result_operating_code", code));
        // Without close, the result waits until the menu is closed some other way.
        if (close) {
            activity.finish();
        }
    }

    /** Reports the code of a setting changed; the menu stays open. */
    public void onOperateCodeChanged(int code) {
        onSettingChanged(code, false);
    }
}
