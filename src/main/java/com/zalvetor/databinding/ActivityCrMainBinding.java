package com.zalvetor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalvetor.R;

/**
 * Binding of layout/activity_cr_main.xml (root tag "layout/activity_cr_main_0"), written in the generated
 * style: views found by id through mapBindings; no variables.
 */
public class ActivityCrMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_bar, 1);
        sViewsWithIds.put(R.id.main_btn, 2);
        sViewsWithIds.put(R.id.search_btn, 3);
        sViewsWithIds.put(R.id.live_btn, 4);
        sViewsWithIds.put(R.id.actor_btn, 5);
        sViewsWithIds.put(R.id.time_tv, 6);
        sViewsWithIds.put(R.id.am_pm_tv, 7);
    }

    @NonNull
    public final android.widget.LinearLayout navBar;
    @NonNull
    public final android.widget.TextView mainBtn;
    @NonNull
    public final android.widget.TextView searchBtn;
    @NonNull
    public final android.widget.TextView liveBtn;
    @NonNull
    public final android.widget.TextView actorBtn;
    @NonNull
    public final android.widget.TextView timeTv;
    @NonNull
    public final android.widget.TextView amPmTv;

    private long mDirtyFlags = -1;

    public ActivityCrMainBinding(@NonNull View root) {
        this(null, root);
    }

    public ActivityCrMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityCrMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.navBar = (android.widget.LinearLayout) bindings[1];
        this.mainBtn = (android.widget.TextView) bindings[2];
        this.searchBtn = (android.widget.TextView) bindings[3];
        this.liveBtn = (android.widget.TextView) bindings[4];
        this.actorBtn = (android.widget.TextView) bindings[5];
        this.timeTv = (android.widget.TextView) bindings[6];
        this.amPmTv = (android.widget.TextView) bindings[7];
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
