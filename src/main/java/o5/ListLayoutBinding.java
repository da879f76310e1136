package o5;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cr.live.cherrytv.R;

/**
 * Program 2's binding of this layout (com.zalvetor.DataBinderMapperImpl); the same views as
 * bindings.ListLayoutBinding, which the merged mapper asks first.
 *
 *
 * Binding of layout/list_layout.xml (root tag "layout/list_layout_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 * kindLayout/chalLayout/epgLayout are the direct parents of their lists (the list listeners use getParent()).
 */
public class ListLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.kind_layout, 1);
        sViewsWithIds.put(R.id.kind_list, 2);
        sViewsWithIds.put(R.id.chal_layout, 3);
        sViewsWithIds.put(R.id.chal_list, 4);
        sViewsWithIds.put(R.id.epg_layout, 5);
        sViewsWithIds.put(R.id.epg_list, 6);
        sViewsWithIds.put(R.id.no_epg_text, 7);
    }

    @NonNull
    public final LinearLayout kindLayout;
    @NonNull
    public final RecyclerView kindList;
    @NonNull
    public final LinearLayout chalLayout;
    @NonNull
    public final RecyclerView chalList;
    @NonNull
    public final LinearLayout epgLayout;
    @NonNull
    public final RecyclerView epgList;
    @NonNull
    public final TextView noEpgText;

    private long mDirtyFlags = -1;

    public ListLayoutBinding(@NonNull View root) {
        this(null, root);
    }

    public ListLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.kindLayout = (LinearLayout) bindings[1];
        this.kindList = (RecyclerView) bindings[2];
        this.chalLayout = (LinearLayout) bindings[3];
        this.chalList = (RecyclerView) bindings[4];
        this.epgLayout = (LinearLayout) bindings[5];
        this.epgList = (RecyclerView) bindings[6];
        this.noEpgText = (TextView) bindings[7];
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
