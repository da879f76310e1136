package com.zalvetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Program 2's binding of layout/login_layout.xml (com.zalvetor.DataBinderMapperImpl): the same views as
 * bindings.LoginLayoutBinding, which the live screens use and the merged mapper asks first.
 */
public class LoginLayoutBinding extends bindings.LoginLayoutBinding {
    public LoginLayoutBinding(@NonNull View root) {
        super(root);
    }
}
