package o5;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cr.live.cherrytv.R;

/**
 * Program 2's binding of this layout (com.zalvetor.DataBinderMapperImpl); the same views as
 * bindings.BottomLayoutBinding, which the merged mapper asks first.
 *
 *
 * Binding of layout/bottom_layout.xml (root tag "layout/bottom_layout_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 */
public class BottomLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chal_num_text, 1);
        sViewsWithIds.put(R.id.chal_name_text, 2);
    }

    @NonNull
    public final TextView chalNumText;
    @NonNull
    public final TextView chalNameText;

    private long mDirtyFlags = -1;

    public BottomLayoutBinding(@NonNull View root) {
        this(null, root);
    }

    public BottomLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BottomLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.chalNumText = (TextView) bindings[1];
        this.chalNameText = (TextView) bindings[2];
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
