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
 * bindings.MenuLayoutBinding, which the merged mapper asks first.
 *
 *
 * Binding of layout/menu_layout.xml (root tag "layout/menu_layout_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 * One view, several names (the two programs, and the two names program 1 shows and hides the
 * favourites container under): outsideView = menuPanel, menuLayout = itemsLayout (parent of favButton),
 * favButton = favTitle, autoStartText = decodeItem (autostart toggle), hardDecodeText = choiceItem,
 * softDecodeText = optionItem, usrIdText = userIdText, favLayout = favListLayout = listView (parent of favList).
 */
public class MenuLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.outside_view, 1);
        sViewsWithIds.put(R.id.menu_items, 2);
        sViewsWithIds.put(R.id.fav_button, 3);
        sViewsWithIds.put(R.id.auto_start_text, 4);
        sViewsWithIds.put(R.id.hard_decode_text, 5);
        sViewsWithIds.put(R.id.soft_decode_text, 6);
        sViewsWithIds.put(R.id.switch_item, 7);
        sViewsWithIds.put(R.id.extra_item, 8);
        sViewsWithIds.put(R.id.version_text, 9);
        sViewsWithIds.put(R.id.usr_id_text, 10);
        sViewsWithIds.put(R.id.expire_text, 11);
        sViewsWithIds.put(R.id.fav_layout, 12);
        sViewsWithIds.put(R.id.fav_list, 13);
    }

    @NonNull
    public final View outsideView;
    @NonNull
    public final View menuPanel;
    @NonNull
    public final LinearLayout menuLayout;
    @NonNull
    public final LinearLayout itemsLayout;
    @NonNull
    public final TextView favButton;
    @NonNull
    public final TextView favTitle;
    @NonNull
    public final TextView autoStartText;
    @NonNull
    public final TextView decodeItem;
    @NonNull
    public final TextView hardDecodeText;
    @NonNull
    public final TextView choiceItem;
    @NonNull
    public final TextView softDecodeText;
    @NonNull
    public final TextView optionItem;
    @NonNull
    public final TextView switchItem;
    @NonNull
    public final TextView extraItem;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView usrIdText;
    @NonNull
    public final TextView userIdText;
    @NonNull
    public final TextView expireText;
    @NonNull
    public final LinearLayout favLayout;
    @NonNull
    public final LinearLayout favListLayout;
    @NonNull
    public final LinearLayout listView;
    @NonNull
    public final RecyclerView favList;

    private long mDirtyFlags = -1;

    public MenuLayoutBinding(@NonNull View root) {
        this(null, root);
    }

    public MenuLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MenuLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.outsideView = (View) bindings[1];
        this.menuPanel = (View) bindings[1];
        this.menuLayout = (LinearLayout) bindings[2];
        this.itemsLayout = (LinearLayout) bindings[2];
        this.favButton = (TextView) bindings[3];
        this.favTitle = (TextView) bindings[3];
        this.autoStartText = (TextView) bindings[4];
        this.decodeItem = (TextView) bindings[4];
        this.hardDecodeText = (TextView) bindings[5];
        this.choiceItem = (TextView) bindings[5];
        this.softDecodeText = (TextView) bindings[6];
        this.optionItem = (TextView) bindings[6];
        this.switchItem = (TextView) bindings[7];
        this.extraItem = (TextView) bindings[8];
        this.versionText = (TextView) bindings[9];
        this.usrIdText = (TextView) bindings[10];
        this.userIdText = (TextView) bindings[10];
        this.expireText = (TextView) bindings[11];
        this.favLayout = (LinearLayout) bindings[12];
        this.favListLayout = (LinearLayout) bindings[12];
        this.listView = (LinearLayout) bindings[12];
        this.favList = (RecyclerView) bindings[13];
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
