package com.zalvetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Program 2's binding of layout/bottom_layout.xml (com.zalvetor.DataBinderMapperImpl): the same views as
 * bindings.BottomLayoutBinding, which the live screens use and the merged mapper asks first.
 */
public class BottomLayoutBinding extends bindings.BottomLayoutBinding {
    public BottomLayoutBinding(@NonNull View root) {
        super(root);
    }
}
