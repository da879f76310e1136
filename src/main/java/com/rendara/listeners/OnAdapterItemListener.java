/*
 * Four callbacks for a list item, each given the item's view and position; the key callback also
 * gets the key code and event.
 */
package com.rendara.listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * 列表项事件回调
 */
public interface OnAdapterItemListener {
    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);

    void onItemSelected(View v, int position);

    void onItemKeyCode(View v, int keyCode, KeyEvent event, int position);
}
