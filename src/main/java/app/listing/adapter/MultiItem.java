package app.listing.adapter;

/** A row of a {@link MultiLayoutAdapter} that names its own item type. */
public interface MultiItem {
    int getItemType();
}
