package com.zalvetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Program 2's binding of layout/center_load_layout.xml (com.zalvetor.DataBinderMapperImpl): the same views as
 * bindings.CenterLoadLayoutBinding, which the live screens use and the merged mapper asks first.
 */
public class CenterLoadLayoutBinding extends bindings.CenterLoadLayoutBinding {
    public CenterLoadLayoutBinding(@NonNull View root) {
        super(root);
    }
}
