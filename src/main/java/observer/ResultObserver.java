package observer;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import util.AppLogger;

/**
 * The project's base observer of Observables, Singles, Maybes and Completables: onStart comes when it subscribes; an
 * item reaches onNext, then onSuccess, then onResult, so a subclass overrides the one it handles; an error that
 * nobody handles is logged. Disposing it ends the subscription.
 */
public class ResultObserver<T> implements Observer<T>, SingleObserver<T>, MaybeObserver<T>, CompletableObserver,
        Disposable {
    private static final String TAG = AppLogger.tag("ResultObserver");

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public void onSubscribe(Disposable d) {
        // onStart runs only for the first subscription. A second onSubscribe, or one arriving
        // after dispose, has its Disposable disposed.
        if (DisposableHelper.setOnce(upstream, d)) onStart();
    }

    public void onStart() {
    }

    @Override
    public void onNext(T t) {
        // Each item goes through, so an Observable with several items calls onResult once per
        // item.
        onSuccess(t);
    }

    @Override
    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Only logs. A subclass that overrides this replaces the logging.
        AppLogger.error(TAG, AppLogger.stackTrace(e));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        // Safe to call before onSubscribe; the upstream is then disposed when it arrives.
        DisposableHelper.dispose(upstream);
    }

    @Override
    public boolean isDisposed() {
        // True only after dispose(), not after completion or an error.
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
