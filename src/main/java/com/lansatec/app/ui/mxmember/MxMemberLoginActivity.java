/*
 * Login screen showing a QR code image and an optional bulletin, supplied through the showQrCode
 * and showBulletin view calls. Leaving by back press takes a second press within two seconds. The
 * second press clears the session, finishes all activities and exits the app.
 */
package com.lansatec.app.ui.mxmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lansatec.app.ui.mxmember.presenter.MxMemberLoginPresenter;
import com.mirora.player.R;

import base.BaseActivity;
import base.InjectPresenter;

import manager.AppManager;
import manager.SessionHolder;

import view.MxMemberLoginView;

import util.ActivityNavigator;
import com.bumptech.glide.Glide;

public class MxMemberLoginActivity extends BaseActivity implements MxMemberLoginView {

    @BindView(R.id.img_qr_login)
    ImageView mImgQrLogin;

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @BindView(R.id.txt_tips)
    TextView mTxtTips;

    @InjectPresenter
    MxMemberLoginPresenter mPresenter;

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. The starting value
     * of 0 makes the first press always prompt.
     */
    public long lastBackPressTime = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, MxMemberLoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mx_member_login);
    }

    @Override
    public void onBackPressed() {
        // For example, a press at 10,000 ms after one at 9,000 ms exits, since 1,000 is not above
        // 2,000. A press at 12,500 would prompt again and reset the timestamp.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次返回键退出APP", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        SessionHolder.getInstance().clearAll();
        AppManager.getInstance().finishAll();
        ActivityNavigator.exitApp(this);
    }

    @Override
    public void showQrCode(byte[] qrCode) {
        // Glide decodes the raw image bytes and loads them into the QR image view.
        Glide.with(this).load(qrCode).into(mImgQrLogin);
    }

    @Override
    public void showBulletin(String tips) {
        // Title and tips are made visible only here, when a bulletin arrives.
        mTxtTitle.setVisibility(View.VISIBLE);
        mTxtTips.setVisibility(View.VISIBLE);
        mTxtTips.setText(tips);
    }
}
