/*
 * Holds seven views of the activity_cr_main layout, each found once by id when the binding is
 * built. Construction maps ids to array slots and casts each slot to its field's type. It then
 * hands the root to the base binding and marks itself dirty, which schedules one binding pass.
 * With no variables, that pass has nothing to set, so the only state kept is a dirty flag.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cr.zalvetor.R;

/**
 * Binding of layout/activity_cr_main.xml (root tag "layout/activity_cr_main_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 */
public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id is mapped to the slot that mapBindings fills for it. Slots 1 to 7 match the
        // reads in the private constructor, so a new view needs an id entry here, a read there and
        // a larger slot count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_bar, 1);
        sViewsWithIds.put(R.id.main_btn, 2);
        sViewsWithIds.put(R.id.search_btn, 3);
        sViewsWithIds.put(R.id.live_btn, 4);
        sViewsWithIds.put(R.id.actor_btn, 5);
        sViewsWithIds.put(R.id.am_pm_tv, 6);
        sViewsWithIds.put(R.id.time_tv, 7);
    }

    @NonNull
    public final ViewGroup navBar;
    @NonNull
    public final View mainBtn;
    @NonNull
    public final View searchBtn;
    @NonNull
    public final View liveBtn;
    @NonNull
    public final View actorBtn;
    @NonNull
    public final TextView amPmTv;
    @NonNull
    public final TextView timeTv;

    /**
     * Starts with every bit set, so the binding reports pending work until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public ActivityMainBinding(@NonNull View root) {
        this(null, root);
    }

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count passed to mapBindings: one more than 7, the highest slot number
        // read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // If the view under one of these ids is not of the field's type, the cast throws
        // ClassCastException while the binding is built.
        this.navBar = (ViewGroup) bindings[1];
        this.mainBtn = (View) bindings[2];
        this.searchBtn = (View) bindings[3];
        this.liveBtn = (View) bindings[4];
        this.actorBtn = (View) bindings[5];
        this.amPmTv = (TextView) bindings[6];
        this.timeTv = (TextView) bindings[7];
        // Removes the layout tag that the mapper checked. setRootTag then stores this binding on
        // the root, so the library can find the binding again from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // invalidateAll sets a single bit and asks for a rebind. Every read and write of the flag
        // holds the instance lock.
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
        // There are no variables, so every variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind: clearing the flag is the whole pass, and afterwards
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
