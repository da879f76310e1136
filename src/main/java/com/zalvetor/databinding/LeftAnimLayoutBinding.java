/*
 * Attaches a data binding to the root of the left_anim_layout layout without exposing any views.
 * mapBindings fills a one-slot array that the constructor ignores, the root is re-tagged with this
 * binding, and the scheduled rebind only clears the dirty flag.
 */
package com.zalvetor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalvetor.R;

/**
 * Binding of layout/left_anim_layout.xml (root tag "layout/left_anim_layout_0"), written in the generated
 * style: views found by id through mapBindings; no variables.
 */
public class LeftAnimLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;


    /**
     * All bits are set at construction, so hasPendingBindings stays true until executeBindings
     * runs.
     */
    private long mDirtyFlags = -1;

    public LeftAnimLayoutBinding(@NonNull View root) {
        this(null, root);
    }

    public LeftAnimLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LeftAnimLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The layout-marker tag is read only by mapBindings, so it is cleared before setRootTag
        // stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing is observed, so no field change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
