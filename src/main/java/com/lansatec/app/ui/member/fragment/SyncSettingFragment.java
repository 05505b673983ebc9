/*
 * Shows four sync options backed by PreferenceStore: collect, auto, diy and personal. Each click
 * flips the stored flag and swaps its check icon, and the auto option also updates a status label.
 * Upload and download are passed on to the presenter. Focus changes on all six buttons go through
 * one handler that marks the focused button, or its children, as selected for highlighting.
 * settings must be set before onViewCreated, which reads all four flags from it without a null
 * check.
 */
package com.lansatec.app.ui.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.lansatec.app.ui.member.presenter.SyncSettingPresenter;
import com.mirora.player.R;

import base.BaseFragment;
import base.InjectPresenter;

import prefs.PreferenceStore;

import view.SyncSettingView;

public class SyncSettingFragment extends BaseFragment implements SyncSettingView {

    @BindView(R.id.cb_auto)
    ImageView mAuto;
    @BindView(R.id.cb_collect)
    ImageView mCollect;
    @BindView(R.id.cb_diy)
    ImageView mDiy;
    @BindView(R.id.cb_personal)
    ImageView mPersonal;
    @BindView(R.id.tv_auto)
    TextView mTvAuto;

    @InjectPresenter
    SyncSettingPresenter presenter;

    public PreferenceStore settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sync_setting, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The icons are set from the stored flags each time the view is created, so a recreated
        // view matches the saved state.
        mCollect.setImageResource(settings.isCollectSyncEnabled() ?
                R.drawable.bg_btn_check_checked : R.drawable.bg_btn_check_unchecked);
        mAuto.setImageResource(settings.isAutoSyncEnabled() ?
                R.drawable.bg_btn_check_checked : R.drawable.bg_btn_check_unchecked);
        mTvAuto.setText(settings.isAutoSyncEnabled()? "自动同步已开启":"自动同步已关闭");
        mDiy.setImageResource(settings.isDiySyncEnabled() ?
                R.drawable.bg_btn_check_checked : R.drawable.bg_btn_check_unchecked);
        mPersonal.setImageResource(settings.isPersonalSyncEnabled() ?
                R.drawable.bg_btn_check_checked : R.drawable.bg_btn_check_unchecked);
    }

    @OnClick(R.id.btn_sync_collect)
    public void onCollectClick() {
        // The icon is chosen from the value read before the flip. For example, a stored true
        // becomes false and shows the unchecked drawable, so the icon tracks the newly saved value
        // without a second read.
        boolean isEnable = settings.isCollectSyncEnabled();
        settings.setCollectSyncEnabled(!isEnable);
        mCollect.setImageResource(isEnable ?
                R.drawable.bg_btn_check_unchecked : R.drawable.bg_btn_check_checked);
    }
    @OnClick(R.id.btn_sync_auto)
    public void onAutoClick() {
        boolean isEnable = settings.isAutoSyncEnabled();
        settings.setAutoSyncEnabled(!isEnable);
        mAuto.setImageResource(isEnable ?
                R.drawable.bg_btn_check_unchecked : R.drawable.bg_btn_check_checked);
        // The label follows the same pre-flip value: a stored false turns auto sync on, so the
        // label says it is enabled.
        mTvAuto.setText(isEnable?"自动同步已关闭":"自动同步已开启");
    }
    @OnClick(R.id.btn_sync_diy)
    public void onDiyClick() {
        boolean isEnable = settings.isDiySyncEnabled();
        settings.setDiySyncEnabled(!isEnable);
        mDiy.setImageResource(isEnable ?
                R.drawable.bg_btn_check_unchecked : R.drawable.bg_btn_check_checked);
    }
    @OnClick(R.id.btn_sync_personal_setting)
    public void onPersonalClick() {
        boolean isEnable = settings.isPersonalSyncEnabled();
        settings.setPersonalSyncEnabled(!isEnable);
        mPersonal.setImageResource(isEnable ?
                R.drawable.bg_btn_check_unchecked : R.drawable.bg_btn_check_checked);
    }
    @OnClick(R.id.btn_upload)
    public void onUploadClick() {
        presenter.uploadToCloud();
    }
    @OnClick(R.id.btn_down)
    public void onDownloadClick() {
        presenter.syncFromCloud();
    }

    /**
     * A single handler serves all six buttons, even though its name refers to only one of them.
     */
    @OnFocusChange({R.id.btn_sync_collect, R.id.btn_sync_auto, R.id.btn_sync_diy,R.id.btn_upload, R.id.btn_sync_personal_setting, R.id.btn_down})
    public void onCollectFocus(View v, boolean focus) {
        setSelectedState(v, focus);
    }

    /**
     * For a container, only its direct children are marked selected and the container itself is
     * left unchanged. A plain view is marked directly.
     */
    public final void setSelectedState(View view, boolean selected) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setSelected(selected);
            }
        } else {
            view.setSelected(selected);
        }
    }


}
