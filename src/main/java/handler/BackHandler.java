package handler;

/** Called by a screen that hands BACK (or its left edge) to its host. */
public interface BackHandler {
    void onBack();
}
