package com.zalvetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Program 2's binding of layout/scroll_text.xml (com.zalvetor.DataBinderMapperImpl): the same views as
 * bindings.ScrollTextBinding, which the live screens use and the merged mapper asks first.
 */
public class ScrollTextBinding extends bindings.ScrollTextBinding {
    public ScrollTextBinding(@NonNull View root) {
        super(root);
    }
}
