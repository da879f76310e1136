/*
 * Shows a focusable popup with a RecyclerView of subtitle choices; a click travels ClickHandler to
 * the adapter's callback, an ItemClickListener, and on to the window's listeners. Everything is
 * public and wired once in the constructor, while refreshAndFocus rebuilds the rows each time it
 * runs. Row 0 is always the empty "off" entry, and the clicked position indexes adapter.items
 * directly.
 */
package popups;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.db.cls.DBMgr;
import com.datas.MovieDetail;
import com.datas.Movie_list;
import com.zalvetor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The detail screen's subtitle list (DetailsDialog, type 4): "off" and the subtitle languages of
 * the movie the activity shows (its detail as stored by VodManager). A pick goes to every
 * OnSelectListener as the language key ("" = off) and closes the window.
 */
public final class SubLangWindow {
    public interface OnSelectListener {
        void onSubtitleSelected(String lang);
    }

    public Activity activity;
    public PopupWindow popupWindow;
    public RecyclerView listView;
    public LangAdapter adapter;
    public ArrayList<OnSelectListener> listeners = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public SubLangWindow(Activity activity) {
        this.activity = activity;
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setBackgroundResource(R.color.panel_bg);
        adapter = new LangAdapter();
        itemClickListener = new ItemClickListener(this);
        adapter.callback = itemClickListener;
        listView.setAdapter(adapter);
        // Width is 420 px and height wraps the rows; the last argument makes the popup focusable
        // so rows can take key focus.
        popupWindow = new PopupWindow(listView, 420, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** Reads the languages of the activity's movie again, then focuses the first row. */
    public void refreshAndFocus() {
        if (adapter == null || listView == null || activity == null) return;
        // A fresh list replaces the old one, so repeated calls do not pile up rows.
        adapter.items = new ArrayList<>();
        adapter.items.add("");
        Bundle extras = activity.getIntent().getExtras();
        // Missing extras, movie, stored detail or subtitle map each leave only the off row.
        Movie_list movie = extras == null ? null : extras.getParcelable(activity.getString(R.string.load_datas));
        MovieDetail detail = movie == null ? null : DBMgr.Ins().queryVodMovieDetail(movie.getVod_id());
        Map<String, String> subtitles = detail == null ? null : detail.getSubtitles();
        if (subtitles != null) {
            for (String lang : subtitles.keySet()) {
                // An empty key is skipped so it cannot duplicate the off row; order follows the
                // map's key order.
                if (!lang.isEmpty()) adapter.items.add(lang);
            }
        }
        adapter.notifyDataSetChanged();
        // Posted so the rebuilt row 0 has a view holder; before layout
        // findViewHolderForAdapterPosition returns null.
        listView.post(() -> {
            RecyclerView.ViewHolder h = listView == null ? null : listView.findViewHolderForAdapterPosition(0);
            if (h != null) h.itemView.requestFocus();
        });
    }

    public static final class ItemClickListener {
        public SubLangWindow window;

        public ItemClickListener(SubLangWindow window) {
            this.window = window;
        }

        public void onItemClick(int position) {
            SubLangWindow w = window;
            if (w == null || w.adapter == null || w.adapter.items == null) return;
            // E.g. with items ["", "en"], the second row sends "en" and the first sends "".
            String lang = w.adapter.items.get(position);
            if (w.listeners != null) {
                // Iterating a copy lets a listener remove itself during the callback without
                // ConcurrentModificationException.
                for (OnSelectListener l : new ArrayList<>(w.listeners)) l.onSubtitleSelected(lang);
            }
            if (w.popupWindow != null) w.popupWindow.dismiss();
        }
    }

    public static final class LangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<String> items = new ArrayList<>();
        public ClickHandler clickHandler = new ClickHandler(this);
        public ItemClickListener callback;

        public void delListener(ItemClickListener listener) {
            // Only the given listener is detached; a different one stays in place.
            if (callback == listener) callback = null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext(), null, 0, R.style.dialogOptionTextView);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String lang = items.get(position);
            ((TextView) holder.itemView).setText(lang.isEmpty() ? holder.itemView.getContext().getString(R.string.subtitle_off) : lang);
            // One shared handler serves all rows and derives the position from the view at click
            // time, so nothing is captured at bind time.
            holder.itemView.setOnClickListener(clickHandler);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    public static final class ClickHandler implements View.OnClickListener {
        public LangAdapter owner;

        public ClickHandler(LangAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            LangAdapter a = owner;
            // A detached row or an adapter without a callback ignores the click.
            if (a == null || a.callback == null || !(v.getParent() instanceof RecyclerView)) return;
            int position = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            // NO_POSITION, seen while a layout change is pending, is skipped rather than used as
            // an index.
            if (position != RecyclerView.NO_POSITION) a.callback.onItemClick(position);
        }
    }
}
