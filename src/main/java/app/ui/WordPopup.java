/*
 * Shows a full-width popup with a grid of titles that the user pages through with the D-pad.
 * Clicking an item copies its text and type into the parser, passes them to TaskManager on the
 * given handler and closes the popup. Pressing up from the first row, or down from any later row,
 * changes the parser's page index and asks TaskManager to load that page. The parser field is not
 * set here, so a caller must assign it before items are clicked or keys pressed.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu2.GridSpacingDecoration2;
import app.task.TaskManager;
import com.rendara.listeners.OnAdapterItemListener;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import ui.list.adapters.ThumbnailAdapter;

public final class WordPopup {

    public Activity activity;

    public ThumbnailAdapter adapter;

    public Handler handler;

    public TextView titleView;

    public MeanParser parser;

    public RecyclerView recyclerView;

    public WordItemListener listener;

    public PopupWindow popup;

    public int spanCount;

    public WordPopup(Activity activity, Handler handler) {
        super();

        final LayoutInflater inflater = LayoutInflater.from(activity);

        final View layout = inflater.inflate(R.layout.scroll_composite_view2, null);

        final Resources resources = activity.getResources();

        this.activity = activity;

        // Integer halving: a resource value of 8 gives 4 columns and 7 gives 3; a value below 2
        // gives 0, which GridLayoutManager rejects.
        this.spanCount = resources.getInteger(R.integer.column_count_titles) / 2;

        this.titleView = layout.findViewById(R.id.title);

        this.recyclerView = layout.findViewById(R.id.recycerView_title);

        this.recyclerView.setLayoutManager(new GridLayoutManager(
                activity, spanCount, RecyclerView.VERTICAL, false));
        this.recyclerView.addItemDecoration(new GridSpacingDecoration2(activity));

        // The adapter and its listener are created once, and the listener reaches back to this
        // popup through owner.
        this.recyclerView.setAdapter(this.adapter = new ThumbnailAdapter());
        this.adapter.addAdapterItemListener(this.listener = new WordItemListener(this));

        this.popup = new PopupWindow(
                layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) resources.getDimension(R.dimen.image_box_popup_height_landscape)
        );

        this.popup.setAnimationStyle(R.style.GrowFromTopAnimation);

        this.popup.setBackgroundDrawable(new BitmapDrawable(resources));
        this.popup.setTouchable(true);
        this.popup.setFocusable(true);

        // Stored only for TaskManager calls; unlike the sentence popup, no timer closes this
        // popup.
        this.handler = handler;
    }

    public final void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public static final class WordItemListener implements OnAdapterItemListener {

        public WordPopup owner;

        public WordItemListener(WordPopup parent) {
            owner = parent;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (owner == null) {
                return;
            }

            if (owner.adapter != null) {
                final TitleData data;

                if (position >= 0 && owner.adapter.getItemCount() > position) {
                    data = owner.adapter.items.get(position);
                } else {
                    data = null;   
                }
                // Positions outside the adapter's range return early and leave the popup open.
                if (data == null) {
                    return;
                }
                owner.parser.title = data.getSrcText();
                owner.parser.titleTextTypeName = data.getTextType();

                TaskManager.getInstance().handleSpeechResult(owner.handler, owner.parser, data);

                // The popup closes only after a title has been handed on.
                owner.dismiss();
            }
        }

        /**
         * Long clicks and selection changes are ignored.
         */
        @Override
        public void onItemLongClick(View v, int position) { }

        @Override
        public void onItemSelected(View v, int position) { }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (owner == null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Positions below spanCount are the first grid row; with 4 columns, positions
                    // 0 to 3 step back one page, and page 0 stays put.
                    if (position < owner.spanCount) {
                        final int newPageIdx = owner.parser.pageIndex - 1;
    
                        if (newPageIdx >= 0) {
                            owner.parser.pageIndex = newPageIdx;
    
                            // The reload uses the page index just written into the parser.
                            TaskManager.getInstance().loadTitles(owner.handler, owner.parser);
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Any position from spanCount on counts, so with 4 columns position 9 also
                    // advances; the new index must stay below pageNum.
                    if (position >= owner.spanCount) {
                        final int newPageIdx = owner.parser.pageIndex + 1;

                        if (newPageIdx < owner.parser.pageNum) {
                            owner.parser.pageIndex = newPageIdx;

                            TaskManager.getInstance().loadTitles(owner.handler, owner.parser);
                        }
                    }
                    break;
                }
                // Search is forwarded to the activity's onKeyDown before the popup closes.
                case KeyEvent.KEYCODE_SEARCH: {
                    if (owner.activity != null) {
                        owner.activity.onKeyDown(keyCode, event);
                    }
                    owner.dismiss();
                    break;
                }
            }
        }
    }
}
