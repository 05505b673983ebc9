package observer;

/**
 * Receives the result of a request made to the system (a permission request).
 */
public abstract class ChannelModelObserver<T> {
    public abstract void onResult(T result);
}
