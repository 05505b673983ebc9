package task;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;

/**
 * The time (seconds) the device has watched each channel, by channel number: the live screen adds to it, the points
 * tasks read it.
 */
public final class TaskQuery {
    private final SharedPreferences records;
    /**
     * The channel number that byId set; 0 until then.
     */
    private int num;

    private TaskQuery(Context context) {
        records = context.getSharedPreferences("watch_records", Context.MODE_PRIVATE);
    }

    public static TaskQuery from(Context context) {
        return new TaskQuery(context);
    }

    /**
     * Returns the same query, so one instance serves one channel at a time.
     */
    public TaskQuery byId(int num) {
        this.num = num;
        return this;
    }

    /** The seconds watched. */
    public Observable<Long> toStream() {
        // The value is read when the stream is subscribed, not when it is made.
        return Observable.fromCallable(() -> records.getLong(String.valueOf(num), 0L));
    }

    public void add(long seconds) {
        // Adds to the stored total, e.g. 30 s on 120 s gives 150 s.
        records.edit().putLong(String.valueOf(num), records.getLong(String.valueOf(num), 0L) + seconds).apply();
    }
}
