package paydata;

/**
 * Told by com.cr.views.AbsPayDialog.notifyData that a pay dialog's data changed.
 */
public interface PayDataListener {
    void onDataChanged();
}
