package app.listing.adapter;

import android.util.SparseIntArray;

/**
 * {@link SingleLayoutAdapter} with a row layout per item type: rows that are {@link MultiItem}s
 * give their type, others are type 0; {@link #getLayoutTypes()} maps type → layout.
 */
public abstract class MultiLayoutAdapter extends SingleLayoutAdapter {
    private final SparseIntArray layoutTypes = new SparseIntArray();

    public MultiLayoutAdapter() {
        super(0);
    }

    public SparseIntArray getLayoutTypes() {
        return layoutTypes;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof MultiItem ? ((MultiItem) item).getItemType() : 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layoutTypes.get(viewType);
    }
}
