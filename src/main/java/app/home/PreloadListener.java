/*
 * Preload listener for the poster grid that overrides no callback.
 */
package app.home;

import app.ui.adapter.VodGridAdapter;

public final class PreloadListener implements VodGridAdapter.OnPreloadListener {
    public PreloadListener() {
    }
}
