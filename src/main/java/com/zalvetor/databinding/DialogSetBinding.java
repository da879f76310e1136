/*
 * Binds the nine id-bearing views of the dialog_set layout into public final fields. The static id
 * table gives each id a slot, mapBindings fills a ten-slot array from the inflated root, and the
 * private constructor casts each slot into its field. It then swaps the root's layout tag for this
 * binding and schedules a rebind that only clears the dirty flag.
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
 * Binding of layout/dialog_set.xml (root tag "layout/dialog_set_0"), written in the generated
 * style: views found by id through mapBindings; no variables.
 */
public class DialogSetBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each slot number must match the bindings[n] index read for the field that id belongs to;
        // slot 0 stays free for the root, whose tag ends in _0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_st_tv_p2p_change, 1);
        sViewsWithIds.put(R.id.speed_text, 2);
        sViewsWithIds.put(R.id.setting_st_ll_deco, 3);
        sViewsWithIds.put(R.id.decode_mode_text, 4);
        sViewsWithIds.put(R.id.setting_st_rl_re, 5);
        sViewsWithIds.put(R.id.cache_size_text, 6);
        sViewsWithIds.put(R.id.setting_st_tv_separation_change, 7);
        sViewsWithIds.put(R.id.search_input_text, 8);
        sViewsWithIds.put(R.id.setting_st_rl_logout, 9);
    }

    @NonNull
    public final android.view.View speedItem;
    @NonNull
    public final android.widget.TextView speedText;
    @NonNull
    public final android.view.View decodeItem;
    @NonNull
    public final android.widget.TextView decodeModeText;
    @NonNull
    public final android.view.View clearCacheItem;
    @NonNull
    public final android.widget.TextView cacheSizeText;
    @NonNull
    public final android.view.View searchInputItem;
    @NonNull
    public final android.widget.TextView searchInputText;
    @NonNull
    public final android.view.View passwordItem;

    /**
     * Set to all ones so hasPendingBindings reports true until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1;

    public DialogSetBinding(@NonNull View root) {
        this(null, root);
    }

    public DialogSetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count must be at least one more than the highest slot in sViewsWithIds, here 9,
        // since slots 0 to 9 are all used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private DialogSetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must fit the view type in the layout, or construction throws
        // ClassCastException. A view whose id is absent from the inflated layout leaves its slot
        // null despite @NonNull. For example, slot 1 is filled from setting_st_tv_p2p_change and
        // becomes speedItem.
        this.speedItem = (android.view.View) bindings[1];
        this.speedText = (android.widget.TextView) bindings[2];
        this.decodeItem = (android.view.View) bindings[3];
        this.decodeModeText = (android.widget.TextView) bindings[4];
        this.clearCacheItem = (android.view.View) bindings[5];
        this.cacheSizeText = (android.widget.TextView) bindings[6];
        this.searchInputItem = (android.view.View) bindings[7];
        this.searchInputText = (android.widget.TextView) bindings[8];
        this.passwordItem = (android.view.View) bindings[9];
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
        // No variables exist, so every id is refused with false.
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
