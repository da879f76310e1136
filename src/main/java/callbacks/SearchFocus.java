/*
 * Moves D-pad focus between the search screen's text box, history row and results, reached through
 * SearchActivity's static getters. Each target method lets its root container pass focus to
 * children, focuses that root, then the inner list or text box, and for a list restores the
 * adapter's remembered focusedPosition.
 */
package callbacks;

import android.view.ViewGroup;

import com.zalvetor.SearchActivity;

import utils.EXUtils;

/** Where SearchActivity's focus runnables move focus: the text box, the history row or the results. */
final class SearchFocus {
    private SearchFocus() {
    }

    static void toEdit(SearchActivity a) {
        // FOCUS_AFTER_DESCENDANTS is set before focusing so a root that had blocked its
        // descendants lets the text box inside take focus.
        SearchActivity.getEditRootV(a).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        EXUtils.focusV(SearchActivity.getEditRootV(a), true, false);
        EXUtils.focusV(SearchActivity.getSearchEdit(a), true, true);
    }

    static void toRecords(SearchActivity a) {
        SearchActivity.getRecordsRootV(a).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        EXUtils.focusV(SearchActivity.getRecordsRootV(a), true, false);
        EXUtils.focusV(SearchActivity.getRecordsRv(a), true, false);
        // Re-selects the row the history adapter last recorded, so focus returns to where the user
        // left the row rather than its first entry.
        SearchActivity.getRecordAdapter(a).setSelection(SearchActivity.getRecordAdapter(a).focusedPosition);
    }

    static void toMovies(SearchActivity a) {
        SearchActivity.getMoviesRootV(a).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        EXUtils.focusV(SearchActivity.getMoviesRootV(a), true, false);
        EXUtils.focusV(SearchActivity.getMoviesRv(a), true, false);
        SearchActivity.getMovieAdapter(a).setSelection(SearchActivity.getMovieAdapter(a).focusedPosition);
    }

    /** Up from the results: the history row when it shows entries, else the text box. */
    static void upFromMovies(SearchActivity a) {
        // Both checks are needed: an empty adapter behind a visible row, or entries in a hidden
        // row, both send focus to the text box instead.
        if (SearchActivity.getRecordAdapter(a).itemCount > 0
                && SearchActivity.getRecordsRootV(a).getVisibility() == android.view.View.VISIBLE) {
            toRecords(a);
        } else {
            toEdit(a);
        }
    }
}
