package app.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Mutable serializable holder; toString prints the value, or "null" when unset.
 */
public final class Box<T> implements Serializable {
    public T value;

    @NonNull
    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
