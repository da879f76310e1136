package listeners;

/**
 * Marker of the listener a screen calls when focus leaves its left edge (one type for listener.
 * and listeners.EdgeListener); the screens cast it to {@link BackListener}.
 */
public interface EdgeListener {
}
