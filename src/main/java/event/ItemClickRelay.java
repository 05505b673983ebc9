package event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Relays the items of a list that are clicked to whoever listens.
 */
public final class ItemClickRelay<T> {
    private final PublishSubject<T> clicks = PublishSubject.create();

    public static <T> ItemClickRelay<T> create() {
        return new ItemClickRelay<>();
    }

    public void emit(T item) {
        // Only listeners subscribed at this moment get the item. Nothing is kept for later
        // subscribers.
        clicks.onNext(item);
    }

    public Disposable setOnItemClick(Consumer<T> listener) {
        // Dispose the result to stop listening.
        return clicks.subscribe(listener);
    }
}
