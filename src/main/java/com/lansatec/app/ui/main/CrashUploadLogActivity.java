/*
 * An error screen, started through createIntent with a Throwable stored under a fixed extra key.
 * onCreate always logs the throwable's message, but shows it on screen only when the debug flag is
 * set. Upload flushes the log, sends the log file with the device id, and reports the result in
 * the code text and a toast. Restart schedules a delayed relaunch and then shuts the app down.
 * Back shuts it down without a relaunch.
 */
package com.lansatec.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mirora.player.R;
import com.mirora.player.BuildConfig;
import com.tencent.mars.xlog.Log;

import java.io.File;

import base.BaseActivity;

import manager.AppManager;
import manager.SessionHolder;

import storage.ApkFileCache;
import storage.AppPreferences;
import data.Settings;

import api.LogApi;

import observer.ResultObserver;

import com.uber.autodispose.AutoDispose;

import util.ActivityNavigator;
import util.AppLogger;

/**
 * 错误信息提示页面
 */
public class CrashUploadLogActivity extends BaseActivity {
    public static final String logTag = AppLogger.tag(CrashUploadLogActivity.class.getSimpleName());

    /**
     * These collaborators are not assigned here; they must be set before uploadLog runs.
     */
    public ApkFileCache logFileProvider;
    public LogApi logUploader;
    public AppPreferences deviceInfo;
    public Settings settings;

    @BindView(R.id.upload)
    TextView mTxtUpload;
    @BindView(R.id.restart)
    TextView mBtnRestart;
    @BindView(R.id.code)
    TextView mTxtCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_log);

        mBtnRestart.requestFocus();
        mTxtUpload.setOnClickListener(this::onUploadClicked);
        mBtnRestart.setOnClickListener(this::onRestartClicked);

        // The key must match the one in createIntent. The result is null when the activity starts
        // without that extra.
        Throwable throwable = (Throwable) getIntent().getSerializableExtra("intent_prams_exception");
        if (throwable != null) {
            if(BuildConfig.OPEN_DEBUG_MODE)
                mTxtCode.setText(throwable.getMessage());
            AppLogger.d(logTag, throwable.getMessage());
        }
    }

    private void onUploadClicked(View view) {
        uploadLog();
    }


    private void onRestartClicked(View view) {
        // The relaunch is scheduled first, with a 500 ms delay, and only then are the session
        // cleared and all activities finished. onBackPressed does the same shutdown without this
        // step.
        ActivityNavigator.restartWithDelay(this, 500);
        SessionHolder
                .getInstance()
                .clearAll();
        AppManager
                .getInstance()
                .finishAll();
        ActivityNavigator.exitApp(this);
    }


    public void uploadLog() {
        // The buffered log is flushed synchronously before the file is read, so recent entries are
        // included in the upload.
        Log.appenderFlush( true);
        File file = logFileProvider.getLogFile();
        // If there is no log file, nothing is uploaded and the user sees no message.
        if (file != null && file.exists()) {
            // AutoDispose ties the subscription to this activity's scope, so the callbacks below
            // stop once that scope ends.
            logUploader
                    .uploadLog(deviceInfo.getDeviceId(), file)
                    .as(AutoDispose.autoDisposable(getScopeProvider()))
                    .subscribe(new ResultObserver<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mTxtCode.setText("日志上传失败: " + e.getMessage());
                            Toast.makeText(CrashUploadLogActivity.this, "日志上传失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // On success the device id is shown, so the user can quote it when
                            // reporting the problem.
                            mTxtCode.setText("日志上传成功: " + deviceInfo.getDeviceId()+"\n请将此拍照发送邮件到feedback@mail.example");
                            Toast.makeText(CrashUploadLogActivity.this, "日志上传成功: " + deviceInfo.getDeviceId(), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        SessionHolder
                .getInstance()
                .clearAll();
        AppManager
                .getInstance()
                .finishAll();
        ActivityNavigator.exitApp(this);
    }


    public static Intent createIntent(Context context, Throwable e) {
        Intent intent = new Intent(context, CrashUploadLogActivity.class);
        intent.putExtra("intent_prams_exception", e);
        // NEW_TASK lets a non-Activity context, such as a crash handler, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
