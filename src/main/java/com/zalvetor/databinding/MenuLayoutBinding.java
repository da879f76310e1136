package com.zalvetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Program 2's binding of layout/menu_layout.xml (com.zalvetor.DataBinderMapperImpl): the same views as
 * bindings.MenuLayoutBinding, which the live screens use and the merged mapper asks first.
 */
public class MenuLayoutBinding extends bindings.MenuLayoutBinding {
    public MenuLayoutBinding(@NonNull View root) {
        super(root);
    }
}
