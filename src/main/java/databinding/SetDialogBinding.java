/*
 * Binds the nine id-bearing views of the dialog_set layout, using com.cr.zalvetor.R ids, into
 * public final fields: the text fields take slots 1 to 4 and the item containers slots 5 to 9.
 * mapBindings fills a ten-slot array from the root, and the private constructor casts the slots
 * into fields. The root is then re-tagged with this binding, and a rebind that does nothing but
 * clear the flag is scheduled.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cr.zalvetor.R;

/**
 * Binding of layout/dialog_set.xml (root tag "layout/dialog_set_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 */
public class SetDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The fields stay right only if this id-to-slot pairing matches the casts below. For
        // example, setting_st_rl_re is slot 5 and becomes clearCacheItem, setting_st_rl_logout is
        // slot 8 and becomes passwordItem, and setting_st_tv_separation_change is slot 9 and
        // becomes searchInputItem.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cache_size_text, 1);
        sViewsWithIds.put(R.id.speed_text, 2);
        sViewsWithIds.put(R.id.decode_mode_text, 3);
        sViewsWithIds.put(R.id.search_input_text, 4);
        sViewsWithIds.put(R.id.setting_st_rl_re, 5);
        sViewsWithIds.put(R.id.setting_st_tv_p2p_change, 6);
        sViewsWithIds.put(R.id.setting_st_ll_deco, 7);
        sViewsWithIds.put(R.id.setting_st_rl_logout, 8);
        sViewsWithIds.put(R.id.setting_st_tv_separation_change, 9);
    }

    @NonNull
    public final TextView cacheSizeText;
    @NonNull
    public final TextView speedText;
    @NonNull
    public final TextView decodeModeText;
    @NonNull
    public final TextView searchInputText;
    @NonNull
    public final View clearCacheItem;
    @NonNull
    public final View speedItem;
    @NonNull
    public final View decodeItem;
    @NonNull
    public final View passwordItem;
    @NonNull
    public final View searchInputItem;

    /**
     * Starts as all ones so a rebind counts as pending until executeBindings zeroes it.
     */
    private long mDirtyFlags = -1;

    public SetDialogBinding(@NonNull View root) {
        this(null, root);
    }

    public SetDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 for the root and 1 to 9 for the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SetDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The four text fields are cast to TextView, so the views at those ids must be TextView or
        // a subclass; the item containers are plain View.
        this.cacheSizeText = (TextView) bindings[1];
        this.speedText = (TextView) bindings[2];
        this.decodeModeText = (TextView) bindings[3];
        this.searchInputText = (TextView) bindings[4];
        this.clearCacheItem = (View) bindings[5];
        this.speedItem = (View) bindings[6];
        this.decodeItem = (View) bindings[7];
        this.passwordItem = (View) bindings[8];
        this.searchInputItem = (View) bindings[9];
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
        // Returns false for every variable id because the layout declares none.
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
