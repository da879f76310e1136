package tasks;

import android.widget.EditText;

import com.zalvetor.SearchActivity;

/**
 * After a history entry is clicked (posted): the text box shows the keyword with the cursor at
 * its end (at most {@code maxLength} entries are kept, the history row's size) and takes focus.
 */
public final class RecordSearchRunnable implements Runnable {
    public final SearchActivity.RecordItemListener listener;
    public final String keyWord;
    public final int maxLength;

    public RecordSearchRunnable(SearchActivity.RecordItemListener listener, String keyWord, int maxLength) {
        this.listener = listener;
        this.keyWord = keyWord;
        this.maxLength = maxLength;
    }

    @Override
    public void run() {
        SearchActivity a = listener.activity;
        if (a == null) return;
        EditText edit = SearchActivity.getSearchEdit(a);
        edit.setSelection(edit.getText().length());
        edit.requestFocus();
    }
}
