/*
 * Binds the my_anim layout when it inflates to several top-level views. mapBindings walks every
 * root into a one-slot array that the constructor ignores, and the base class is given roots[0] as
 * its root. setRootTag records this binding on each root before a rebind that only clears the
 * dirty flag is scheduled.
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
 * Binding of layout/my_anim.xml (root tag "layout/my_anim_0"), written in the generated
 * style: views found by id through mapBindings; no variables.
 */
public class MyAnimBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;


    private long mDirtyFlags = -1;

    public MyAnimBinding(@NonNull View[] roots) {
        this(null, roots);
    }

    public MyAnimBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // roots must hold at least one view; an empty array fails at roots[0] in the private
        // constructor with ArrayIndexOutOfBoundsException.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }

    private MyAnimBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0);
        roots[0].setTag(null);
        // Tagging every root, not just the first, lets the binding be found from any of the
        // top-level views.
        setRootTag(roots);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
