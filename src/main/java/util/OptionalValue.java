/*
 * Wraps a value that may be null. of maps null to one shared empty instance. get throws
 * NoSuchElementException when nothing is held, so callers check isPresent first.
 */
package util;

import java.util.NoSuchElementException;

/**
 * A value that may be absent; Rx streams carry it where null cannot pass.
 */
public final class OptionalValue<T> {
    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> empty() {
        // The unchecked cast holds because the shared instance carries no T at all.
        return (OptionalValue<T>) EMPTY;
    }

    public static <T> OptionalValue<T> of(T value) {
        return value == null ? empty() : new OptionalValue<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) throw new NoSuchElementException("No value present");
        return value;
    }
}
