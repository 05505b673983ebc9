package util;

import com.brironex.app.model.ServerResultWrapper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Turns the server's answer into its data, or into the error with the server's message.
 */
public final class ResponseTransformer {
    private ResponseTransformer() {
    }

    /**
     * transformer() runs as each answer arrives, so whatever it throws there fails the stream
     * instead of emitting.
     */
    public static <T> Function<ServerResultWrapper<T>, Observable<T>> unwrap() {
        return result -> Observable.just(result.transformer());
    }
}
