package app.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Mutable serializable int holder; toString gives just the number.
 */
public final class IntBox implements Serializable {
    public int value;


    @NonNull
    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
