package com.lansatec.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ScheduleTaskModel;
import com.lansatec.app.ui.live.ScheduleDialogActivity;

import di.Injector;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import util.AppLogger;

/**
 * Fired by a scheduled jump's alarm at its time: opens the countdown dialog of the task and removes the task, which
 * is done, from the store. The alarm carries the task's fields as plain extras (the system cannot read the app's
 * Parcelables).
 */
public class ScheduleJumpReceiver extends BroadcastReceiver {
    private static final String TAG = AppLogger.tag("ScheduleJumpReceiver");

    public AppDatabase database;

    /**
     * The extra keys here must stay the same as those onReceive reads.
     */
    public static Intent createIntent(Context context, ScheduleTaskModel task) {
        return new Intent(context, ScheduleJumpReceiver.class)
                .putExtra("sid", task.getSid())
                .putExtra("scheduleTime", task.getScheduleTime())
                .putExtra("channelName", task.getChannelName())
                .putExtra("channelNum", task.getChannelNum());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ScheduleTaskModel task = new ScheduleTaskModel();
        // A missing extra reads as 0. Room never generates 0 as a key, so the delete below then
        // removes no row.
        task.setSid(intent.getIntExtra("sid", 0));
        task.setScheduleTime(intent.getStringExtra("scheduleTime"));
        task.setChannelName(intent.getStringExtra("channelName"));
        task.setChannelNum(intent.getIntExtra("channelNum", 0));
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity, and
        // Android refuses the start without it.
        context.startActivity(ScheduleDialogActivity.createIntent(context, task).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Has to run before the next line, which reads database.
        Injector.inject(this, context);
        // Runs on the io scheduler, since onReceive runs on the main thread and Room refuses
        // queries there by default. A failed delete is only logged, and the dialog has already
        // opened.
        Completable.fromAction(() -> database.scheduleTaskDao().delete(task)).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> AppLogger.error(TAG, AppLogger.stackTrace(error)));
    }
}
