/*
 * Runs the launch screen. The presenters load an advert and the app config, and the live screen
 * opens only once the advert's show time has ended and the config has arrived, whichever happens
 * last. advertShowing and configLoaded carry this handshake between showAdvert's timer and
 * showConfig. An error shows the server message instead, and openHome leaves for the home screen.
 */
package com.lansatec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.lansatec.app.ui.main.presenter.AdvertPresenter;
import com.lansatec.app.ui.main.presenter.MainPresenter;
import com.mirora.player.R;

import base.BaseActivity;
import base.InjectPresenter;

import helper.IntentHelper;

import storage.AppPreferences;

import util.ActivityNavigator;
import util.AppConfig;

import view.AdvertView;
import view.MainView;

/**
 * The splash: shows the advert while the launch data loads, then opens the live screen.
 */
public class MainActivity extends BaseActivity implements MainView, AdvertView {
    @BindView(R.id.img_advert)
    ImageView mImgAdvert;
    @BindView(R.id.progress_loading)
    View mProgressLoading;
    @BindView(R.id.txt_message)
    TextView mTxtMessage;

    @InjectPresenter
    AdvertPresenter mAdvertPresenter;
    @InjectPresenter
    MainPresenter mMainPresenter;

    public AppPreferences appPreferences;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from showAdvert until its timer fires; showConfig waits while it is set.
     */
    private boolean advertShowing;
    /**
     * Set once the config arrives; the advert timer opens the live screen only if this is already
     * true.
     */
    private boolean configLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending advert timer so openLive cannot run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        mProgressLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressLoading.setVisibility(View.GONE);
    }

    /** Shows the advert for its show time; the live screen opens after it. */
    @Override
    public void showAdvert(AdvertDetailModel advert) {
        advertShowing = true;
        Glide.with(this).load(advert.getUrl()).into(mImgAdvert);
        mImgAdvert.setVisibility(View.VISIBLE);
        // For example, with the config ready after 1 s and a 5 s advert, the live screen opens at
        // 5 s from this timer; if the config arrives at 8 s, showConfig opens it then.
        handler.postDelayed(() -> {
            advertShowing = false;
            if (configLoaded) openLive();
        }, advert.getShowTime() * 1000L);
    }

    @Override
    public void showConfig(UpdateApkConfigModel config) {
        configLoaded = true;
        // Also opens at once when no advert was ever shown.
        if (!advertShowing) openLive();
    }

    @Override
    public void showError() {
        mProgressLoading.setVisibility(View.GONE);
        mTxtMessage.setText(R.string.server_error);
        mTxtMessage.setVisibility(View.VISIBLE);
    }

    /** Opens the live screen with this screen's extras, behind the disclaimer until the viewer accepts it. */
    @Override
    public void openLive() {
        Intent intent = new Intent(this, appPreferences.isCopyrightAccepted()
                ? AppConfig.getInstance().getLaunchActivityClass() : CopyrightActivity.class);
        // The launch extras are copied so the next screen sees the parameters this screen was
        // started with.
        IntentHelper.copyExtras(getIntent(), intent);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    public void openHome() {
        ActivityNavigator.launchHome(this);
        finish();
    }
}
