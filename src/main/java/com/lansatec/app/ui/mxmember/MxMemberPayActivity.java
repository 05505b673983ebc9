/*
 * Payment screen that turns a pay URL into a 200 by 200 QR bitmap with ZXing and shows it, with
 * optional tips. The close button is hidden when the presenter reports forced payment. Back
 * presses are ignored, so the screen is left through the close, logout or exit buttons. A
 * logged-out callback replaces the screen with the login screen.
 */
package com.lansatec.app.ui.mxmember;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.ui.mxmember.presenter.MxMemberPayPresenter;
import com.mirora.player.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import base.BaseActivity;
import base.InjectPresenter;

import manager.AppManager;
import manager.SessionHolder;

import view.MxMemberPayView;

import util.ActivityNavigator;
import com.bumptech.glide.Glide;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class MxMemberPayActivity extends BaseActivity implements MxMemberPayView {

    @BindView(R.id.img_qr_pay)
    ImageView mImgQrPay;

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @BindView(R.id.txt_tips)
    TextView mTxtTips;

    @BindView(R.id.btn_close)
    Button mBtnClose;

    @InjectPresenter
    MxMemberPayPresenter mPresenter;

    public long lastBackPressTime = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, MxMemberPayActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mx_member_pay);
        // With force pay enabled, the close button is gone, so the screen can only be left by
        // logging out or exiting the app.
        mBtnClose.setVisibility(mPresenter.isForcePayEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAuthorNote(String tips) {
        mTxtTitle.setVisibility(View.VISIBLE);
        mTxtTips.setVisibility(View.VISIBLE);
        mTxtTips.setText(tips);

    }

    @Override
    public void showPayUrl(String qrUrl) {
        try {
            // A WriterException from encoding is rethrown unchecked. A URL that cannot be encoded
            // therefore fails the call instead of leaving a blank image.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(qrUrl, BarcodeFormat.QR_CODE, 200, 200);
            Glide.with(this).load(bitmap).into(mImgQrPay);
        } catch (WriterException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void showLoggedOut() {
        // finish removes the pay screen, so the login screen replaces it instead of stacking on
        // top of it.
        startActivity(MxMemberLoginActivity.newIntent(this));
        finish();
    }

    /**
     * Back does nothing here, not even the default finish.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick
    public void onClickClose() {
        finishActivity();
    }

    @OnClick
    public void onClickClearLogin() {
        mPresenter.logout();
    }

    @OnClick
    public void onClickExitExitApp() {
        // Same exit order as the login screen's second back press: the session is cleared, then
        // all activities finish, then the app exits.
        SessionHolder.getInstance().clearAll();
        AppManager.getInstance().finishAll();
        ActivityNavigator.exitApp(this);
    }
}
