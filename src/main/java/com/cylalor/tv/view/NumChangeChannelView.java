/*
 * Shows the digits typed for a channel number and, once typing pauses for two seconds, resolves
 * them to a channel through an INumChangeChannelViewListener. Each call to show restarts a
 * java.util.Timer. Its task runs off the UI thread, asks the listener for the channel, and either
 * switches to it or posts a message to ncHandler so the tip text is drawn on the handler's thread.
 * Input longer than three digits is discarded at once. While time-shifting, the tip gives way to
 * the time-shift label after one second.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.TimerLinearLayout;
import com.cylalor.tv.view.base.ViewConst;

import java.util.Timer;
import java.util.TimerTask;

public class NumChangeChannelView extends TimerLinearLayout {
	private static final int SHOW_TIP_INFO = 1;
	private static final int SET_SHITF_INFO = 2;
	private static final int SHOW_NUM_INTERVAL = 2000;
	private TextView numShowView = null;
	private INumChangeChannelViewListener iNumChangeChannelViewListener = null;
	private Timer showNumTimer = null;
	private ShowTimeTask showNumTimerTask = null;
	private String num = "";
	private Context ctx = null;

	/**
	 * Created with the no-argument constructor, so it runs on the thread that builds the view.
	 * Code on the timer thread reaches the views only through it.
	 */
	private Handler ncHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TIP_INFO:
				setVisibility(View.VISIBLE);
				numShowView.setText(R.string.num_tip);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(50));
				// while time-shifting, switch back to the time-shift label after a second
				if (ChannelView.playState == ViewConst.TIMESHIFT_STATE) {
					// Dropping any pending switch first keeps only one delayed label change
					// queued.
					ncHandler.removeMessages(SET_SHITF_INFO);
					ncHandler.sendEmptyMessageDelayed(SET_SHITF_INFO, 1000);
				}
				break;
			case SET_SHITF_INFO:
				setShiftingMode();
				break;
			}
		}
	};

	public NumChangeChannelView(Context context) {
		super(context);
		init(context);
	}

	public NumChangeChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NumChangeChannelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		ctx = context;
		setBackgroundResource(R.drawable.cs_programmenu_bg);
		setGravity(Gravity.CENTER);
		numShowView = new TextView(context);
		numShowView.setGravity(Gravity.CENTER);
		numShowView.setTextColor(Color.WHITE);
		numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(55));
		LinearLayout.LayoutParams param_num = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		numShowView.setLayoutParams(param_num);
		// Sets the inherited TIME_INTERVAL field to 2000 ms.
		TIME_INTERVAL = 2000;
		this.addView(numShowView);
	}

	@Override
	protected void timeOut() {
		if (iNumChangeChannelViewListener != null) {
			iNumChangeChannelViewListener.onTimeOut();
		}
	}

	public void setiNumChangeChannelViewListener(INumChangeChannelViewListener iNumChangeChannelViewListener) {
		this.iNumChangeChannelViewListener = iNumChangeChannelViewListener;
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void show(String num) {
		// With no listener set, input is ignored and the view does not appear.
		if (iNumChangeChannelViewListener != null) {
			this.num = num;
			// Cancelling first means each new digit restarts the two-second wait, so "1", "12",
			// "123" typed quickly resolve once, as 123.
			cancelShowNumTimer();
			// Four or more digits, such as "1234", are rejected without a lookup: the listener's
			// buffer is cleared and the tip is shown instead.
			if (num.length() > 3) {
				iNumChangeChannelViewListener.clearNum();
				numShowView.setText(R.string.num_tip);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(50));
				if (ChannelView.playState == ViewConst.TIMESHIFT_STATE) {
					ncHandler.removeMessages(SET_SHITF_INFO);
					ncHandler.sendEmptyMessageDelayed(SET_SHITF_INFO, 1000);
				}
			} else {
				// A new digit cancels a queued switch to the time-shift label so the label does
				// not overwrite the number.
				ncHandler.removeMessages(SET_SHITF_INFO);
				numShowView.setText(num);
				numShowView.setTextSize(DisplayManager.GetInstance().changeTextSize(55));
				startShowNumTimer();
			}
			setVisibility(View.VISIBLE);
		}
	}

	private void startShowNumTimer() {
		LogUtil.d("startExitTimer");
		// Schedules only when no timer exists, so callers cancel first to get a fresh two-second
		// delay.
		if (showNumTimer == null) {
			showNumTimer = new Timer();
			showNumTimerTask = new ShowTimeTask();
			showNumTimer.schedule(showNumTimerTask, SHOW_NUM_INTERVAL);
		}
	}

	private void cancelShowNumTimer() {
		LogUtil.d("cancelExitTimer");
		if (showNumTimerTask != null) {
			showNumTimerTask.cancel();
			showNumTimerTask = null;
		}
		if (showNumTimer != null) {
			showNumTimer.cancel();
			showNumTimer.purge();
			// Nulled because a cancelled Timer cannot schedule again, so startShowNumTimer builds
			// a new one.
			showNumTimer = null;
		}
	}

	public void setBackMode() {
		setVisibility(View.VISIBLE);
		numShowView.setText("回看");
		cancelDisplayTimer();
	}

	public void setShiftingMode() {
		setVisibility(View.VISIBLE);
		numShowView.setText("时移");
		cancelDisplayTimer();
	}

	private class ShowTimeTask extends TimerTask {

		@Override
		public void run() {
			if (iNumChangeChannelViewListener != null) {
				// Parsing and converting back to a string strips leading zeros, so "007" is looked
				// up as "7".
				int showNumInt = Integer.parseInt(num);
				ChannelItem item =
						iNumChangeChannelViewListener.isChannelAvailable(showNumInt + "");
				if (item != null) {
					iNumChangeChannelViewListener.onChannelChange(item);
				} else {
					// Starts the inherited display timer before the tip is posted to the handler.
					startDisplayTimer();
					Message msg = Message.obtain();
					msg.what = SHOW_TIP_INFO;
					ncHandler.sendMessage(msg);
				}
				// Clears the listener's digit buffer whether or not a channel was found.
				iNumChangeChannelViewListener.clearNum();
			}
		}

	}

}
