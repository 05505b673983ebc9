/*
 * Keeps a one-second repeating timer alive for the life of a bound Android service. Creating the
 * service starts the timer and destroying it cancels it. Each tick advances the shared clock in
 * TimeManager by one second, formats it as HH:mm:ss and, at 00:30:00, clears the cache, reloads
 * today's programs of every type and calls notifyKT. Binding returns a binder that hands clients
 * this service instance.
 */
package com.cylalor.tv.model.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.time.TimeManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * VL Module Service
 */
public class VLService extends Service {

	private MyBinder myBinder = new MyBinder();

	/**
	 * Tick period in milliseconds, used both as the schedule period and as the clock increment.
	 */
	private static final int TIME_INTERVAL = 1000;

	public class MyBinder extends Binder {

		public VLService getService() {

			return VLService.this;
		}
	}

	public VLService() {

	}

	@Override
	public IBinder onBind(Intent intent) {

		LogUtil.d("TimerService--->onBind");
		// The same binder is returned to every client, and its getService gives direct access to
		// this instance.
		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {

		LogUtil.d("TimerService--->onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {

		LogUtil.d("TimerService--->onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {

		LogUtil.d("TimerService--->onCreate");
		startTimer();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtil.d("TimerService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		LogUtil.d("TimerService--->onDestroy");
		cancelTimer();
		super.onDestroy();
	}

	// 2小时---1000*60*60*2
	private final long MODE_TIME = 1000 * 60 * 60 * 2;

	private long beginTime;
	private Timer timer = null;
	private TimerTask timerTask = null;

	private void startTimer() {

		LogUtil.d("startTimer");
		// Cancelling first nulls the timer, so the branch below always runs and a second start
		// never leaves an old timer running.
		cancelTimer();
		beginTime = TimeManager.GetInstance().getCurrentTime();
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimeTask();
			// A delay of 0 makes the first tick run immediately.
			timer.schedule(timerTask, 0, TIME_INTERVAL);
		}
	}

	private void cancelTimer() {

		LogUtil.d("cancelTimer");
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			// purge drops the cancelled task from the timer's queue.
			timer.purge();
			timer = null;
		}
	}

	/**
	 * 定时任务
	 */
	private class TimeTask extends TimerTask {

		@Override
		public void run() {

			// The clock is advanced by the tick length, not read from the system.
			TimeManager.GetInstance().addCurrentTime(TIME_INTERVAL);
			long cTime = TimeManager.GetInstance().getCurrentTime();
			String TIME_PATTERN = "HH:mm:ss";
			String formattedTime = DateUtil.msec2String(cTime,
					TIME_PATTERN);
			long elapsedTime = cTime - beginTime;
			// An exact text match works because the clock moves in whole seconds, so each HH:mm:ss
			// value appears once per 86400 ticks.
			if ("00:30:00".equals(formattedTime)) {
				LogUtil.i("开始跨天更新数据::" + formattedTime);
				CacheManager.GetInstance().clear();
				ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL);
				TimeManager.GetInstance().notifyKT();
			}
		}
	}
}
