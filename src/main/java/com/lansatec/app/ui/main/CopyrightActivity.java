/*
 * A disclaimer screen. On creation it shows the toast text of the block-times model when there is
 * one, and gives the left view focus. The left action records acceptance and its time, then starts
 * the configured launch activity with this intent's extras and finishes. The right action clears
 * the session, finishes every activity and exits the app. The click methods are wired through the
 * generated view binding.
 */
package com.lansatec.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.model.entity.BlockTimesModel;
import com.mirora.player.R;

import base.BaseActivity;

import manager.AppManager;
import manager.SessionHolder;

import storage.AppPreferences;

import util.ActivityNavigator;
import util.AppConfig;
import util.BlockRepository;

import helper.IntentHelper;

/**
 * 免责信息
 */
public class CopyrightActivity extends BaseActivity {
    @BindView(R.id.left)
    View mLeft;
    @BindView(R.id.text)
    TextView mText;

    /**
     * Neither field is assigned in this class, and both are used without null checks. They must be
     * set before onCreate or a click runs.
     */
    public AppPreferences appSession;
    public BlockRepository blockTimesProvider;

    @OnClick
    public void leftClick() {
        appSession.setCopyrightAccepted();
        appSession.saveAcceptTime();
        startNextActivity();
    }

    @OnClick
    public void rightClick() {
        SessionHolder
                .getInstance()
                .clearAll();
        AppManager
                .getInstance()
                .finishAll();
        ActivityNavigator.exitApp(this);
    }

    public final void startNextActivity() {
        // The target class comes from AppConfig rather than being fixed here. Copying the extras
        // forwards whatever started this screen. finish() takes the disclaimer off the back stack.
        Intent intent = new Intent(this, AppConfig
                .getInstance()
                .getLaunchActivityClass());
        IntentHelper.copyExtras(getIntent(), intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);
        BlockTimesModel blockTimesModel = blockTimesProvider.getBlockTimes();
        // A null model leaves the layout's default text in place.
        if (blockTimesModel != null) {
            mText.setText(blockTimesModel.getToastText());
        }
        mLeft.requestFocus();
    }

}
