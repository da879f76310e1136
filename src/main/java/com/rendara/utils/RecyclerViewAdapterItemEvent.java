package com.rendara.utils;

/**
 * 列表项事件类型
 */
public enum RecyclerViewAdapterItemEvent {
    CLICK, SELECTED, KEYCODE, LONG_CLICK
}
