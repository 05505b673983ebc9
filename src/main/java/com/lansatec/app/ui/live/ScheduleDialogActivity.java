/*
 * Shows a confirm dialog for a scheduled channel jump, with a 30-second countdown in its message.
 * The task comes from the intent extra that createIntent sets. When the countdown ends or the user
 * confirms, it starts the launch activity if that activity is alive, or MainActivity otherwise,
 * passing the task's channel number, and then finishes. Cancel just finishes, and finish() always
 * stops the timer.
 */
package com.lansatec.app.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.model.entity.ScheduleTaskModel;
import com.lansatec.app.ui.main.MainActivity;
import com.mirora.player.R;
import com.mirono.tvutils.BaseApplication;

import base.BaseActivity;

import util.AppConfig;

public class ScheduleDialogActivity extends BaseActivity {
    /**
     * Starts at 30 so the first message, built in onCreate before any tick, shows the full
     * countdown.
     */
    public int remainingSeconds = 30;
    public ScheduleTaskModel task;

    /**
     * Runs 30,000 ms with 1,000 ms ticks and is started from onCreate.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(30000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. The first tick comes right after start with slightly
            // under 30,000 ms left, say 29,998, so the text goes from 30 to 29 straight away.
            remainingSeconds = (int) (millisUntilFinished / 1000);
            String strTitle = task.getScheduleTime() + "跳转到" + task.getChannelName() + "\n（" + remainingSeconds + "秒后自动跳转）";
            // The text view can be null if a tick lands after the view fields were cleared.
            if (null != mTvMessage) {
                mTvMessage.setText(strTitle);
            }
        }

        @Override
        public void onFinish() {
            Class activity;
            // Prefers the configured launch activity when it is alive and falls back to
            // MainActivity.
            if (((BaseApplication) getApplicationContext()).isActivityAlive(AppConfig.getInstance().getLaunchActivityClass())) {
                activity = AppConfig.getInstance().getLaunchActivityClass();
            } else {
                activity = MainActivity.class;
            }
            Intent intent = new Intent(getApplicationContext(), activity);
            // NEW_TASK is required to start an activity from the application context, and
            // CLEAR_TOP reuses an existing instance of it by removing the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ChannelNum", task.getChannelNum());
            startActivity(intent);
            finish();
        }
    };

    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.confirm)
    View mConfirm;

    public static Intent createIntent(Context context, ScheduleTaskModel task) {
        Intent intent = new Intent(context, ScheduleDialogActivity.class);
        intent.putExtra("intent_params_schedule_task", task);
        return intent;
    }

    /**
     * Cancels the timer on every exit path, so onFinish cannot start a second jump after the
     * dialog has closed.
     */
    @Override
    public void finish() {
        super.finish();
        countDownTimer.cancel();
    }

    /**
     * Does the same as the timer's onFinish; its finish() call also stops the countdown.
     */
    @OnClick(R.id.confirm)
    public void onConfirm() {
        Class activity;
        if (((BaseApplication) getApplicationContext()).isActivityAlive(AppConfig.getInstance().getLaunchActivityClass())) {
            activity = AppConfig.getInstance().getLaunchActivityClass();
        } else {
            activity = MainActivity.class;
        }
        Intent intent = new Intent(getApplicationContext(), activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ChannelNum", task.getChannelNum());
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_dialog);
        View title = findViewById(R.id.title);
        if (null != title) {
            title.setVisibility(View.GONE);
        }
        // Reads the task stored by createIntent; a missing extra leaves task null and the next
        // line fails.
        task = getIntent().getParcelableExtra("intent_params_schedule_task");
        String strTitle = task.getScheduleTime() + "跳转到" + task.getChannelName() + "\n（" + remainingSeconds + "秒后自动跳转）";
        mTvMessage.setText(strTitle);
        countDownTimer.start();
        // Focus starts on confirm, so pressing the select key jumps right away.
        mConfirm.requestFocus();
    }
}
