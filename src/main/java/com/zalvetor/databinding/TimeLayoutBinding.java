package com.zalvetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Program 2's binding of layout/time_layout.xml (com.zalvetor.DataBinderMapperImpl): the same views as
 * bindings.TimeLayoutBinding, which the live screens use and the merged mapper asks first.
 */
public class TimeLayoutBinding extends bindings.TimeLayoutBinding {
    public TimeLayoutBinding(@NonNull View root) {
        super(root);
    }
}
