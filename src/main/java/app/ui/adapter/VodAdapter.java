/*
 * Shows Movie_list entries as poster cards in a RecyclerView. layoutMode chooses one of three item
 * layouts, and mode 1 adds quality, subtitle, audio, episode and score labels. All item views
 * share four listener instances that forward clicks, focus gains and key presses to RvItemListener
 * objects; focus also scales the card and marks its title selected. When selectable is true, a
 * long press toggles select mode and back leaves it, and each switch rebinds every row so the
 * checkboxes show or hide. While binding near the end of the list, the adapter asks a
 * PreloadListener for more data once VodManager reports both scans done.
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
import com.datas.Movie_list;
import com.rendara.R;
import com.rendara.utils.HostUtil;

import java.util.ArrayList;

import util.StringHelper;
import listeners.RvItemListener;
import utils.AppMain;
import utils.EXUtils;
import app.VodManager;

public final class VodAdapter
extends RecyclerView.Adapter {
    /**
     * Movie_list entries; getItemCount reads the size directly, so this list must not be null.
     */
    public ArrayList movies;
    public PreloadListener preloadListener;
    public ArrayList rvItemListeners;
    /**
     * Cleared every time select mode is switched on or off.
     */
    public ArrayList selectedItems;
    public boolean selectMode;
    /**
     * Gates select mode; the constructor sets it false, so long press and back do nothing special
     * until it is set true.
     */
    public boolean selectable;
    /**
     * Top margin in pixels, read from tag_margin_top, that is applied to qualityTag when hasTag is
     * set during bind.
     */
    public int itemMarginTop;

    public LayoutInflater inflater;

    public RecyclerView recyclerView;
    /**
     * Stays -1 until setSelection focuses a row.
     */
    public int focusedPosition;
    public int count;
    /**
     * Kept equal to the size of rvItemListeners by the add and delete methods; the dispatch loops
     * use it as their bound.
     */
    public int listenerCount;

    /**
     * Holder of the row last focused or selected; it can be null when that row is not laid out.
     */
    public VodViewHolder currentHolder;
    /**
     * The value 0 or 2 picks that item layout, and any other value uses the mode 1 layout; tags
     * are bound only when it is exactly 1.
     */
    public int layoutMode;
    public VodClickListener clickListener;

    public VodFocusListener focusListener;
    public VodKeyListener keyListener;
    public VodLongClickListener longClickListener;

    public VodAdapter(RecyclerView recyclerView) {
        this.movies = new ArrayList();
        this.layoutMode = 0;
        this.selectMode = false;
        this.selectedItems = new ArrayList();
        this.recyclerView = recyclerView;
        ViewGroup parent = (ViewGroup)recyclerView.getParent();
        this.inflater = LayoutInflater.from(recyclerView.getContext());
        VodClickListener oldClickListener = this.clickListener;
        if (oldClickListener != null) {
            oldClickListener.adapter = null;
            this.clickListener = null;
        }
        VodKeyListener oldKeyListener = this.keyListener;
        if (oldKeyListener != null) {
            oldKeyListener.adapter = null;
            this.keyListener = null;
        }
        VodFocusListener oldFocusListener = this.focusListener;
        if (oldFocusListener != null) {
            oldFocusListener.adapter = null;
            this.focusListener = null;
        }
        VodLongClickListener oldLongClickListener = this.longClickListener;
        if (oldLongClickListener != null) {
            oldLongClickListener.adapter = null;
            this.longClickListener = null;
        }
        // Fresh listener instances are tied to this adapter. layoutMode ends as 1, whatever was
        // set earlier in the constructor.
        this.clickListener = new VodClickListener(this);
        this.keyListener = new VodKeyListener(this);
        this.focusListener = new VodFocusListener(this);
        this.longClickListener = new VodLongClickListener(this);
        this.rvItemListeners = new ArrayList();
        this.focusedPosition = -1;
        this.layoutMode = 1;
        this.selectable = false;
        this.itemMarginTop = (int)AppMain.res().getDimension(R.dimen.tag_margin_top);
    }

    /**
     * Skips null and duplicates; the count rises only when the list really grows.
     */
    public void addRvItemListener(RvItemListener object) {
        if (object == null) return;
        ArrayList arrayList = this.rvItemListeners;
        if (arrayList == null) return;
        if (arrayList.indexOf(object) >= 0) return;
        this.rvItemListeners.add(object);
        ++this.listenerCount;
    }

    /**
     * Only an entry that is present is removed and counted down, which keeps listenerCount in step
     * with the list.
     */
    public void delVodKindListener(RvItemListener object) {
        if (object == null) return;
        ArrayList arrayList = this.rvItemListeners;
        if (arrayList == null) return;
        if (arrayList.indexOf(object) < 0) return;
        this.rvItemListeners.remove(object);
        --this.listenerCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        VodViewHolder holder = (VodViewHolder)viewHolder;
        Movie_list movie_list = (Movie_list)this.movies.get(n);
        // The poster URL is the current VOD host followed directly by the movie's picture path,
        // with no separator added.
        Glide.with(holder.itemView.getContext()).load(HostUtil.Ins().getCurVodHost() + movie_list.getVod_pic()).placeholder(R.drawable.default_poster).error(R.drawable.default_poster).into(holder.poster);
        holder.title.setText(movie_list.getName());
        holder.setSelectedState(false);
        if (this.layoutMode == 1) {
            String[] versions = movie_list.getVVersions();
            int n2 = versions == null ? 0 : versions.length;
            // All three tags are hidden first, because a recycled holder may still show an earlier
            // movie's tags.
            holder.subtitleTag.setVisibility(View.GONE);
            holder.audioTag.setVisibility(View.GONE);
            holder.qualityTag.setVisibility(View.GONE);
            if (n2 > 0) {
                boolean hasTag = false;
                for (int i = 0; i < n2; ++i) {
                    String version = versions[i];
                    // 4k and 1080p, in any case, put the upper-cased text into qualityTag (1080p
                    // shows 1080P) without setting hasTag; a later quality match overwrites an
                    // earlier one.
                    if (!version.equalsIgnoreCase("4k") && !version.equalsIgnoreCase("1080p")) {
                        // The first two escaped literals must match the whole version string,
                        // ignoring case, while the third only has to appear inside it. Each such
                        // match shows its tag and sets hasTag, and any other version is skipped.
                        if (version.equalsIgnoreCase("\u84dd\u5149")) {
                            holder.qualityTag.setText(R.string.blu_ray);
                            holder.qualityTag.setVisibility(View.VISIBLE);
                        } else {
                            if (version.equalsIgnoreCase("\u5b57\u5e55")) {
                                holder.subtitleTag.setText(R.string.sub);
                                holder.subtitleTag.setVisibility(View.VISIBLE);
                            } else {
                                if (!version.contains("\u97f3\u8f68")) {
                                    continue;
                                }
                                holder.audioTag.setText(R.string.audio);
                                holder.audioTag.setVisibility(View.VISIBLE);
                            }
                            hasTag = true;
                        }
                    } else {
                        holder.qualityTag.setText(version.toUpperCase());
                        holder.qualityTag.setVisibility(View.VISIBLE);
                    }
                }
                // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT. With no subtitle tag the audio tag
                // moves to the right edge; otherwise the rule is removed.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.audioTag.getLayoutParams();
                if (holder.subtitleTag.getVisibility() == View.GONE) {
                    layoutParams.addRule(11);
                } else {
                    layoutParams.removeRule(11);
                }
                holder.audioTag.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)holder.qualityTag.getLayoutParams();
                // qualityTag moves down by itemMarginTop only when hasTag was set, so it sits
                // below the other tags.
                marginLayoutParams.topMargin = hasTag ? this.itemMarginTop : 0;
                holder.qualityTag.setLayoutParams(marginLayoutParams);
            }
            // Series with more than one episode show episode text instead of a score. Example:
            // serial 5 of total 12 formats gxz_fmt with 5; serial 12 of 12 formats ywj with 12.
            int total = movie_list.getVod_total();
            if (total > 1) {
                int n4 = movie_list.getVod_serial();
                String episode = n4 < total ? holder.itemView.getContext().getString(R.string.gxz_fmt, n4) : holder.itemView.getContext().getString(R.string.ywj, total);
                holder.episodeText.setText(episode);
                holder.episodeText.setVisibility(View.VISIBLE);
                holder.scoreText.setVisibility(View.GONE);
            } else {
                holder.episodeText.setVisibility(View.GONE);
                String score = movie_list.getVod_score();
                if (!TextUtils.isEmpty(score)) {
                    holder.scoreText.setVisibility(View.VISIBLE);
                    // Whole-number scores gain a decimal, so 8 shows as 8.0 while 7.5 stays 7.5;
                    // an empty score hides the label.
                    String text = !score.contains(".") ? StringHelper.concat(score, ".0") : score;
                    holder.scoreText.setText(text);
                } else {
                    holder.scoreText.setVisibility(View.GONE);
                }
            }
        }
        View itemView = holder.itemView;
        if (itemView != null) {
            itemView.setOnClickListener(this.clickListener);
            holder.itemView.setOnFocusChangeListener(this.focusListener);
            holder.itemView.setOnKeyListener(this.keyListener);
            holder.itemView.setOnLongClickListener(this.longClickListener);
        }
        // Each bind in select mode resets the checkbox to unchecked, so a full rebind clears all
        // ticks.
        if (this.selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (this.preloadListener == null) return;
        // Preloading starts within 40 rows of the end. Example: with 100 items, binding position
        // 60 gives 40 and fires, while position 59 gives 41 and returns. It can fire on every
        // qualifying bind.
        if (this.getItemCount() - n > 40) return;
        if (!VodManager.getInstance().isScanMoviesDone()) return;
        if (!VodManager.getInstance().isScanServerDone()) return;
        this.preloadListener.onPreload();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // The viewType argument is overwritten; the layout follows layoutMode alone, and any value
        // other than 0 or 2 uses item_vod_mode1.
        n = this.layoutMode;
        if (n == 0) {
            return new VodViewHolder(this.inflater.inflate(R.layout.item_vod_mode0, viewGroup, false), this);
        }
        if (n == 2) {
            return new VodViewHolder(this.inflater.inflate(R.layout.item_vod_mode2, viewGroup, false), this);
        }
        return new VodViewHolder(this.inflater.inflate(R.layout.item_vod_mode1, viewGroup, false), this);
    }

    public void setOnPreloadListener(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;
    }

    /**
     * Negative positions are ignored, as are positions at or beyond count. If the row is laid out,
     * it is focused and its title marked selected at once. Otherwise the list scrolls, and a
     * posted runnable retries the lookup after layout and does nothing if the row is still
     * missing.
     */
    public final void setSelection(final int n) {
        if (n >= 0) {
            if (n >= this.count) return;
            this.currentHolder = (VodViewHolder)this.recyclerView.findViewHolderForAdapterPosition(n);
            if (this.currentHolder == null) {
                this.recyclerView.scrollToPosition(n);
                this.recyclerView.post(new Runnable(){

                    @Override
                    public final void run() {
                        VodAdapter.this.currentHolder = (VodViewHolder)VodAdapter.this.recyclerView.findViewHolderForAdapterPosition(n);
                        VodViewHolder vodViewHolder = VodAdapter.this.currentHolder;
                        if (vodViewHolder == null) {
                            return;
                        }
                        VodAdapter.this.focusedPosition = n;
                        EXUtils.focusV(vodViewHolder.itemView, true, true);
                        vodViewHolder.setSelectedState(true);
                    }
                });
                return;
            }
            this.focusedPosition = n;
            EXUtils.focusV(this.currentHolder.itemView, true, true);
            this.currentHolder.setSelectedState(true);
        }
    }

    @Override
    public final int getItemCount() {
        return this.movies.size();
    }

    public interface PreloadListener {
        void onPreload();
    }

    public static final class VodClickListener
    implements View.OnClickListener {
        public VodAdapter adapter;

        public VodClickListener(VodAdapter vodAdapter) {
            this.adapter = vodAdapter;
        }

        @Override
        public final void onClick(View view) {
            VodAdapter vodAdapter = this.adapter;
            if (vodAdapter == null) {
                return;
            }
            try {
                // The position is RecyclerView.NO_POSITION (-1) when the view is not a current
                // child, and listeners receive it as is. An exception from one listener skips the
                // rest and is only printed.
                int position = vodAdapter.recyclerView.getChildAdapterPosition(view);
                int n2 = this.adapter.listenerCount;
                for (int i = 0; i < n2; ++i) {
                    ((RvItemListener)this.adapter.rvItemListeners.get(i)).onItemClick(view, position);
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static final class VodFocusListener
    implements View.OnFocusChangeListener {
        public VodAdapter adapter;

        public VodFocusListener(VodAdapter vodAdapter) {
            this.adapter = vodAdapter;
        }

        @Override
        public final void onFocusChange(View view, boolean bl) {
            VodAdapter vodAdapter = this.adapter;
            if (vodAdapter == null) {
                return;
            }
            try {
                // currentHolder follows focus, so setSelection and focus changes share the same
                // field.
                int n = vodAdapter.recyclerView.getChildAdapterPosition(view);
                VodAdapter current = this.adapter;
                current.currentHolder = (VodViewHolder)current.recyclerView.findViewHolderForAdapterPosition(n);
                VodViewHolder holder = this.adapter.currentHolder;
                if (holder != null) {
                    holder.setSelectedState(bl);
                }
                if (bl) {
                    int n2 = this.adapter.listenerCount;
                    for (int i = 0; i < n2; ++i) {
                        ((RvItemListener)this.adapter.rvItemListeners.get(i)).onItemSelected(view, n);
                    }
                    // Gaining focus grows the card 5% wider and 10% taller over 250 ms, and losing
                    // focus runs the reverse back to 1.0. Listeners hear only gains, and any
                    // exception is swallowed.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.1f});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250L);
                    animatorSet.play(scaleX).with(scaleY);
                    animatorSet.start();
                } else {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.05f, 1.0f});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.1f, 1.0f});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250L);
                    animatorSet.play(scaleX).with(scaleY);
                    animatorSet.start();
                }
            }
            catch (Exception exception) {
                // ignored
            }
        }

    }

    public static final class VodKeyListener
    implements View.OnKeyListener {
        public VodAdapter adapter;

        public VodKeyListener(VodAdapter vodAdapter) {
            this.adapter = vodAdapter;
        }

        @Override
        public final boolean onKey(View view, int n, KeyEvent keyEvent) {
            // Acts on every action except ACTION_UP, so both the initial down and repeated events
            // reach listeners.
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                VodAdapter vodAdapter = this.adapter;
                if (vodAdapter != null) {
                    // back key leaves select mode
                    if (n == KeyEvent.KEYCODE_BACK) {
                        // Back exits select mode only when selectable is also true; otherwise it
                        // falls through to the listeners like any other key.
                        boolean selectMode = vodAdapter.selectMode;
                        if (selectMode && vodAdapter.selectable) {
                            vodAdapter.selectMode = !selectMode;
                            vodAdapter.selectedItems.clear();
                            VodAdapter current = this.adapter;
                            // Rebinding all rows hides the checkboxes again, and returning true
                            // stops back from being handled further.
                            current.notifyItemRangeChanged(0, current.getItemCount());
                            return true;
                        }
                    }
                    try {
                        int position = vodAdapter.recyclerView.getChildAdapterPosition(view);
                        int n2 = this.adapter.listenerCount;
                        for (int i = 0; i < n2; ++i) {
                            ((RvItemListener)this.adapter.rvItemListeners.get(i)).onItemKey(view, position, keyEvent, n);
                        }
                    }
                    catch (Exception exception) {
                        // ignored
                    }
                }
            }
            // Returns false in every other case, so listeners observe keys without consuming them.
            return false;
        }

    }

    public static final class VodLongClickListener
    implements View.OnLongClickListener {
        public VodAdapter adapter;

        public VodLongClickListener(VodAdapter vodAdapter) {
            this.adapter = vodAdapter;
        }

        @Override
        public final boolean onLongClick(View view) {
            if (this.adapter == null) {
                return true;
            }
            try {
                // When not selectable, the press is left unconsumed by returning false. Otherwise
                // select mode flips, picks are cleared and all rows rebind to show or hide their
                // checkboxes.
                if (!this.adapter.selectable) return false;
                this.adapter.selectMode = !this.adapter.selectMode;
                this.adapter.selectedItems.clear();
                this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount());
                return true;
            }
            catch (Exception exception) {
                return true;
            }
        }
    }

    public static final class VodViewHolder
    extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView title;
        public CheckBox checkBox;
        public TextView episodeText;
        public TextView scoreText;
        public TextView subtitleTag;
        public TextView audioTag;
        public TextView qualityTag;

        public VodViewHolder(View view, VodAdapter vodAdapter) {
            super(view);
            CardView cardView = view.findViewById(R.id.cv);
            this.poster = view.findViewById(R.id.cover);
            this.title = view.findViewById(R.id.title);
            this.checkBox = view.findViewById(R.id.checkbox);

            // Tag, episode and score views are looked up only for layout mode 1 and stay null
            // otherwise; onBindViewHolder touches them only in that mode.
            if (vodAdapter.layoutMode != 1) {
                return;
            }
            this.subtitleTag = view.findViewById(R.id.sub_title);
            this.episodeText = view.findViewById(R.id.tv_view);
            this.audioTag = view.findViewById(R.id.audio_format);
            this.qualityTag = view.findViewById(R.id.rtbl);
            this.scoreText = view.findViewById(R.id.vod_score);
        }

        /**
         * Only the title's selected state changes here; the card itself is left as it is.
         */
        public final void setSelectedState(boolean bl) {
            this.title.setSelected(bl);
        }
    }

}
