package callbacks;

import android.view.View;

import com.zalvetor.SearchActivity;

/**
 * SearchActivity's clicks: kind 0 the search button (search the typed text), 1 the keyboard icon
 * (the search keyboard dialog), 2 the text box (soft input).
 */
public final class ViewClickListener implements View.OnClickListener {
    public SearchActivity activity;
    public final int kind;

    public ViewClickListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (activity == null) return;
        switch (kind) {
            case 0: SearchActivity.resetSearch(activity); break;
            case 1: SearchActivity.showSearchKeyBoard(activity); break;
            default: SearchActivity.showSoftInputFromWindow(activity, SearchActivity.getSearchEdit(activity));
        }
    }
}
