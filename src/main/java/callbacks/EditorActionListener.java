/*
 * Any editor action on the text box, whatever its actionId or event, runs
 * SearchActivity.resetSearch on the held activity and consumes the action; a null activity returns
 * false so default handling goes on.
 */
package callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zalvetor.SearchActivity;

/** The soft keyboard's action key (search/done/go/enter) searches the typed text. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public SearchActivity activity;

    public EditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity == null) return false;
        SearchActivity.resetSearch(activity);
        return true;
    }
}
