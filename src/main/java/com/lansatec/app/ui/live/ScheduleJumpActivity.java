/*
 * Lets the user set a time with the D-pad and pick a channel, then builds a ScheduleTaskModel and
 * hands it to the presenter; it also lists existing tasks and cancels one when the adapter emits
 * its position. The int fields hour, minute and seconds are stepped by the key listeners and
 * mirrored into the three TextViews, but onConfirm reads the TextViews' text back. The channel
 * chooser is started with request code 100 and its result lands in onActivityResult. The
 * ScheduleJumpView callbacks reset the form and refresh the list, moving focus to the list or to
 * the hour field.
 */
package com.lansatec.app.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ScheduleTaskModel;
import com.lansatec.app.ui.live.adapter.ManagerScheduleJumpListAdapter;
import com.lansatec.app.ui.live.presenter.ScheduleJumpPresenter;
import com.mirora.player.R;

import java.util.List;
import java.util.Locale;

import base.BaseActivity;
import base.InjectPresenter;

import view.ScheduleJumpView;

public class ScheduleJumpActivity extends BaseActivity implements ScheduleJumpView {

    /**
     * Target of the addSchedule and cancelSchedule calls; it is supplied through the
     * InjectPresenter annotation rather than created here.
     */
    @InjectPresenter
    ScheduleJumpPresenter presenter;

    /**
     * Plain explicit intent with no extras, so the screen opens with no channel chosen and the
     * time at zero.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ScheduleJumpActivity.class);
    }

    @BindView(R.id.hour)
    TextView mEtHour;
    @BindView(R.id.minute)
    TextView mEtMinute;
    @BindView(R.id.seconds)
    TextView mEtSeconds;
    @BindView(R.id.choose_channel)
    Button mBtnChooseChannel;
    @BindView(R.id.confirm)
    Button mBtnConfirm;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Values stepped by the D-pad key listeners and written into the TextViews; reset zeroes them,
     * and onConfirm ignores them in favour of the displayed text.
     */
    public int hour;
    public int seconds;
    public int minute;

    /**
     * Null until the chooser returns a channel; onConfirm will not build a task while it is null.
     */
    public ChannelModel selectedChannel;

    /**
     * Supplies the displayed task list and the two position streams that lead to cancelling a
     * task.
     */
    public ManagerScheduleJumpListAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 must match onChooseChannel; a cancelled chooser leaves the earlier
        // channel in place, and data is read only for an OK result.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ChannelModel channelModel = data.getParcelableExtra("result_data_choose_channel");
            if (channelModel != null) {
                mBtnChooseChannel.setText(channelModel.getName());
                selectedChannel = channelModel;
            }
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.choose_channel)
    public void onChooseChannel() {
        // The chosen channel comes back through onActivityResult under request code 100.
        startActivityForResult(ChannelChooseActivity.createIntent(this), 100);
    }

    @OnClick(R.id.confirm)
    public void onConfirm() {
        String hourStr = mEtHour.getText().toString();
        String minuteStr = mEtMinute.getText().toString();
        String secondsStr = mEtSeconds.getText().toString();

        // An empty field counts as zero, so a field never edited reads as 00.
        hourStr = TextUtils.isEmpty(hourStr) ? "00" : hourStr;
        minuteStr = TextUtils.isEmpty(minuteStr) ? "00" : minuteStr;
        secondsStr = TextUtils.isEmpty(secondsStr) ? "00" : secondsStr;

        // Parsed as decimal; the key listeners write only plain digits such as 7 or 23.
        Integer hour = Integer.valueOf(hourStr);
        Integer minute = Integer.valueOf(minuteStr);
        Integer seconds = Integer.valueOf(secondsStr);

        // Checks run hour, then minute, then seconds; the first value out of range shows a toast
        // and returns, so nothing reaches the presenter.
        if (hour > 23 || hour < 0) {
            showToast("时间为0-23时");
            return;
        }
        if (minute > 59 || minute < 0) {
            showToast("分钟为0-59时");
            return;
        }
        if (seconds > 59 || seconds < 0) {
            showToast("秒数为0-59时");
            return;
        }

        // Each part is zero-padded to two digits, e.g. 7, 5 and 9 give 07:05:09.
        String time = String.format(Locale.getDefault(), "%02d", hour) + ":"
                + String.format(Locale.getDefault(), "%02d", minute) + ":"
                + String.format(Locale.getDefault(), "%02d", seconds);

        // Checked after the time, so an invalid time is reported before a missing channel.
        if (selectedChannel == null) {
            showToast("请选择频道");
            return;
        }

        // The task carries only the time string plus the channel's name and number.
        ScheduleTaskModel taskModel = new ScheduleTaskModel();
        taskModel.setScheduleTime(time);
        taskModel.setChannelName(selectedChannel.getName());
        taskModel.setChannelNum(selectedChannel.getNum());

        // The form is not cleared here; it is cleared only when reset is called back.
        presenter.addSchedule(taskModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_jump);

        // The adapter must already exist at this point; its list is filled later by the two task
        // callbacks.
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(adapter);

        // Fields start out of edit mode, so the arrows move focus until Center or Enter is pressed
        // on one.
        mEtHour.setSelected(false);
        mEtMinute.setSelected(false);
        mEtSeconds.setSelected(false);

        // Center/Enter toggles edit mode; while selected, up/down cycle the value
        mEtHour.setOnKeyListener((view, keyCode, event) -> {
            // Only key-down is handled; key-up and unhandled keys fall through to return false so
            // the framework processes them.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mEtHour.isSelected()) {
                    // Wraps upward: 23 plus one becomes 0.
                    hour++;
                    if (hour > 23) {
                        hour = 0;
                    }
                    mEtHour.setText(hour + "");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mEtHour.isSelected()) {
                    // do nothing
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mEtHour.isSelected()) {
                    // Leaves edit mode and returns false so the framework still handles the key
                    // and focus can move on.
                    mEtHour.setSelected(false);
                    mEtHour.setBackgroundResource(R.drawable.bg_retangle_btn);
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mEtHour.isSelected()) {
                    // Wraps downward: 0 minus one becomes 23.
                    hour--;
                    if (hour < 0) {
                        hour = 23;
                    }
                    mEtHour.setText(hour + "");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The value is written before toggling, so entering edit mode on an empty
                    // field shows 0.
                    mEtHour.setText(hour + "");
                    mEtHour.setSelected(!mEtHour.isSelected());
                    if (mEtHour.isSelected()) {
                        mEtHour.setBackgroundResource(R.drawable.bg_btn_retangle_selected);
                    } else {
                        mEtHour.setBackgroundResource(R.drawable.bg_retangle_btn);
                    }
                    return true;
                }
            }
            return false;
        });

        // Same scheme as the hour field with a 0 to 59 range, except that both left and right
        // leave edit mode and pass the key on.
        mEtMinute.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mEtMinute.isSelected()) {
                    minute++;
                    if (minute > 59) {
                        minute = 0;
                    }
                    mEtMinute.setText(minute + "");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mEtMinute.isSelected()) {
                    mEtMinute.setSelected(false);
                    mEtMinute.setBackgroundResource(R.drawable.bg_retangle_btn);
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mEtMinute.isSelected()) {
                    mEtMinute.setSelected(false);
                    mEtMinute.setBackgroundResource(R.drawable.bg_retangle_btn);
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mEtMinute.isSelected()) {
                    minute--;
                    if (minute < 0) {
                        minute = 59;
                    }
                    mEtMinute.setText(minute + "");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    mEtMinute.setText(minute + "");
                    mEtMinute.setSelected(!mEtMinute.isSelected());
                    if (mEtMinute.isSelected()) {
                        mEtMinute.setBackgroundResource(R.drawable.bg_btn_retangle_selected);
                    } else {
                        mEtMinute.setBackgroundResource(R.drawable.bg_retangle_btn);
                    }
                    return true;
                }
            }
            return false;
        });

        // Same scheme with a 0 to 59 range; left leaves edit mode and passes the key on, while
        // right is consumed and does nothing during editing.
        mEtSeconds.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mEtSeconds.isSelected()) {
                    seconds++;
                    if (seconds > 59) {
                        seconds = 0;
                    }
                    mEtSeconds.setText(String.valueOf(seconds));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mEtSeconds.isSelected()) {
                    mEtSeconds.setSelected(false);
                    mEtSeconds.setBackgroundResource(R.drawable.bg_retangle_btn);
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mEtSeconds.isSelected()) {
                    // do nothing
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mEtSeconds.isSelected()) {
                    seconds--;
                    if (seconds < 0) {
                        seconds = 59;
                    }
                    mEtSeconds.setText(String.valueOf(seconds));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    mEtSeconds.setText(String.valueOf(seconds));
                    mEtSeconds.setSelected(!mEtSeconds.isSelected());
                    if (mEtSeconds.isSelected()) {
                        mEtSeconds.setBackgroundResource(R.drawable.bg_btn_retangle_selected);
                    } else {
                        mEtSeconds.setBackgroundResource(R.drawable.bg_retangle_btn);
                    }
                    return true;
                }
            }
            return false;
        });

        // Both streams end in cancelling the task at the emitted position: the long-click stream
        // goes to onTaskClicked and the key-menu stream to onTaskLongClicked.
        adapter.getLongClickSubject().subscribe(this::onTaskClicked);
        adapter.getKeyMenuSubject().subscribe(this::onTaskLongClicked);
    }

    private void onTaskClicked(Integer position) {
        // The position indexes the adapter's current list, so it must match what is shown on
        // screen.
        presenter.cancelSchedule(adapter.getScheduleTasks().get(position));
    }

    private void onTaskLongClicked(Integer position) {
        presenter.cancelSchedule(adapter.getScheduleTasks().get(position));
    }

    @Override
    public void reset() {
        // Clears the form: empty fields read back as 00 in onConfirm, the counters restart at 0
        // and the channel must be chosen again.
        mEtHour.setText("");
        mEtMinute.setText("");
        mEtSeconds.setText("");
        mBtnChooseChannel.setText("选择频道");

        selectedChannel = null;
        hour = 0;
        minute = 0;
        seconds = 0;
    }

    @Override
    public void onScheduleTasksLoaded(List<ScheduleTaskModel> scheduleTasks) {
        // An empty list hides the recycler without replacing the adapter's data, so earlier tasks
        // remain in the adapter but are not visible.
        if (!scheduleTasks.isEmpty()) {
            mRecycler.setVisibility(View.VISIBLE);
            adapter.setScheduleTasks(scheduleTasks);
        } else {
            mRecycler.setVisibility(View.INVISIBLE);
        }

        if (!scheduleTasks.isEmpty()) {
            // Focus is posted so it is requested after the visibility change is applied; it goes
            // to the list when there are tasks and to the hour field otherwise.
            getHandler().post(this::focusRecycler);
        } else {
            getHandler().post(this::focusHour);
        }
    }

    private void focusRecycler() {
        mRecycler.requestFocus();
    }

    private void focusHour() {
        mEtHour.requestFocus();
    }

    @Override
    public void showScheduleTasks(List<ScheduleTaskModel> scheduleTasks) {
        // Same visibility and data update as onScheduleTasksLoaded, but focus is left where it is.
        if (!scheduleTasks.isEmpty()) {
            mRecycler.setVisibility(View.VISIBLE);
            adapter.setScheduleTasks(scheduleTasks);
        } else {
            mRecycler.setVisibility(View.INVISIBLE);
        }
    }
}
