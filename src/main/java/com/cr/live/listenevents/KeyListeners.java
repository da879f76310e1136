/*
 * Sends a decoder menu entry's key events to MenuListen: mode 0 goes to dispatchHardDecodeKey, any
 * other mode to dispatchSoftDecodeKey, and the returned value decides whether the key is consumed.
 */
package com.cr.live.listenevents;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handler of MenuListen's decoder entries: mode 0 hard decoding, 1 soft decoding.
 */
public final class KeyListeners implements View.OnKeyListener {
    public final MenuListen listen;
    public final int mode;

    public KeyListeners(MenuListen listen, int mode) {
        this.listen = listen;
        this.mode = mode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return mode == 0 ? MenuListen.dispatchHardDecodeKey(listen, v, keyCode, event)
                : MenuListen.dispatchSoftDecodeKey(listen, v, keyCode, event);
    }
}
