package com.zalvetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Program 2's binding of layout/list_layout.xml (com.zalvetor.DataBinderMapperImpl): the same views as
 * bindings.ListLayoutBinding, which the live screens use and the merged mapper asks first.
 */
public class ListLayoutBinding extends bindings.ListLayoutBinding {
    public ListLayoutBinding(@NonNull View root) {
        super(root);
    }
}
