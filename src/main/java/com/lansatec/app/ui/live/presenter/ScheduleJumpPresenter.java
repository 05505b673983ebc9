package com.lansatec.app.ui.live.presenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.ScheduleTaskModel;
import com.lansatec.app.receiver.ScheduleJumpReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import util.AppLogger;
import util.RxSchedulers;
import view.ScheduleJumpView;

/**
 * The scheduled jumps: stores the tasks and sets, for each, an alarm at the next time of day that it names; the
 * alarm's receiver opens the countdown dialog.
 */
public class ScheduleJumpPresenter extends BasePresenter<ScheduleJumpView> {
    private static final String TAG = AppLogger.tag("ScheduleJumpPresenter");

    public AppDatabase database;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void loadScheduleTasks() {
        // No change is made; this only reads the stored tasks.
        store(() -> null).subscribe(tasks -> getView().onScheduleTasksLoaded(tasks), this::log);
    }

    public void addSchedule(ScheduleTaskModel task) {
        store(() -> {
            // The row id returned by insert becomes the sid. The alarm below uses the sid as its
            // request code, so it has to be set first.
            task.setSid((int) database.scheduleTaskDao().insert(task));
            return null;
        }).subscribe(tasks -> {
            // The alarm is set only after the task is stored and has its sid. It is a single exact
            // alarm.
            alarmManager().setExact(AlarmManager.RTC_WAKEUP, nextTime(task.getScheduleTime()), alarm(task));
            getView().reset();
            getView().showScheduleTasks(tasks);
        }, this::log);
    }

    public void cancelSchedule(ScheduleTaskModel task) {
        // Cancelling needs the same sid and a matching intent, so it is done while the task is
        // still known.
        alarmManager().cancel(alarm(task));
        store(() -> {
            database.scheduleTaskDao().delete(task);
            return null;
        }).subscribe(tasks -> getView().showScheduleTasks(tasks), this::log);
    }

    /** Makes the change on the io thread and gives the stored tasks after it, on the main thread. */
    private Observable<List<ScheduleTaskModel>> store(Callable<Void> change) {
        return Observable.fromCallable(() -> {
            change.call();
            return database.scheduleTaskDao().getAll();
        }).compose(RxSchedulers.applySchedulers()).compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY));
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
    }

    /** The task's alarm, one per task (its sid). */
    private PendingIntent alarm(ScheduleTaskModel task) {
        // The sid as request code gives one PendingIntent per task. FLAG_UPDATE_CURRENT replaces
        // the extras of one that already exists.
        return PendingIntent.getBroadcast(getContext(), task.getSid(), ScheduleJumpReceiver.createIntent(getContext(), task),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The next moment at the time of day "HH:mm:ss": today, or tomorrow when it has passed. */
    private static long nextTime(String time) {
        // The time must have three numeric parts. Otherwise this throws an index or number format
        // error.
        String[] parts = time.split(":");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        at.set(Calendar.SECOND, Integer.parseInt(parts[2]));
        at.set(Calendar.MILLISECOND, 0);
        // At 21:00, a task at "08:30:00" goes to 08:30 tomorrow. A time equal to now also goes to
        // tomorrow.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
        return at.getTimeInMillis();
    }

    private void log(Throwable error) {
        AppLogger.error(TAG, AppLogger.stackTrace(error));
    }
}
