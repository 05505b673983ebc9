/*
 * Gives access to the main-thread and computation schedulers. It also supplies a transformer that
 * runs upstream work on the io pool and delivers results on the Android main thread.
 */
package util;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }

    /** Works on the io threads and delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn places the upstream work on io, then observeOn moves each item to the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
