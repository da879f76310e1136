/*
 * Binds Search_list entries to poster rows in a RecyclerView. The row layout depends on mode: 0,
 * 2, or any other value, which uses the layout with rating, episode and badge views. Click, focus
 * and key events from every row go through shared listener instances; each looks up the row
 * position and calls every registered RvItemListener in order. When multiSelectEnabled is set, a
 * long press toggles selectMode and rebinds every row so the checkboxes appear or disappear, and
 * Back leaves that mode. Focus also scales the row, binding near the end of the list may call the
 * PreloadListener, and setSelection moves focus from code.
 */
package app.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.datas.Search_list;
import com.rendara.R;
import com.rendara.utils.HostUtil;

import java.util.ArrayList;

import app.VodManager;
import listeners.RvItemListener;
import util.StringHelper;
import utils.AppMain;
import utils.EXUtils;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    public KeyListener mKeyListener;
    /**
     * Set in clearDatas and checked by setSelection; getItemCount itself uses items.size().
     */
    public int itemCount;
    public ArrayList items;
    public int listenerCount;
    public ArrayList listeners;
    public LayoutInflater mInflater;
    public LongClickListener mLongClickListener;
    /**
     * Fixes the row layout in onCreateViewHolder and decides whether onBindViewHolder and
     * SearchResultHolder use the badge, episode and score views, which they do only when mode is
     * 1.
     */
    public int mode;
    public RecyclerView recyclerView;
    /**
     * When true, onBindViewHolder shows the checkboxes; selectedItems is cleared on every toggle.
     */
    public boolean selectMode;
    public ArrayList selectedItems;
    /**
     * Top margin given to the resolution badge when a subtitle or audio badge is shown as well.
     */
    public int itemMargin = 0;
    public int focusedPosition = 0;
    public SearchResultHolder focusedHolder = null;
    public boolean multiSelectEnabled = false;
    public ClickListener mClickListener = null;
    public FocusListener mFocusListener = null;

    public SearchResultAdapter(RecyclerView recyclerview, int model) {
        this.items = new ArrayList();
        this.mode = 0;
        this.selectMode = false;
        this.selectedItems = new ArrayList();
        this.recyclerView = recyclerview;
        ViewGroup parent = (ViewGroup) recyclerview.getParent();
        this.mInflater = LayoutInflater.from(this.recyclerView.getContext());
        if (this.mClickListener != null) {
            this.mClickListener.adapter = null;
            this.mClickListener = null;
        }
        if (this.mKeyListener != null) {
            this.mKeyListener.adapter = null;
            this.mKeyListener = null;
        }
        if (this.mFocusListener != null) {
            this.mFocusListener.adapter = null;
            this.mFocusListener = null;
        }
        if (this.mLongClickListener != null) {
            this.mLongClickListener.adapter = null;
            this.mLongClickListener = null;
        }
        this.mClickListener = new ClickListener(this);
        this.mKeyListener = new KeyListener(this);
        this.mFocusListener = new FocusListener(this);
        this.mLongClickListener = new LongClickListener(this);
        this.listeners = new ArrayList();
        // Stays -1 until setSelection focuses a row.
        this.focusedPosition = -1;
        this.mode = model;
        this.multiSelectEnabled = false;
        // getDimension returns pixels as a float; the cast truncates the fraction.
        this.itemMargin = (int) AppMain.res().getDimension(R.dimen.tag_margin_top);
    }

    public static final class LongClickListener implements View.OnLongClickListener {
        public SearchResultAdapter adapter;

        public LongClickListener(SearchResultAdapter adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnLongClickListener
        public final boolean onLongClick(View view) {
            if (this.adapter == null) {
                // With no adapter, the long press is still consumed.
                return true;
            }
            try {
                if (!this.adapter.multiSelectEnabled) {
                    // Returning false leaves the long press unhandled when multiple selection is
                    // off, so selectMode never changes.
                    return false;
                }
                // Toggling clears the selection and rebinds every row, so onBindViewHolder shows
                // or hides each checkbox and resets it to unchecked.
                this.adapter.selectMode = !this.adapter.selectMode;
                this.adapter.selectedItems.clear();
                this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount());
            } catch (Exception e) {
            }
            return true;
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public SearchResultAdapter adapter;

        public KeyListener(SearchResultAdapter adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnKeyListener
        public final boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP || this.adapter == null) {
                return false;
            }
            // Outside select mode, Back is only forwarded like any other key.
            if (i == KeyEvent.KEYCODE_BACK && this.adapter.selectMode && this.adapter.multiSelectEnabled) {
                // The condition above requires selectMode, so this toggle always switches it off;
                // the selection is cleared and all rows are rebound to hide their checkboxes.
                this.adapter.selectMode = !this.adapter.selectMode;
                this.adapter.selectedItems.clear();
                this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount());
                // Returning true consumes this Back press, so it neither reaches the
                // RvItemListeners nor goes on to default handling.
                return true;
            }
            try {
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                int count = this.adapter.listenerCount;
                for (int i2 = 0; i2 < count; i2++) {
                    ((RvItemListener) this.adapter.listeners.get(i2)).onItemKey(view, position, keyEvent, i);
                }
            } catch (Exception e) {
            }
            // Any other key, or Back outside select mode, stays unconsumed so default handling
            // still runs.
            return false;
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public SearchResultAdapter adapter;

        public FocusListener(SearchResultAdapter adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnFocusChangeListener
        public final void onFocusChange(View view, boolean z) {
            if (this.adapter == null) {
                return;
            }
            try {
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                // Overwritten on both gain and loss, so it holds the holder of whichever row
                // changed focus last; focusedPosition is not updated here.
                this.adapter.focusedHolder = (SearchResultHolder) this.adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (this.adapter.focusedHolder != null) {
                    // The title's selected state follows focus: true on gain, false on loss.
                    this.adapter.focusedHolder.setSelectedState(z);
                }
                if (z) {
                    int count = this.adapter.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((RvItemListener) this.adapter.listeners.get(i)).onItemSelected(view, position);
                    }
                    // Gaining focus grows the row to 105% width and 110% height over 250 ms; the
                    // return below keeps the shrink animation from running as well.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(250L);
                    set.play(scaleX).with(scaleY);
                    set.start();
                    return;
                }
                // Losing focus animates the row from 1.05 and 1.1 back to normal size over the
                // same 250 ms.
                ObjectAnimator scalexN = ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1.0f);
                ObjectAnimator scaleyN = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f);
                AnimatorSet set1 = new AnimatorSet();
                set1.setDuration(250L);
                set1.play(scalexN).with(scaleyN);
                set1.start();
            } catch (Exception e) {
            }
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public SearchResultAdapter adapter;

        public ClickListener(SearchResultAdapter adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (this.adapter == null) {
                return;
            }
            try {
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                int count = this.adapter.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((RvItemListener) this.adapter.listeners.get(i)).onItemClick(view, position);
                }
            } catch (Exception e) {
            }
        }
    }

    public void addRvItemListener(RvItemListener listener) {
        if (listener == null || this.listeners == null) {
            return;
        }
        int i = this.listeners.indexOf(listener);
        if (i < 0) {
            this.listeners.add(listener);
            this.listenerCount++;
        }
    }

    public void delVodKindListener(RvItemListener listener) {
        if (listener == null || this.listeners == null) {
            return;
        }
        int i = this.listeners.indexOf(listener);
        if (i >= 0) {
            this.listeners.remove(listener);
            this.listenerCount--;
        }
    }

    /**
     * The list is replaced by a fresh empty one, itemCount becomes 0, and the full notify redraws
     * an empty list; getItemCount relies on items never being null.
     */
    public final void clearDatas() {
        if (this.items != null) {
            this.items.clear();
            this.items = new ArrayList();
            this.itemCount = this.items.size();
        }
        notifyDataSetChanged();
    }

    /**
     * A non-null listener turns on the near-end preload check in onBindViewHolder; null turns it
     * off.
     */
    public void setOnPreloadListener(PreloadListener l) {
        this.mPreloadListener = l;
    }
    
    public PreloadListener mPreloadListener;
    
    public interface PreloadListener { void preload(); }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultHolder resultHolder = (SearchResultHolder) holder;
        Search_list searchList = (Search_list) items.get(position);
        // The poster URL is the current VOD host from HostUtil followed by the entry's picture
        // path; default_poster shows while the image loads and again if the load fails.
        Glide.with(resultHolder.itemView.getContext()).load(HostUtil.Ins().getCurVodHost() + searchList.getVod_pic())
        .placeholder(R.drawable.default_poster).error(R.drawable.default_poster)
        .into(resultHolder.cover_view);
        resultHolder.title_view.setText(searchList.getName());
        // Every bind clears the title's selected state, since a recycled row may still carry it
        // from a previously focused item.
        resultHolder.setSelectedState(false);
        if (mode == 1) {
            String[] vVersions = searchList.getVVersions();
            String version = null;
            int length = vVersions == null ? 0 : vVersions.length;
            // All three badges are hidden first so a recycled row keeps none from its previous
            // item; the loop then reveals the badges that match a version entry.
            resultHolder.sub_title_view.setVisibility(View.GONE);
            resultHolder.audio_view.setVisibility(View.GONE);
            resultHolder.resolution_view.setVisibility(View.GONE);
            if (length > 0) {
                boolean has_2nd_badge = false;
                // Entries must be non-null. Resolution matches share one badge, so the last one
                // wins: {"4k", "1080p"} shows "1080P". Subtitle and audio matches set
                // has_2nd_badge.
                for (int i = 0; i < length; i++) {
                    version = vVersions[i];
                    if (version.equalsIgnoreCase("4k") || version.equalsIgnoreCase("1080p")) {
                        resultHolder.resolution_view.setText(version.toUpperCase());
                        resultHolder.resolution_view.setVisibility(View.VISIBLE);
                    }
                    else if (version.equalsIgnoreCase("蓝光")) {
                        resultHolder.resolution_view.setText(R.string.blu_ray);
                        resultHolder.resolution_view.setVisibility(View.VISIBLE);
                    }
                    else if (version.equalsIgnoreCase("字幕")) {
                        resultHolder.sub_title_view.setText(R.string.sub);
                        resultHolder.sub_title_view.setVisibility(View.VISIBLE);
                        has_2nd_badge = true;
                    }
                    else if (version.contains("音轨")) {
                        resultHolder.audio_view.setText(R.string.audio);
                        resultHolder.audio_view.setVisibility(View.VISIBLE);
                        has_2nd_badge = true;
                    }
                }
                // adjust margin for 2nd badge section
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resultHolder.audio_view.getLayoutParams();
                if (resultHolder.sub_title_view.getVisibility() == View.GONE) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                else {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                resultHolder.audio_view.setLayoutParams(params);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) resultHolder.resolution_view.getLayoutParams();
                // Example: versions {"4k"} give a topMargin of 0; adding the entry that shows the
                // subtitle badge makes has_2nd_badge true and moves the resolution badge down by
                // itemMargin.
                params2.topMargin = (has_2nd_badge) ? itemMargin : 0;
                resultHolder.resolution_view.setLayoutParams(params2);
            }
            int total = searchList.getVod_total();
            // A total above 1 shows the episode line instead of the score; vod_serial must parse
            // as an int, or parseInt throws.
            if (total > 1) {
                int serial = Integer.parseInt(searchList.getVod_serial());
                // Example: with total 40 and serial 12, gxz_fmt is filled with 12; with serial 40
                // or more, ywj is filled with 40.
                resultHolder.tv_view.setText((serial < total) ? resultHolder.itemView.getContext().getString(R.string.gxz_fmt, serial)
                                : resultHolder.itemView.getContext().getString(R.string.ywj, total));
                resultHolder.tv_view.setVisibility(View.VISIBLE);
                resultHolder.score_view.setVisibility(View.GONE);
            }
            else {
                resultHolder.tv_view.setVisibility(View.GONE);
                String score = searchList.getVod_score();
                if (!TextUtils.isEmpty(score)) {
                    resultHolder.score_view.setVisibility(View.VISIBLE);
                    // A score with no dot is passed to StringHelper.appendSuffix with ".0"; a
                    // score that already has one, such as "7.5", is shown as is. An empty or null
                    // score hides the view.
                    score = score.contains(".") ? score : StringHelper.appendSuffix(score, ".0");
                    resultHolder.score_view.setText(score);
                }
                else {
                    resultHolder.score_view.setVisibility(View.GONE);
                }
            }
        } // if (mode == 1)
        if (resultHolder.itemView != null) {
            // These are the shared listener instances, which resolve the row position when an
            // event arrives.
            resultHolder.itemView.setOnClickListener(this.mClickListener);
            resultHolder.itemView.setOnFocusChangeListener(this.mFocusListener);
            resultHolder.itemView.setOnKeyListener(this.mKeyListener);
            resultHolder.itemView.setOnLongClickListener(this.mLongClickListener);
        }
        if (selectMode) {
            resultHolder.checkbox.setVisibility(View.VISIBLE);
            // The checkbox is reset to unchecked on every bind, so a rebind does not reflect the
            // contents of selectedItems.
            resultHolder.checkbox.setChecked(false);
        }
        else {
            resultHolder.checkbox.setVisibility(View.GONE);
        }
        // Preload fires when the bound row is within 40 of the end, e.g. with 100 items at
        // position 60 or later, and only after both VodManager scans report done; every such bind
        // calls it again.
        if (mPreloadListener != null && (getItemCount() - position) <= 40) {
            if (VodManager.getInstance().isScanMoviesDone() && VodManager.getInstance().isScanServerDone()) {
                mPreloadListener.preload();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 0 and mode 2 have their own layouts, and any other value uses the mode-1 layout;
        // the holder receives this adapter so it can read mode.
        if (this.mode == 0) {
            return new SearchResultHolder(this.mInflater.inflate(R.layout.item_vod_mode0, parent, false), this);
        }
        else if (this.mode == 2) {
            return new SearchResultHolder(this.mInflater.inflate(R.layout.item_vod_mode2, parent, false), this);
        }
        else {
            return new SearchResultHolder(this.mInflater.inflate(R.layout.item_vod_mode1, parent, false), this);
        }
    }

    public final void setSelection(int position) {
        // Positions outside 0..itemCount-1 are ignored. A row that is already laid out is focused
        // at once; otherwise the list scrolls there and the posted task retries after layout.
        if (position >= 0 && position < this.itemCount) {
            this.focusedHolder = (SearchResultHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (this.focusedHolder == null) {
                this.recyclerView.scrollToPosition(position);
                this.recyclerView.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        SearchResultAdapter.this.focusedHolder = (SearchResultHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        // If the row still has no holder after the scroll, focus and
                        // focusedPosition stay as they were.
                        if (focusedHolder != null) {
                            focusedPosition = position;
                            EXUtils.focusV(focusedHolder.itemView, true, true);
                            focusedHolder.setSelectedState(true);
                        }
                    }
                });
                return;
            }
            this.focusedPosition = position;
            EXUtils.focusV(this.focusedHolder.itemView, true, true);
            this.focusedHolder.setSelectedState(true);
        }
    }

    public static final class SearchResultHolder extends RecyclerView.ViewHolder  {
        public ImageView cover_view;
        public TextView title_view;
        public TextView sub_title_view;
        public TextView audio_view;
        public TextView resolution_view;
        public TextView tv_view;
        public TextView score_view;
        public CheckBox checkbox;

        public SearchResultHolder(View view, SearchResultAdapter adapter) {
            super(view);
            // The badge, episode and score views are looked up only when mode is 1 and stay null
            // otherwise, matching onBindViewHolder, which touches them only in that mode.
            CardView cv_view = view.findViewById(R.id.cv);
            this.cover_view = view.findViewById(R.id.cover);
            this.title_view = view.findViewById(R.id.title);
            this.checkbox = view.findViewById(R.id.checkbox);
            if (adapter.mode == 1) {
                this.sub_title_view = view.findViewById(R.id.sub_title);
                this.audio_view = view.findViewById(R.id.audio_format);
                this.resolution_view = view.findViewById(R.id.rtbl);
                this.tv_view = view.findViewById(R.id.tv_view);
                this.score_view = view.findViewById(R.id.vod_score);
            }
        }

        /**
         * Only the title view's selected state changes; the other views are left alone.
         */
        public final void setSelectedState(boolean focus) {
            this.title_view.setSelected(focus);
        }
    }
}
