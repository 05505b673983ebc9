/*
 * Runs an operation panel over live playback with four tabs: source list, feedback, aspect ratio
 * and time shift. When a tab gains focus, only its panel in the operate container is shown. A tab
 * click swaps panels on mobile devices and moves focus into the panel elsewhere. The presenter
 * fills the panels through the ChannelOperateView methods. Choices leave through an activity
 * result (channel index), local broadcasts (aspect ratio, playback) or presenter calls.
 * selectedTabId and selectedAspectRatioId are the shared state that the container focus listeners
 * use to send focus back to the last chosen button.
 */
package com.lansatec.app.ui.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.ui.live.presenter.ChannelOperatePresenter;
import com.lansatec.app.ui.widget.TimeShiftLineView;
import com.mirora.player.R;

import java.util.ArrayList;
import java.util.List;

import base.InjectPresenter;

import adapters.SourceAdapter;

import adapters.FeedbackAdapter;

import view.ChannelOperateView;

import dialog.AlertDialogBuilder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseActivity;

import android.app.ProgressDialog;

import util.DeviceUtils;

/**
 * Acts as the ChannelOperateView for the injected presenter, so every presenter-driven change to
 * the UI arrives through the overridden show/hide methods below.
 */
public class ChannelOperateActivity extends BaseActivity implements ChannelOperateView {

    @BindView(R.id.btn_source_list_tab) Button mBtnSourceListTab;
    @BindView(R.id.btn_feedback_tab) Button mBtnFeedbackTab;
    @BindView(R.id.btn_aspect_ratio_tab) Button mBtnAspectRationTab;
    @BindView(R.id.btn_time_shift_tab) Button mBtnTimeShiftTab;

    @BindView(R.id.layout_channel_operate) RadioGroup mLayoutChannelOperate;
    @BindView(R.id.layout_operate_container) ViewGroup mLayoutOperateContainer;

    @BindView(R.id.btn_timeshift) Button mBtnTimeShift;
    @BindView(R.id.layout_time_shift) ViewGroup mLayoutTimeShift; // 时移控制
    @BindView(R.id.view_time_shift) TimeShiftLineView mViewTimeShift; // 时移控制
    @BindView(R.id.layout_time_shift_container) ViewGroup mLayoutTimeShiftContainer; // 时移信息

    @BindView(R.id.recycler_channel_source_list) RecyclerView mRecyclerChannelSourceList; // 链接
    @BindView(R.id.layout_feedback_container) RecyclerView mLayoutFeedbackContainer; // 反馈意见
    @BindView(R.id.layout_aspect_ratio_container) ViewGroup mLayoutAspectRatioContainer; // 宽高比

    @BindView(R.id.btn_ar_fit_parent) TextView mTxtArFitParent;
    @BindView(R.id.btn_ar_full_parent) TextView mTxtArFullParent;
    @BindView(R.id.btn_ar_16_9) TextView mTxtAr16_9;
    @BindView(R.id.btn_ar_4_3) TextView mTxtAr4_3;

    /**
     * Id of the last tab that took focus, starting at the source list tab; it is resolved with
     * findViewById when the tab row regains or loses focus, so it must hold one of the four tab
     * ids.
     */
    public int selectedTabId = R.id.btn_source_list_tab;
    /**
     * Id of the highlighted aspect ratio button, written by showAspectRatio and
     * onSelectedSpecifyAspectRatio; it is 0 until one of them runs.
     */
    public int selectedAspectRatioId;
    /**
     * A tab's text colors from before it was tinted as the selection; it stays null until focus
     * first leaves the whole tab row.
     */
    public ColorStateList defaultTextColors;
    public FeedbackAdapter feedbackAdapter;
    public SourceAdapter sourceAdapter;
    /**
     * Created on the first showConfigLoading call and reused after that; the timeout and success
     * callbacks dismiss it only if it is showing.
     */
    public ProgressDialog loadingDialog;

    @InjectPresenter ChannelOperatePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_operate);

        // Sources scroll horizontally in one row.
        mRecyclerChannelSourceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerChannelSourceList.setHasFixedSize(true);
        mRecyclerChannelSourceList.setAdapter(sourceAdapter);
        // When the list itself takes focus, the listener passes focus on to the item for the
        // channel index the activity was launched with.
        mRecyclerChannelSourceList.setOnFocusChangeListener(this::onSourceListFocusChanged);

        mLayoutChannelOperate.setOnFocusChangeListener(this::onTabContainerFocusChanged);
        // Focusing the tab group first lets onTabContainerFocusChanged pass focus to
        // selectedTabId, which is the source list tab at start.
        mLayoutChannelOperate.requestFocus();

        mLayoutAspectRatioContainer.setOnFocusChangeListener(this::onAspectRatioFocusChanged);
        mLayoutFeedbackContainer.setOnFocusChangeListener(this::onFeedbackFocusChanged);

        // 换源时直接选取某个频道
        sourceAdapter.getChannelIndexClicks().subscribe((index) -> onChannelIndexSelected(index));
        sourceAdapter.getMessages().subscribe(this::showToast);
    }

    @OnClick(R.id.btn_timeshift)
    public void initializeOrEnterTimeShift() {
        // The time shift button only starts EPG polling in the presenter; the panel itself changes
        // later, through the view callbacks.
        presenter.startEpgPolling();
    }

    @OnFocusChange(value = {
            R.id.btn_source_list_tab,
            R.id.btn_feedback_tab,
            R.id.btn_aspect_ratio_tab,
            R.id.btn_time_shift_tab
    })
    public void onRadioButtonCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        // On focus loss, the other tabs are scanned; a focus move to a sibling tab needs no
        // action, because that tab's own gain event restyles the row.
        if (!isChecked) {
            boolean hasFocus = false;
            for (int index = 0; index < mLayoutChannelOperate.getChildCount(); index++) {
                if (mLayoutChannelOperate.getChildAt(index).hasFocus()) {
                    hasFocus = true;
                    break;
                }
            }
            // Focus has left the tab row, so the last selected tab keeps the
            // btn_channel_operate_on color to show which panel is open.
            if (!hasFocus) {
                final Button selectedButton = findViewById(selectedTabId);
                // The colors are saved before tinting so that the gain branch below can restore
                // them.
                defaultTextColors = selectedButton.getTextColors();
                selectedButton.setTextColor(getResources().getColor(R.color.btn_channel_operate_on));
            }
            return;
        }

        final Button selectedButton = ((Button)compoundButton);
        // Puts every tab back to its saved colors, which clears the tint; this is skipped while
        // focus has never left the row.
        if (defaultTextColors != null) {
            for (int index = 0; index < mLayoutChannelOperate.getChildCount(); index++) {
                ((Button)mLayoutChannelOperate.getChildAt(index)).setTextColor(defaultTextColors);
            }
        }

        selectedTabId = selectedButton.getId();

        // Hides every panel and then shows the one that matches the focused tab, so at most one
        // panel is visible at a time.
        for (int index = 0; index < mLayoutOperateContainer.getChildCount(); index++) {
            mLayoutOperateContainer.getChildAt(index).setVisibility(View.GONE);
        }
        switch (selectedButton.getId()) {
            case R.id.btn_source_list_tab:
                mRecyclerChannelSourceList.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_feedback_tab:
                mLayoutFeedbackContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_aspect_ratio_tab:
                mLayoutAspectRatioContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_time_shift_tab:
                mLayoutTimeShift.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(value = {
            R.id.btn_source_list_tab,
            R.id.btn_feedback_tab,
            R.id.btn_aspect_ratio_tab,
            R.id.btn_time_shift_tab
    })
    public void onClickRadioButtonTab(Button selectedButton) {
        // On mobile, a click is the only way to switch panels, so every panel is hidden first;
        // elsewhere the panel is already visible from the focus event, and the click sends focus
        // into it.
        if (DeviceUtils.isMobileDevice(this)) {
            for (int index = 0; index < mLayoutOperateContainer.getChildCount(); index++) {
                mLayoutOperateContainer.getChildAt(index).setVisibility(View.GONE);
            }
        }
        switch (selectedButton.getId()) {
            case R.id.btn_source_list_tab:
                if (DeviceUtils.isMobileDevice(this)) {
                    mRecyclerChannelSourceList.setVisibility(View.VISIBLE);
                } else {
                    // Taking focus fires the panel's container listener, which moves focus on to a
                    // specific item.
                    mRecyclerChannelSourceList.requestFocus();
                }
                break;
            case R.id.btn_feedback_tab:
                if (DeviceUtils.isMobileDevice(this)) {
                    mLayoutFeedbackContainer.setVisibility(View.VISIBLE);
                } else {
                    mLayoutFeedbackContainer.requestFocus();
                }
                break;
            case R.id.btn_aspect_ratio_tab:
                if (DeviceUtils.isMobileDevice(this)) {
                    mLayoutAspectRatioContainer.setVisibility(View.VISIBLE);
                } else {
                    mLayoutAspectRatioContainer.requestFocus();
                }
                break;
            case R.id.btn_time_shift_tab:
                if (DeviceUtils.isMobileDevice(this)) {
                    mLayoutTimeShift.setVisibility(View.VISIBLE);
                } else {
                    mLayoutTimeShift.requestFocus();
                }
                break;
        }
    }

    @OnClick(value = {
            R.id.btn_ar_fit_parent,
            R.id.btn_ar_full_parent,
            R.id.btn_ar_16_9,
            R.id.btn_ar_4_3
    })
    public void onSelectedSpecifyAspectRatio(View view) {
        // 0=fit_parent 1=full_parent 4=16:9 5=4:3
        final int aspectRatio;
        // Maps the button to the code in the comment above; the else branch stands for 4:3 because
        // only four ids are bound here.
        if (view.getId() == R.id.btn_ar_fit_parent) {
            aspectRatio = 0;
        } else if (view.getId() == R.id.btn_ar_full_parent) {
            aspectRatio = 1;
        } else if (view.getId() == R.id.btn_ar_16_9) {
            aspectRatio = 4;
        } else {
            aspectRatio = 5;
        }
        // Also set by showAspectRatio; kept here so refocusing the panel goes back to the
        // button just pressed.
        selectedAspectRatioId = view.getId();
        // Re-highlights the chosen button and sets selectedAspectRatioId again.
        showAspectRatio(aspectRatio);
        // Broadcasts operating code 2 with the ratio under extra key "2"; pressing 16:9, for
        // example, sends extra "2" = 4.
        final Intent sendIntent = new Intent();
        sendIntent.setAction("action_operating_menu");
        sendIntent.putExtra("result_operating_code", 2);
        sendIntent.putExtra(String.valueOf(2), aspectRatio);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
        // 保存宽高比设置
        presenter.saveAspectRatio(aspectRatio);
    }

    private void onSourceListFocusChanged(View view, boolean focused) {
        // Position to focus, taken from the launching intent; it defaults to 0 when the extra is
        // absent.
        int clickChannelIndex = getIntent().getIntExtra("intent_params_index", 0);
        if (focused) {
            // getChildCount counts only attached views, so this branch applies when the index is
            // among the children already laid out.
            if (mRecyclerChannelSourceList.getLayoutManager().getChildCount() > clickChannelIndex) {
                mRecyclerChannelSourceList.getLayoutManager().getChildAt(clickChannelIndex).requestFocus();
            } else if (sourceAdapter.getItemCount() > clickChannelIndex) {
                sourceAdapter.notifyDataSetChanged();
                mRecyclerChannelSourceList.scrollToPosition(clickChannelIndex);
                // Posted so the lookup runs after the scroll has laid out the child.
                mRecyclerChannelSourceList.post(() -> {
                    final View childView = mRecyclerChannelSourceList.getLayoutManager().findViewByPosition(clickChannelIndex);
                    if (childView != null) {
                        childView.requestFocus();
                    }
                });
            }
        }
    }

    private void onTabContainerFocusChanged(View view, boolean focused) {
        // Focus that lands on the tab group is handed to the last selected tab, so D-pad
        // navigation comes back to the open panel's tab.
        final Button tabButton = findViewById(selectedTabId);
        if (focused) {
            tabButton.requestFocus();
        }
    }

    private void onAspectRatioFocusChanged(View containerView, boolean focused) {
        if (focused) {
            // Returns focus to the highlighted ratio button; this relies on selectedAspectRatioId
            // having been set by showAspectRatio or a click.
            findViewById(selectedAspectRatioId).requestFocus();
        }
    }

    private void onFeedbackFocusChanged(View containerView, boolean focused) {
        // An empty feedback list leaves focus on the container.
        if (focused && mLayoutFeedbackContainer.getChildCount() > 0) {
            mLayoutFeedbackContainer.getChildAt(0).requestFocus();
        }
    }

    /**
     * Passes the chosen source index back to the caller as RESULT_OK and closes the panel.
     */
    private void onChannelIndexSelected(Integer channelIndex) {
        final Intent result = new Intent();
        result.putExtra("result_channel_index", channelIndex);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void showSources(List<String> sources, int selectedIndex) {
        sourceAdapter.setSources(sources, selectedIndex);
    }

    @Override
    public void showFeedbackOptions(List<String> feedbacks) {
        // Posted to the time shift tab's queue so that setupFeedbackList reads that tab's isShown
        // only after view updates already queued have run.
        mBtnTimeShiftTab.post(() -> setupFeedbackList(feedbacks));
    }

    private void setupFeedbackList(List<String> feedbacks) {
        final List<String> filteredFeedbacks = new ArrayList<>();
        // While the time shift tab is not on screen, options that mention time shift ("时移") are
        // dropped; for example, a list of three with one such entry becomes two.
        if (!mBtnTimeShiftTab.isShown()) {
            for (String feedback : feedbacks) {
                if (!feedback.contains("时移")) {
                    filteredFeedbacks.add(feedback);
                }
            }
        } else {
            filteredFeedbacks.addAll(feedbacks);
        }
        // The list is set up here rather than in onCreate, so it is configured once the options
        // arrive.
        mLayoutFeedbackContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mLayoutFeedbackContainer.setHasFixedSize(true);
        mLayoutFeedbackContainer.setAdapter(feedbackAdapter);
        feedbackAdapter.setFeedbacks(filteredFeedbacks);
        // Tapping an option sends it to the presenter through submitFeedback.
        feedbackAdapter.getFeedbackClicks().subscribe((feedback) -> submitFeedback(feedback));
        // A tap on the root content view outside other clickable views closes the activity.
        findViewById(android.R.id.content).setOnClickListener((view) -> exitOnClick(view));
    }

    private void exitOnClick(View view) {
        finish();
    }

    private void submitFeedback(String feedback) {
        presenter.sendFeedback(feedback);
    }

    @Override
    public void showPhoneInput() {
        // Inflated with no parent because the dialog supplies the container.
        final LinearLayout content = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_feedback_input_phone, null);
        final EditText editPhone = content.findViewById(R.id.edit_feedback_phone);
        new AlertDialog.Builder(this)
                .setTitle("频道反馈")
                .setView(content)
                .setPositiveButton("确定", (dialog, which) -> onFeedbackPhoneConfirmed(editPhone, dialog, which))
                .create().show();
    }

    private void onFeedbackPhoneConfirmed(EditText editPhone, DialogInterface dialog, int which) {
        final String phone = editPhone.getText().toString();
        // The text is passed on as entered, including when it is empty.
        presenter.submitPhoneNumber(phone);
    }

    @Override
    public void hideFeedback() {
        // With the feedback tab gone, a right press on the aspect ratio tab goes to the source
        // list tab, so D-pad focus never targets the hidden button.
        mBtnFeedbackTab.setVisibility(View.GONE);
        mBtnAspectRationTab.setNextFocusRightId(R.id.btn_source_list_tab);
    }

    @Override
    public void showAspectRatio(int aspectRatio) {
        // reset
        mTxtArFitParent.setTextColor(Color.WHITE);
        mTxtArFitParent.setBackgroundResource(R.drawable.bg_channel_operate_btn);
        mTxtArFullParent.setTextColor(Color.WHITE);
        mTxtArFullParent.setBackgroundResource(R.drawable.bg_channel_operate_btn);
        mTxtAr16_9.setTextColor(Color.WHITE);
        mTxtAr16_9.setBackgroundResource(R.drawable.bg_channel_operate_btn);
        mTxtAr4_3.setTextColor(Color.WHITE);
        mTxtAr4_3.setBackgroundResource(R.drawable.bg_channel_operate_btn);

        final TextView selectedTextView;
        // Uses the same codes as onSelectedSpecifyAspectRatio; any other code leaves no button
        // highlighted and selectedAspectRatioId unchanged.
        switch (aspectRatio) {
            case 0:
                selectedTextView = mTxtArFitParent;
                selectedAspectRatioId = R.id.btn_ar_fit_parent;
                break;
            case 1:
                selectedTextView = mTxtArFullParent;
                selectedAspectRatioId = R.id.btn_ar_full_parent;
                break;
            case 4:
                selectedTextView = mTxtAr16_9;
                selectedAspectRatioId = R.id.btn_ar_16_9;
                break;
            case 5:
                selectedTextView = mTxtAr4_3;
                selectedAspectRatioId = R.id.btn_ar_4_3;
                break;
            default:
                selectedTextView = null;
        }
        if (selectedTextView != null) {
            selectedTextView.setTextColor(getResources().getColorStateList(R.color.selector_channel_operate_button_selected));
            selectedTextView.setBackgroundResource(R.drawable.bg_channel_operate_btn_selected);
        }
    }

    @Override
    public void showConfigLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Cancelable, so the user can dismiss it with back while polling goes on.
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("节目信息正在加载中，请稍后.....");
        }
        loadingDialog.show();
    }

    @Override
    public void showEpgNotReady() {
        mLayoutTimeShiftContainer.setVisibility(View.GONE);
    }

    @Override
    public void showConfigTimeout() {
        // Drops every pending callback on the activity handler, including seeks queued by
        // scheduleTimeShiftSeek, before the timeout dialog appears.
        getHandler().removeCallbacksAndMessages(null);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        new AlertDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("进入时移请求超时，可能是由于服务器繁忙导致，还请您稍后再试。")
                .setPositiveButton("确定", (dialog, view) -> onTimeoutDialogConfirmed(dialog, view))
                .show();
    }

    private void onTimeoutDialogConfirmed(AlertDialogBuilder dialog, View view) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void showConfigSuccess(String errorMessage) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showToast(errorMessage);
        finish();
    }

    @Override
    public void showPlaybackUnavailable() {
        mBtnTimeShift.setVisibility(View.GONE);
    }

    @Override
    public void showPlaybackEpg(List<Pair<Long, String>> livePlaying, long playingTime, int epgDays) {
        // The entry button is hidden once EPG data is present; a non-zero playing time moves focus
        // onto the time line after the next layout pass.
        mBtnTimeShift.setVisibility(View.GONE);
        if (playingTime != 0) {
            mViewTimeShift.post(this::focusTimeShiftView);
        }
        // The day limit is set before the programs, so the line view knows the range it can show
        // when it receives them.
        mViewTimeShift.setMaxPlaybackDayNumber(epgDays);
        mViewTimeShift.setPlaybackPrograms(livePlaying, playingTime);
        // Each time shift on the line queues a seek to the presenter one second later, and earlier
        // queued seeks still run.
        mViewTimeShift.setOnTimeShiftedListener((time) -> scheduleTimeShiftSeek(time));
    }

    private void focusTimeShiftView() {
        mViewTimeShift.requestFocus();
    }

    private void scheduleTimeShiftSeek(long target) {
        getHandler().postDelayed(() -> seekTimeShift(target), 1000L);
    }

    private void seekTimeShift(long time) {
        presenter.updatePlaybackTime(time);
    }

    @Override
    public void showPlaybackEntry() {
        // Shows both the entry button and the time shift tab, which also lets setupFeedbackList
        // keep the time shift feedback options.
        mBtnTimeShift.setVisibility(View.VISIBLE);
        mBtnTimeShiftTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void playChannelAt(ChannelModel channelModel, long playingTime) {
        // Asks the player, through a local broadcast, to play the given channel at playingTime,
        // sent as the "intent_playback_seconds" extra.
        final Intent intent = new Intent("action_playback");
        intent.putExtra("intent_params_channel", channelModel);
        intent.putExtra("intent_playback_seconds", playingTime);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
