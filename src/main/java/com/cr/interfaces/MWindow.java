/*
 * Contract for a window that is shown against a root view, hidden and released.
 */
package com.cr.interfaces;

import android.view.View;

public interface MWindow {
    public void show(View root);
    public void hide();
    public void release();
}
