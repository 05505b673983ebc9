/*
 * Member screen that shows the phone number and points above a two-page ViewPager, one page for
 * point tasks and shop and one for sync settings. onCreate fills the fragments array before the
 * adapter reads it. Each of the two buttons turns the pager to its page when clicked and also when
 * it gains focus. showFirstLoginGuide asks whether to sync the cloud data; on confirm it dismisses
 * the dialog and calls the presenter's syncMemberData.
 */
package com.lansatec.app.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.lansatec.app.model.entity.MemberModel;
import com.lansatec.app.ui.member.fragment.PointTaskAndShopFragment;
import com.lansatec.app.ui.member.fragment.SyncSettingFragment;
import com.lansatec.app.ui.member.presenter.MemberPointPresenter;
import com.mirora.player.R;

import base.BaseActivity;
import base.InjectPresenter;

import view.MemberPointView;

import dialog.AlertDialogBuilder;

public class MemberPointActivity extends BaseActivity implements MemberPointView {

    @InjectPresenter
    MemberPointPresenter presenter;
    @BindView(R.id.txt_member_phone)
    TextView mTxtMemberPhone;
    @BindView(R.id.txt_member_point)
    TextView mTxtMemberPoint;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Index 0 is the tasks-and-shop page and index 1 is the sync page; the button handlers use
     * these same indexes.
     */
    public Fragment[] fragments = new Fragment[2];

    public static Intent newIntent(Context context, boolean isFirstLogin) {
        final Intent intent = new Intent(context, MemberPointActivity.class);
        // The key string has to match wherever this extra is read back.
        intent.putExtra("intent_params_first_login", isFirstLogin);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_point);
        // The fragments must exist before initViewPager, because the adapter returns array entries
        // directly and an unfilled slot would be null.
        initFragments();
        initViewPager();
    }

    @OnClick(R.id.btn_personal)
    public void onPersonClick(View view) {
        mViewpager.setCurrentItem(0, true);
    }

    @OnFocusChange(R.id.btn_personal)
    public void onPersonFocus(boolean hasFocus) {
        // Only gaining focus turns the page; losing focus is ignored, so the button that receives
        // focus decides the page.
        if (hasFocus) mViewpager.setCurrentItem(0, true);
    }

    @OnClick(R.id.btn_sync_setting)
    public void onSyncClick(View view) {
        mViewpager.setCurrentItem(1, true);
    }

    @OnFocusChange(R.id.btn_sync_setting)
    public void onSyncFocus(boolean hasFocus) {
        if (hasFocus) mViewpager.setCurrentItem(1, true);
    }

    @Override
    public void showFirstLoginGuide() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage("检测到云端有数据，是否同步数据")
                .setPositiveButton("同步", this::onSyncConfirm)
                .setCancelable(false)
                .setNegativeButton("不同步", MemberPointActivity::onSyncCancel)
                .show();
    }

    private void onSyncConfirm(AlertDialogBuilder dialog, View v) {
        dialog.dismiss();
        presenter.syncMemberData();
    }

    public static void onSyncCancel(AlertDialogBuilder dialog, View v) {
        dialog.dismiss();
    }


    @Override
    public void showStatus(String point) {
        mTxtMemberPoint.setText(point);
    }

    @Override
    public void showMemberInfo(MemberModel member) {
        // String.valueOf lets setText take the phone value as text.
        mTxtMemberPhone.setText(String.valueOf(member.getPhone()));
    }

    public final void initFragments() {
        fragments[0] = new PointTaskAndShopFragment();
        fragments[1] = new SyncSettingFragment();
    }

    public final void initViewPager() {
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows the array length, which is two.
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        });
    }
}
