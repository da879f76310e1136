/*
 * Binds Movie_list items to a grid of posters, each with a title, optional quality tags and either
 * an episode progress line or a score. Item views share one click, one focus and one key listener,
 * which resolve the view's adapter position and forward events to registered RvItemListeners. The
 * focus listener also highlights the title and scales the item. setSelection scrolls to and
 * focuses a position, posting a retry when the holder is not yet laid out. Callers keep items and
 * itemCount in step.
 */
package app.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.Movie_list;
import com.rendara.R;
import com.rendara.utils.HostUtil;

import java.util.ArrayList;

import listeners.RvItemListener;
import utils.AppMain;
import utils.EXUtils;

public final class VodGridAdapter extends RecyclerView.Adapter {
    public RecyclerView recyclerView;
    /**
     * Top margin for the version tag when a subtitle or audio tag also shows, read from
     * R.dimen.tag_margin_top.
     */
    public int topMargin;
    public ArrayList<Movie_list> items;
    public int itemCount;
    public GridHolder selectedHolder;
    /**
     * Starts at -1, meaning no selection yet; only setSelection writes it.
     */
    public int selectedPosition;
    public LayoutInflater inflater;
    /**
     * Only checked for null during binding, since the interface declares no callbacks.
     */
    public OnPreloadListener preloadListener;

    public ArrayList<RvItemListener> listeners;
    public int listenerCount;
    public GridClickListener clickListener;
    public GridFocusListener focusListener;
    public GridKeyListener keyListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GridHolder h = (GridHolder) holder;
        // Items must hold at least itemCount entries. The poster URL below is the current host
        // string with vod_pic appended as-is, and default_poster shows while loading and when the
        // load fails.
        Movie_list itemData = this.items.get(position);

        // 加载图片
        com.bumptech.glide.Glide.with(h.itemView.getContext()).
                load(HostUtil.Ins().getCurVodHost() + itemData.getVod_pic()).
                placeholder(R.drawable.default_poster).
                error(R.drawable.default_poster).
                into(h.poster);
        h.title.setText(itemData.getName());
        // Holders are recycled, so the highlight and every tag are reset here before this item's
        // values are applied; otherwise a previous item's tags would remain.
        h.setHighlighted(false);

        String[] versions = itemData.getVVersions();
        //image quality
        int versionsLen = versions == null ? 0 : versions.length;
        // hide quality tags by default
        h.subtitle.setVisibility(View.GONE);
        h.audioTag.setVisibility(View.GONE);
        h.versionTag.setVisibility(View.GONE);
        // setup quality tags
        if (versionsLen > 0) {
            boolean hasAudio = false;
            // Entries are checked in order, and later matches overwrite earlier ones: versions
            // ["1080P", "4K"] ends with versionTag showing "4K". Other recognised entries set
            // fixed resource strings instead of the raw text.
            for (int inx = 0; inx < versionsLen; ++inx) {
                String str = versions[inx];
                if (str.equalsIgnoreCase("4K") || str.equalsIgnoreCase("1080P")) {
                    h.versionTag.setText(str.toUpperCase());
                    h.versionTag.setVisibility(View.VISIBLE);
                } else if (str.equalsIgnoreCase("蓝光")) {
                    h.versionTag.setText(R.string.blu_ray);
                    h.versionTag.setVisibility(View.VISIBLE);
                } else if (str.equalsIgnoreCase("字幕")) {
                    h.subtitle.setText(R.string.sub);
                    h.subtitle.setVisibility(View.VISIBLE);
                    // Set for the subtitle as well as the audio tag; it only decides the version
                    // tag's top margin below.
                    hasAudio = true;
                } else if (str.contains("音轨")) {
                    h.audioTag.setText(R.string.audio);
                    h.audioTag.setVisibility(View.VISIBLE);
                    hasAudio = true;
                }
            }
            // update layout
            RelativeLayout.LayoutParams params;
            // The audio tag is pinned to the parent's right edge only while the subtitle is
            // hidden. Otherwise the rule is removed, because recycled params keep it from an
            // earlier bind.
            params = (RelativeLayout.LayoutParams) h.audioTag.getLayoutParams();
            if (h.subtitle.getVisibility() == View.GONE) params.addRule
                    (RelativeLayout.ALIGN_PARENT_RIGHT);
            else params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            h.audioTag.setLayoutParams(params);
            RelativeLayout.MarginLayoutParams margin;
            margin = (RelativeLayout.MarginLayoutParams) h.versionTag.getLayoutParams();
            // With only "4K" the margin is 0; with "4K" and a subtitle entry it becomes topMargin.
            margin.topMargin = hasAudio ? topMargin : 0;
            h.versionTag.setLayoutParams(margin);
        }// end of quality tags scope
        // setup episode/score TV show/Movie
        int availableEpisodes = itemData.getVod_total();
        // More than one episode marks a series. With vod_total 20 and vod_serial 12, the gxz_fmt
        // text gets 12; with vod_serial 20, the ywj text gets 20. The score is hidden either way.
        if (availableEpisodes > 1) {
            int currentEpisode = itemData.getVod_serial();
            String text;
            if (currentEpisode < availableEpisodes) {
                text = h.itemView.getContext().
                        getString(R.string.gxz_fmt, currentEpisode);
            } else // already reached end
                text = h.itemView.getContext().
                        getString(R.string.ywj, availableEpisodes);
            h.episodeText.setText(text);
            h.episodeText.setVisibility(View.VISIBLE);
            h.scoreText.setVisibility(View.GONE);
        }// end of episode scope
        else {
            // hide episodes label
            h.episodeText.setVisibility(View.GONE);
            // use scores for movies
            final String score = itemData.getVod_score();
            if (!TextUtils.isEmpty(score)) {
                h.scoreText.setVisibility(View.VISIBLE);
                // Whole-number scores gain a decimal: "8" becomes "8.0", while "7.5" is shown
                // unchanged. A null or empty score hides the view.
                String text = score.contains(".") ? score : score + ".0";
                h.scoreText.setText(text);
            } else// no score info
                h.scoreText.setVisibility(View.GONE);
        }
        View view = h.itemView;
        if (view != null) {
            // The same shared listener instances are attached on every bind, so a recycled view
            // always dispatches through this adapter.
            view.setOnClickListener(this.clickListener);
            h.itemView.setOnFocusChangeListener(this.focusListener);
            h.itemView.setOnKeyListener(this.keyListener);
        }
        if (preloadListener != null) {
            // True for the last 40 positions: with itemCount 100, this holds from position 60 on.
            if (itemCount - position <= 40) {
                if (app.VodManager.getInstance().isScanMoviesDone() &&
                        app.VodManager.getInstance().isScanServerDone()) {
                    // the preload listener declares no callback, so nothing is requested here
                }
            }
        }
    }

    /**
     * Positions outside 0 to itemCount-1 are ignored. A bound holder is focused and highlighted at
     * once. Otherwise the grid scrolls and the lookup is retried in a posted runnable, and
     * selectedPosition changes only if that retry finds the holder.
     */
    public final void setSelection(final int position) {
        if (position >= 0 && position < itemCount) {
            this.selectedHolder =
                    (VodGridAdapter.GridHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (this.selectedHolder == null) {
                this.recyclerView.scrollToPosition(position);
                this.recyclerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        selectedHolder = (VodGridAdapter.GridHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        if (selectedHolder != null) {
                            selectedPosition = position;
                            EXUtils.focusV(selectedHolder.itemView, true, true);
                            selectedHolder.setHighlighted(true);
                        }
                    }
                });
            } else {
                this.selectedPosition = position;
                EXUtils.focusV(this.selectedHolder.itemView, true, true);
                this.selectedHolder.setHighlighted(true);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // Uses the inflater created in the constructor. The view gets the parent's layout params
        // because a parent is passed with attachToRoot false.
        View view = this.inflater.inflate(R.layout.item_vod_grid, parent, false);
        return new GridHolder(view);
    }

    /**
     * The RecyclerView must already have a GridLayoutManager, since its layout manager is cast to
     * one here. items starts empty with itemCount 0, so the grid shows nothing until callers fill
     * both.
     */
    public VodGridAdapter(RecyclerView rv) {
        super();
        this.items = new ArrayList();
        this.recyclerView = rv;
        final ViewGroup parentView = (ViewGroup) rv.getParent();
        ((GridLayoutManager) this.recyclerView.getLayoutManager()).getSpanCount();
        Context context = rv.getContext();
        this.inflater = LayoutInflater.from(context);
        if (clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.adapter = null;
            keyListener = null;
        }
        if (focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
        // Each listener keeps a back-reference to this adapter and ignores events once that
        // reference is null.
        clickListener = new GridClickListener(this);
        keyListener = new GridKeyListener(this);
        focusListener = new GridFocusListener(this);
        listeners = new ArrayList();
        this.selectedPosition = -1;
        Resources res = AppMain.res();
        topMargin = (int) res.getDimension(R.dimen.tag_margin_top);
    }

    /**
     * Null and already-registered listeners are ignored, so each listener gets one call per event;
     * listenerCount moves with the list.
     */
    public void addRvItemListener(RvItemListener listener) {
        if (listener != null) {
            if (this.listeners != null && this.listeners.indexOf(listener) < 0) {
                this.listeners.add(listener);
                ++this.listenerCount;
            }
        }
    }

    /**
     * Removes one matching entry and decrements the count, but only when the listener is present.
     */
    public void delVodKindListener(RvItemListener listener) {
        if (listener != null) {
            if (this.listeners != null && this.listeners.indexOf(listener) >= 0) {
                this.listeners.remove(listener);
                --this.listenerCount;
            }
        }
    }

    /**
     * Views are looked up once per holder; any id missing from R.layout.item_vod_grid leaves its
     * field null.
     */
    public static final class GridHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView title;
        public TextView subtitle;
        public TextView episodeText;
        public TextView audioTag;
        public TextView versionTag;
        public TextView scoreText;

        /**
         * Highlighting only changes the title's selected state.
         */
        public final void setHighlighted(boolean highlighted) {
            this.title.setSelected(highlighted);
        }

        public GridHolder(View itemView) {
            super(itemView);
            this.poster = itemView.findViewById(R.id.cover);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.sub_title);
            this.episodeText = itemView.findViewById(R.id.tv_view);
            this.audioTag = itemView.findViewById(R.id.audio_format);
            this.versionTag = itemView.findViewById(R.id.rtbl);
            this.scoreText = itemView.findViewById(R.id.vod_score);
        }
    }

    public static final class GridClickListener implements View.OnClickListener {
        public VodGridAdapter adapter;

        public GridClickListener(VodGridAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            // The position comes from getChildAdapterPosition and is NO_POSITION for a view with
            // no current adapter position. An exception from a listener ends this dispatch and is
            // discarded.
            if (this.adapter != null) {
                int position;
                try {
                    position = adapter.recyclerView.getChildAdapterPosition(view);
                    int count = adapter.listenerCount;
                    for (int inx = 0; inx < count; ++inx) {
                        adapter.listeners.get(inx).onItemClick(view, position);
                    }
                } catch (Exception e) {
                }
            }
        }


    }

    public static final class GridFocusListener implements View.OnFocusChangeListener {
        public VodGridAdapter adapter;

        /**
         * Stores the holder as selectedHolder on both focus gain and loss, and sets the title
         * highlight to match. On gaining focus it notifies listeners, then scales the view from
         * 1.0 to 1.1 over 250 ms; on losing focus it scales from 1.1 back to 1.0. A listener
         * exception also skips the animation.
         */
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (this.adapter != null) {
                try {
                    int position = adapter.recyclerView.getChildAdapterPosition(view);
                    GridHolder h = (GridHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                    this.adapter.selectedHolder = h;

                    // Same test as h != null, since selectedHolder was just set to h.
                    if (adapter.selectedHolder != null) {
                        h.setHighlighted(hasFocus);
                    }
                    if (hasFocus) {
                        int count = adapter.listenerCount;
                        for (int i = 0; i < count; ++i) {
                            adapter.listeners.get(i).onItemSelected(view, position);
                        }
                        // Each animation starts from fixed values, so a focus change mid-animation
                        // jumps to the start value instead of continuing from the current scale.
                        ObjectAnimator animatorShrinkX = ObjectAnimator.ofFloat(view, "scaleX",
                                new float[]{1.0f, 1.1f});
                        ObjectAnimator animatorShrinkY = ObjectAnimator.ofFloat(view, "scaleY",
                                new float[]{1.0f, 1.1f});
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(250);
                        animatorSet.play(animatorShrinkX).with(animatorShrinkY);
                        animatorSet.start();
                    } else {
                        ObjectAnimator animatorShrinkX = ObjectAnimator.ofFloat(view, "scaleX",
                                new float[]{1.1f, 1.0f});
                        ObjectAnimator animatorShrinkY = ObjectAnimator.ofFloat(view, "scaleY",
                                new float[]{1.1f, 1.0f});
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(250);
                        animatorSet.play(animatorShrinkX).with(animatorShrinkY);
                        animatorSet.start();
                    }
                } catch (Exception e) {
                }
            }
        }

        public GridFocusListener(VodGridAdapter adapter) {
            super();
            this.adapter = adapter;
        }
    }

    public static final class GridKeyListener implements View.OnKeyListener {
        public VodGridAdapter adapter;

        @Override
        public final boolean onKey(View view,
                                   int keyCode,
                                   KeyEvent event) {
            // Any action other than ACTION_UP is forwarded, so a key down and each repeat while
            // the key is held reach the listeners.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (adapter != null) {
                    int position;
                    try {
                        position = adapter.recyclerView.getChildAdapterPosition(view);
                        int count = adapter.listenerCount;
                        for (int inx = 0; inx < count; ++inx) {
                            adapter.listeners.get(inx)
                                    .onItemKey(view, position, event, keyCode);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Returning false leaves the event unconsumed, so default focus movement still follows
            // the listeners.
            return false;
        }

        public GridKeyListener(VodGridAdapter adapter) {
            super();
            this.adapter = adapter;
        }
    }

    /**
     * Declares no methods; setOnPreloadListener only stores it, and binding tests it for null.
     */
    public static interface OnPreloadListener {

    }

    public void setOnPreloadListener(OnPreloadListener listener) {
        this.preloadListener = listener;
    }
}
