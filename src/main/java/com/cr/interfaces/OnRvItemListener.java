/*
 * Per-item callbacks that report the item view and its position for clicks, long clicks, key
 * events and selection, plus a release hook.
 */
package com.cr.interfaces;

import android.view.KeyEvent;
import android.view.View;

/**
 * RV child event listener
 */
public interface OnRvItemListener {
    public void onItemClick(View v, int pos);
    public void onItemLongClick(View v, int pos);
    public void onItemKey(View v, int key, KeyEvent keyEvent, int pos);
    public void onItemSelected(View v, int pos);
    public void release();

}
