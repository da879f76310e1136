/*
 * Listener contract that extends OnActListener with one extra no-argument callback, onChalList.
 */
package com.cr.live.exact.interfaces;

import com.rendara.interfaces.OnActListener;

public interface OnExActListener extends OnActListener {
    void onChalList();
}
