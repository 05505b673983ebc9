package observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import util.AppLogger;

/**
 * The project's base observer: subclasses override what they handle; an error that nobody handles is logged.
 */
public class ResultObserver<T> implements Observer<T> {
    private static final String TAG = AppLogger.tag("ResultObserver");

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.error(TAG, AppLogger.stackTrace(e));
    }

    @Override
    public void onComplete() {
    }
}
