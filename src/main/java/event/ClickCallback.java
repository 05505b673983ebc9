package event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Relays the items of a list that are clicked to whoever listens.
 */
public final class ClickCallback<T> {
    private final PublishSubject<T> clicks = PublishSubject.create();

    public static <T> ClickCallback<T> create() {
        return new ClickCallback<>();
    }

    public void emit(T item) {
        clicks.onNext(item);
    }

    public Disposable setOnItemClick(Consumer<T> listener) {
        return clicks.subscribe(listener);
    }
}
