/*
 * Shows the video list for one primary label: three horizontal filter rows (class, area, year)
 * above a six-column poster grid inside a consecutive scroller. onCreateView binds views and
 * adapters, then either sends message 1 or asks VodManager to scan kinds. Message 1 fills the
 * filter rows and sends message 5, which requests a page through VodManager; message 3 appends a
 * delivered page. Filter clicks clear the cached movie lists and the NEW_VOD_SP preferences, reset
 * page to 1 and call reloadMovies. D-pad handlers move focus between rows with focusRows, and
 * restoreFocus later finds the open row by its descendant focusability.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.VodManager;
import app.ui.adapter.AreaAdapter;
import app.ui.adapter.ClassAdapter;
import app.ui.adapter.LabelAdapter;
import app.ui.adapter.VodGridAdapter;

import listeners.EdgeListener;
import listeners.RvItemListener;

import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.datas.Area_all;
import com.datas.Class_all;
import com.datas.Movie_list;
import com.datas.Primary_label;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.rendara.utils.Utils;
import com.zalvetor.DetailActivity;
import com.cr.views.MRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import base.BaseFragment;

import listeners.BackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import utils.AppMain;
import utils.EXUtils;

public final class VodListFragment extends BaseFragment {
    /**
     * Holds the getZh value of the chosen class. Message 1 sets it to the not-limited placeholder
     * at index 0, and every page request and summary line uses it.
     */
    public String selectedClass;
    public Primary_label primaryLabel;
    public RecyclerView classList, areaList, yearList;
    public LinearLayout classLayout, areaLayout, yearLayout;
    public ClassAdapter classAdapter;
    public VodGridAdapter movieAdapter;
    public TextView titleText, areaLabel, yearLabel;
    public TextView summaryText;
    public View rootView;
    public MainFragment2 callback;
    public ConsecutiveScrollerLayout scrollLayout;
    public MRecyclerView movieList;
    public LinearLayout movieLayout;
    public Space spacer;
    public AVLoadingIndicatorView loadingView;
    public AreaAdapter areaAdapter;
    public LabelAdapter yearAdapter;
    /**
     * Message 1 rebuilds this as the not-limited label, the last ten years and a final before-2016
     * entry; the year adapter holds this same list object.
     */
    public ArrayList<String> yearOptions = new ArrayList<>();
    /**
     * Starts true and is cleared only in onResume, so page deliveries (message 3) that arrive
     * before the first resume or after onStop are dropped.
     */
    public boolean paused = true;
    /**
     * One-based number of the next page to request. Filter clicks and UP on the class row reset it
     * to 1, and both load-more paths increment it before calling initCkindMovies.
     */
    public int page = 1;
    public DBMgr dbMgr = DBMgr.Ins();
    /**
     * Index 0 is the area filter and index 1 the year filter; both are sent with every page
     * request and shown in the summary.
     */
    public String[] selectedFilters;
    public String allLabel = AppMain.ctx().getString(R.string.not_limited);
    /**
     * Every left-edge handler casts this to BackListener, so it must implement that interface
     * whenever focus can reach a left edge.
     */
    public EdgeListener edgeListener;
    /**
     * Built in a field initializer, so it exists before the constructor body runs.
     */
    public FragmentHandler handler = new FragmentHandler(this);

    public VodListFragment(Primary_label primaryLabel, MainFragment2 callback, EdgeListener edgeListener) {
        this.primaryLabel = primaryLabel;
        this.callback = callback;
        // allLabel is a field initializer and is already set here, so both filters start as
        // not-limited.
        this.selectedFilters = new String[]{this.allLabel, this.allLabel};
        this.edgeListener = edgeListener;
    }

    /**
     * Moves focus from one filter row to another. The row being left loses focusability, so only
     * one row is open at a time, which restoreFocus relies on. The target row is made focusable
     * and a LayoutFocusRunnable is posted to it, so its selection is restored after the current
     * key event has been handled. Callers pass only the target row's adapter and null for the
     * other two.
     */
    public final void focusRows(LinearLayout fromLayout, RecyclerView fromList, LinearLayout toLayout, RecyclerView toList, ClassAdapter classAdapter, LabelAdapter labelAdapter, AreaAdapter areaAdapter) {
        // Block focus inside the row being left (FOCUS_BLOCK_DESCENDANTS)
        if (fromLayout != null && fromList != null) {
            EXUtils.focusV(fromLayout, false, false);
            EXUtils.focusV(fromList, false, false);
            fromLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        // Open the target row and restore its selection once it is laid out
        if (toLayout != null && toList != null) {
            EXUtils.focusV(toLayout, true, false);
            toLayout.post(new LayoutFocusRunnable(toLayout, classAdapter, labelAdapter, areaAdapter));
        }

    }

    /**
     * Restarts the grid for the current filters. The summary is rebuilt without a count (message 3
     * adds one when a page arrives), the adapter's list is emptied and replaced, the grid is
     * hidden behind the loading indicator, and message 5 requests a page. Callers reset page to 1
     * first, so the request is for the first page.
     */
    public final void reloadMovies() {
        String summary = this.titleText.getText().toString() + "　" + this.primaryLabel.getTypeName() + "-" + this.selectedClass + "　　" + this.areaLabel.getText().toString() + "　" + this.selectedFilters[0] + "　　" + this.yearLabel.getText().toString() + "　" + this.selectedFilters[1] + "　　";
        this.summaryText.setText(summary);
        VodGridAdapter adapter = this.movieAdapter;
        if (adapter.items != null) {
            adapter.items.clear();
            // A new empty list and an itemCount of 0 let notifyDataSetChanged draw an empty grid;
            // message 3 appends later pages to this list.
            adapter.items = new ArrayList<>();
            adapter.itemCount = adapter.items.size();
        }

        adapter.notifyDataSetChanged();
        this.movieList.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        Utils.sendMsg(this.handler, 5);
    }

    /**
     * Gives focus back to whichever part of the screen was last open. The class, area and year
     * rows are checked in that order, and if none of them is open the grid is treated as active.
     * Nothing is posted for a row or grid with no items.
     */
    public final void restoreFocus() {
        ViewGroup layout = this.classLayout;
        // Before onCreateView has bound the views there is nothing to refocus.
        if (layout == null) {
            return;
        }

        // The row whose descendants may take focus (FOCUS_AFTER_DESCENDANTS) gets its selection back
        if (layout.getDescendantFocusability() == 262144) {
            if (this.classAdapter.itemCount > 0) {
                // The second argument selects the row: 0 for class, 1 for area, 2 for year.
                this.classList.post(new SelectionRunnable(this, 0));
            }

        } else if (this.areaLayout.getDescendantFocusability() == 262144) {
            if (this.areaAdapter.itemCount > 0) {
                this.areaList.post(new SelectionRunnable(this, 1));
            }

        } else if (this.yearLayout.getDescendantFocusability() == 262144) {
            if (this.yearAdapter.itemCount > 0) {
                this.yearList.post(new SelectionRunnable(this, 2));
            }

        } else {
            if (this.movieAdapter.itemCount > 0) {
                // Reselects the movie position last recorded by MovieItemListener.onItemSelected.
                this.movieList.post(new Runnable() {
                    @Override
                    public final void run() {
                        VodGridAdapter adapter = movieAdapter;
                        adapter.setSelection(adapter.selectedPosition);
                    }
                });
            }

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_vod_list, container, false);
        }

        if (this.scrollLayout == null) {
            this.scrollLayout = this.rootView.findViewById(R.id.sl_vod_list);
        }

        if (this.movieLayout == null) {
            this.movieLayout = this.rootView.findViewById(R.id.ll_vod_result_overview);
        }

        if (this.titleText == null) {
            this.titleText = this.rootView.findViewById(R.id.tv_live_flag);
            this.titleText.setText(AppMain.ctx().getString(R.string.movie_title));
        }

        if (this.areaLabel == null) {
            this.areaLabel = this.rootView.findViewById(R.id.tv_area);
            this.areaLabel.setText(AppMain.ctx().getString(R.string.area));
        }

        if (this.yearLabel == null) {
            this.yearLabel = this.rootView.findViewById(R.id.tv_year);
            this.yearLabel.setText(AppMain.ctx().getString(R.string.year));
        }

        // The dimension is truncated to whole pixels, and all three filter adapters use it.
        int itemLength = (int) this.getActivity().getResources().getDimension(R.dimen.filter_item_length);
        if (this.classLayout == null) {
            this.classLayout = this.rootView.findViewById(R.id.ll_class);
        }

        if (this.classList == null) {
            this.classList = this.rootView.findViewById(R.id.rv_class);
            // Orientation 0 is horizontal; the area and year rows use the same setup.
            this.classList.setLayoutManager(new LinearLayoutManager(this.getActivity(), 0, false));
            this.classAdapter = new ClassAdapter(itemLength);
            this.classList.setAdapter(this.classAdapter);
        }

        if (this.areaLayout == null) {
            this.areaLayout = this.rootView.findViewById(R.id.ll_area);
        }

        if (this.areaList == null) {
            this.areaList = this.rootView.findViewById(R.id.rv_area);
            this.areaList.setLayoutManager(new LinearLayoutManager(this.getActivity(), 0, false));
            this.areaAdapter = new AreaAdapter(itemLength);
            this.areaList.setAdapter(this.areaAdapter);
        }

        if (this.yearLayout == null) {
            this.yearLayout = this.rootView.findViewById(R.id.ll_year);
        }

        if (this.yearList == null) {
            this.yearList = this.rootView.findViewById(R.id.rv_year);
            this.yearList.setLayoutManager(new LinearLayoutManager(this.getActivity(), 0, false));
            this.yearAdapter = new LabelAdapter(itemLength);
            this.yearList.setAdapter(this.yearAdapter);
        }

        if (this.summaryText == null) {
            this.summaryText = this.rootView.findViewById(R.id.tv_vod_overview);
            // The first summary shows not-limited for class, area and year until reloadMovies or a
            // page arrival rewrites it.
            this.summaryText.setText(this.titleText.getText().toString() + "　" + this.primaryLabel.getTypeName() + "-" + AppMain.ctx().getString(R.string.not_limited) + "　" + this.areaLabel.getText().toString() + "　" + AppMain.ctx().getString(R.string.not_limited) + "　" + this.yearLabel.getText().toString() + "　" + AppMain.ctx().getString(R.string.not_limited) + "　");
        }

        if (this.movieList == null) {
            this.movieList = this.rootView.findViewById(R.id.rv_movie_list);
            // The key handlers below depend on six columns: positions 0 to 5 form the top row,
            // multiples of 6 form the left column, and 12 items make two rows.
            this.movieList.setLayoutManager(new GridLayoutManager(this.getActivity(), 6));
            this.movieAdapter = new VodGridAdapter(this.movieList);
            this.movieList.setAdapter(this.movieAdapter);
            // Keeps the adapter's selection in step with the item the grid reports as focused.
            this.movieList.addChangeItemFocusListener(new FocusListener(this));
        }

        if (this.spacer == null) {
            this.spacer = this.rootView.findViewById(R.id.view_bottom_spacing);
        }

        if (this.loadingView == null) {
            this.loadingView = this.rootView.findViewById(R.id.main_request_progress);
        }

        this.classAdapter.addRvItemListener(new ClassItemListener(this));
        this.areaAdapter.addRvItemListener(new AreaItemListener(this));
        this.yearAdapter.addRvItemListener(new YearItemListener(this));
        this.movieAdapter.addRvItemListener(new MovieItemListener(this));
        this.scrollLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
        });
        this.movieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load-more by scrolling. When the last visible position equals the last item
                // index and VodManager reports the previous load done, page is incremented and the
                // next page is requested. For example, with 18 items, reaching position 17 after
                // page 1 requests page 2.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int itemCount = layoutManager.getItemCount();
                    // Load the next page once the last item is visible
                    if (layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
                        VodManager.getInstance().isInitCkindMoviesDone();
                        if (VodManager.getInstance().isInitCkindMoviesDone()) {
                            ++page;
                            VodManager.getInstance().initCkindMovies(primaryLabel.getType_id(), selectedClass, getContext(), handler, page, selectedFilters);
                        }
                    }

                }
            }
        });
        int parentId = -4;
        // If the database already holds kinds under parent id -4, message 1 fills the filter rows
        // at once. Otherwise VodManager is asked to scan kinds from the server and is given this
        // fragment's handler.
        List kinds = this.dbMgr.queryVodKindsForPid(parentId);
        if (kinds != null && kinds.size() > 0) {
            Utils.sendMsg(this.handler, 1);
        } else {
            VodManager.getInstance().scanMediaKindsForServer(this.getActivity(), this.handler);
        }

        this.movieAdapter.setOnPreloadListener(new PreloadListener());
        return this.rootView;
    }

    @Override
    public final void onResume() {
        // Clears paused so page deliveries are accepted again, then returns focus to the open row
        // or the grid.
        super.onResume();
        this.paused = false;
        this.restoreFocus();
    }

    @Override
    public final void onStop() {
        // paused is set in onStop, not onPause, so message 3 is still handled between those two
        // callbacks.
        super.onStop();
        this.paused = true;
    }

    /**
     * Dispatches message codes 1 (fill filters), 3 (append page) and 5 (request page); other codes
     * are ignored. It uses the looper of the thread that created it.
     */
    public static final class FragmentHandler extends Handler {
        public VodListFragment owner;

        public FragmentHandler(VodListFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message msg) {
            VodListFragment parent = this.owner;
            if (parent == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Class row: a not-limited placeholder comes first, then the label's classes
                    // are copied into a new list.
                    ArrayList<Class_all> kinds = new ArrayList<>();
                    kinds.add(new Class_all(owner.getString(R.string.not_limited), owner.getString(R.string.not_limited), owner.getString(R.string.not_limited)));
                    kinds.addAll(owner.primaryLabel.getType_extend().getClass_all());

                    List<Area_all> area_all = owner.primaryLabel.getType_extend().getArea_all();
                    ArrayList<Area_all> areas = new ArrayList<>();
                    areas.addAll(area_all);
                    // The placeholder goes into the copy, so the label's own area list is not
                    // changed; both rows start with the placeholder at index 0.
                    areas.add(0, new Area_all(owner.getString(R.string.not_limited), owner.getString(R.string.not_limited), owner.getString(R.string.not_limited)));
                    ClassAdapter classAdapter = owner.classAdapter;
                    if (classAdapter.classes != null) {
                        classAdapter.classes.clear();
                        classAdapter.classes = null;
                    }
                    classAdapter.classes = kinds;
                    classAdapter.itemCount = classAdapter.classes.size();
                    // Selection and focus return to the placeholder, which matches the
                    // selectedClass value set below.
                    classAdapter.selectedPosition = 0;
                    classAdapter.focusedPosition = 0;
                    classAdapter.notifyDataSetChanged();

                    AreaAdapter areaAdapter = owner.areaAdapter;
                    if (areaAdapter.areas != null) {
                        areaAdapter.areas.clear();
                        areaAdapter.areas = null;
                    }
                    areaAdapter.areas = areas;
                    areaAdapter.itemCount = areaAdapter.areas.size();
                    areaAdapter.selectedPosition = 0;
                    areaAdapter.focusedPosition = 0;
                    areaAdapter.notifyDataSetChanged();
                    owner.selectedClass = kinds.get(0).getZh();
                    owner.yearOptions = new ArrayList<>(12);
                    owner.yearOptions.add(owner.allLabel);
                    // Field 1 is Calendar.YEAR. For year Y the loop adds Y down to Y-9, so with
                    // the placeholder and the final entry the list has twelve items.
                    int currentYear = Calendar.getInstance().get(1);

                    // The last ten years, newest first
                    for (int i = 0; i < 10; ++i) {
                        owner.yearOptions.add(String.valueOf(currentYear - i));
                    }

                    owner.yearOptions.add(AppMain.ctx().getString(R.string.before2016));
                    LabelAdapter yearAdapter = owner.yearAdapter;
                    // The adapter shares the yearOptions list itself; a year click reads the label
                    // text from the view holder, not from this list.
                    yearAdapter.labels = owner.yearOptions;
                    yearAdapter.itemCount = yearAdapter.labels.size();
                    yearAdapter.focusPosition = 0;
                    yearAdapter.selectedPosition = 0;
                    yearAdapter.notifyDataSetChanged();
                    // With the rows filled, message 5 requests movies for the current page and
                    // filters.
                    Utils.sendMsg(parent.handler, 5);
                    break;
                case 3:
                    Bundle data = msg.getData();
                    // Pages that arrive without data or while paused are discarded, not queued.
                    if (data == null || parent.paused) {
                        return;
                    }

                    String key = parent.getString(R.string.extra_movie_object);
                    // The page arrives as a parcelable list under the extra_movie_object string
                    // key.
                    List movies = data.getParcelableArrayList(key);
                    if (movies == null) {
                        return;
                    }

                    if (owner.movieAdapter != null) {
                        VodGridAdapter adapter = owner.movieAdapter;
                        adapter.items.addAll(movies);
                        adapter.itemCount = adapter.items != null ? adapter.items.size() : 0;
                        // Insertion starts at the old size: 18 items plus a page of 18 notifies 18
                        // new items starting at position 18.
                        adapter.notifyItemRangeInserted(adapter.items.size() - movies.size(), movies.size());
                        owner.loadingView.setVisibility(View.GONE);
                        owner.movieList.setVisibility(View.VISIBLE);
                        // Total count from NEW_VOD_SP under typeId_class_filter_size; for example,
                        // type 2 and class X give the key 2_X_filter_size. The value is 0 when
                        // absent, as it is after a filter click clears that preference file.
                        int filterSize = SPUtils.getInstance("NEW_VOD_SP").getInt(owner.primaryLabel.getType_id() + "_" + owner.selectedClass + "_" + "filter_size", 0);
                        owner.summaryText.setText(owner.titleText.getText().toString() + "　" + owner.primaryLabel.getTypeName() + "-" + owner.selectedClass + "　　" + owner.areaLabel.getText().toString() + "　" + owner.selectedFilters[0] + "　　" + owner.yearLabel.getText().toString() + "　" + owner.selectedFilters[1] + "　　" + String.format(owner.getString(R.string.movie_overview), filterSize));
                    }
                    break;
                case 5:
                    // Requests the current page for the selected class and both filters, passing
                    // this fragment's handler.
                    int typeId = this.owner.primaryLabel.getType_id();
                    VodManager.getInstance().initCkindMovies(typeId, this.owner.selectedClass, this.owner.getContext(), this.owner.handler, this.owner.page, this.owner.selectedFilters);
                    break;
            }
        }
    }

    /**
     * Forwards the grid's focus-change callback to the adapter's setSelection; it does nothing
     * when owner is null.
     */
    public static final class FocusListener implements MRecyclerView.ChangeItemFocusListener {
        public VodListFragment owner;

        public FocusListener(VodListFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void changeItemFocus(int position) {
            VodListFragment parent = this.owner;
            if (parent == null) {
                return;
            }

            VodGridAdapter adapter = parent.movieAdapter;
            if (adapter != null) {
                adapter.setSelection(position);
            }

        }
    }

    /**
     * Handles the class row. A click changes the class and reloads, keys move to the area row or
     * leave the overlay, and selection events track the focused index for the left-edge check.
     */
    public static final class ClassItemListener implements RvItemListener {
        public VodListFragment owner;

        public ClassItemListener(VodListFragment owner) {
            this.owner = owner;
        }

        /**
         * Moves the highlight to the clicked holder, clears the stored lists and the NEW_VOD_SP
         * values, resets page to 1 and reloads with the new class.
         * findViewHolderForAdapterPosition returns null for a position that is not laid out, and
         * then no holder is highlighted.
         */
        @Override
        public final void onItemClick(View view, int position) {
            if (owner == null) {
                return;
            }
            ClassAdapter adapter = owner.classAdapter;
            if (adapter.currentHolder != null) {
                adapter.currentHolder.setHighlight(adapter, false);
            }

            adapter.selectedPosition = position;
            if (position >= 0) {
                adapter.currentHolder = (ClassAdapter.ClassViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
            }

            if (adapter.currentHolder != null) {
                adapter.currentHolder.setHighlight(adapter, true);
            }

            // Clearing both stores before reloadMovies means the new request and its summary count
            // start with no saved lists or counts.
            DBMgr.Ins().delAllMovieLists();
            SPUtils.getInstance("NEW_VOD_SP").clear();
            owner.page = 1;
            Class_all selected = null;
            if (adapter.itemCount > 0 && position < adapter.itemCount && position >= 0) {
                selected = adapter.classes.get(position);
            }

            owner.selectedClass = selected.getZh();
            selected.toString();
            owner.reloadMovies();
        }

        @Override
        public final void onItemLongClick(View view, int position) {
        }

        @Override
        public final void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (this.owner == null) {
                return;
            }

            switch (keyCode) {
                // UP from the class row clears the same stores, resets page and asks MainFragment2
                // to hide the overlay.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.owner.callback != null) {
                        DBMgr.Ins().delAllMovieLists();
                        SPUtils.getInstance("NEW_VOD_SP").clear();
                        this.owner.page = 1;
                        this.owner.callback.hideOverlay();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN opens the area row; only the area adapter is passed, so its selection
                    // is the one restored.
                    this.owner.focusRows(this.owner.classLayout, this.owner.classList, this.owner.areaLayout, this.owner.areaList, null, null, this.owner.areaAdapter);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT reaches the edge listener only from the first item, using the
                    // focusedPosition kept by onItemSelected.
                    if (this.owner.classAdapter.focusedPosition == 0 && this.owner.edgeListener != null) {
                        ((BackListener) this.owner.edgeListener).onLeftEdge();
                    }
            }

        }

        @Override
        public final void onItemSelected(View view, int position) {
            // Records the focused index for the LEFT test.
            this.owner.classAdapter.focusedPosition = position;
        }

        @Override
        public final void release() {
            // Drops the fragment reference, after which the click and key callbacks return early.
            this.owner = null;
        }
    }

    /**
     * Handles the area row like the class row, except that a click writes the chosen area into
     * selectedFilters[0] and UP goes back to the class row.
     */
    public static final class AreaItemListener implements RvItemListener {
        public VodListFragment owner;

        public AreaItemListener(VodListFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if (this.owner == null) {
                return;
            }

            AreaAdapter adapter = this.owner.areaAdapter;
            if (adapter.currentHolder != null) {
                adapter.currentHolder.setHighlight(adapter, false);
            }

            adapter.selectedPosition = position;
            if (position >= 0) {
                adapter.currentHolder = (AreaAdapter.AreaViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
            }

            if (adapter.currentHolder != null) {
                adapter.currentHolder.setHighlight(adapter, true);
            }

            DBMgr.Ins().delAllMovieLists();
            SPUtils.getInstance("NEW_VOD_SP").clear();
            this.owner.page = 1;
            Area_all selected = null;
            if (adapter.itemCount > 0 && position < adapter.itemCount && position >= 0) {
                selected = adapter.areas.get(position);
            }

            this.owner.selectedFilters[0] = selected.getZh();
            this.owner.reloadMovies();
        }

        @Override
        public final void onItemLongClick(View view, int position) {
        }

        @Override
        public final void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (this.owner == null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // UP reopens the class row and DOWN the year row; each passes only the target
                    // row's adapter.
                    this.owner.focusRows(this.owner.areaLayout, this.owner.areaList, this.owner.classLayout, this.owner.classList, this.owner.classAdapter, null, null);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    this.owner.focusRows(this.owner.areaLayout, this.owner.areaList, this.owner.yearLayout, this.owner.yearList, null, this.owner.yearAdapter, null);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (this.owner.areaAdapter.focusedPosition == 0 && this.owner.edgeListener != null) {
                        ((BackListener) this.owner.edgeListener).onLeftEdge();
                    }
            }

        }

        @Override
        public final void onItemSelected(View view, int position) {
            this.owner.areaAdapter.focusedPosition = position;
        }

        @Override
        public final void release() {
            this.owner = null;
        }
    }

    /**
     * Handles the year row: the chosen year fills selectedFilters[1], and DOWN enters the poster
     * grid.
     */
    public static final class YearItemListener implements RvItemListener {
        public VodListFragment owner;

        public YearItemListener(VodListFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onItemClick(View view, int position) {
            // Unlike the other rows, the year value comes from the clicked holder's label text. If
            // that holder is not laid out, the stores are cleared and page is reset, but no reload
            // happens.
            if (this.owner == null) {
                return;
            }

            LabelAdapter adapter = this.owner.yearAdapter;
            if (adapter.focusedHolder != null) {
                adapter.focusedHolder.setHighlighted(adapter, false);
            }

            adapter = this.owner.yearAdapter;
            adapter.selectedPosition = position;
            if (position >= 0) {
                adapter.focusedHolder = (LabelAdapter.LabelHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
            }

            adapter = this.owner.yearAdapter;
            if (adapter.focusedHolder != null) {
                adapter.focusedHolder.setHighlighted(adapter, true);
            }

            DBMgr.Ins().delAllMovieLists();
            SPUtils.getInstance("NEW_VOD_SP").clear();
            this.owner.page = 1;
            LabelAdapter.LabelHolder holder = this.owner.yearAdapter.focusedHolder;
            if (holder == null) {
                return;
            }

            this.owner.selectedFilters[1] = holder.label.getText().toString();
            this.owner.reloadMovies();
        }

        @Override
        public final void onItemLongClick(View view, int position) {
        }

        @Override
        public final void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (this.owner == null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    this.owner.focusRows(this.owner.yearLayout, this.owner.yearList, this.owner.areaLayout, this.owner.areaList, null, null, this.owner.areaAdapter);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN enters the grid only when it has items. The bottom spacer is shown and
                    // the year row is closed. Then, on a later loop pass, the scroller brings the
                    // grid into view and selects the first poster.
                    VodGridAdapter movieAdapter = this.owner.movieAdapter;
                    if (movieAdapter != null && movieAdapter.itemCount > 0) {
                        this.owner.spacer.setVisibility(View.VISIBLE);
                        EXUtils.focusV(this.owner.yearLayout, false, false);
                        EXUtils.focusV(this.owner.yearList, false, false);
                        this.owner.yearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        this.owner.yearList.post(new Runnable() {
                            @Override
                            public final void run() {
                                VodListFragment parent = owner;
                                parent.scrollLayout.scrollToChild(parent.movieList);
                                owner.movieAdapter.setSelection(0);
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // This row keeps its focus index in focusPosition, which onItemSelected below
                    // writes.
                    if (this.owner.yearAdapter.focusPosition == 0 && this.owner.edgeListener != null) {
                        ((BackListener) this.owner.edgeListener).onLeftEdge();
                    }
            }

        }

        @Override
        public final void onItemSelected(View view, int position) {
            this.owner.yearAdapter.focusPosition = position;
        }

        @Override
        public final void release() {
            this.owner = null;
        }
    }

    /**
     * Handles the poster grid: a click opens the detail screen, and keys return to the year row,
     * load more, or reach the left edge.
     */
    public static final class MovieItemListener implements RvItemListener {
        public VodListFragment owner;

        public MovieItemListener(VodListFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onItemClick(View view, int position) {
            if (this.owner == null) {
                return;
            }

            VodGridAdapter adapter = this.owner.movieAdapter;

            // A position outside the list leaves the movie null
            Movie_list movie = null;
            try {
                movie = adapter.items.get(position);
            } catch (Exception e) {
            }

            // The movie, which may be null, is passed to DetailActivity as a parcelable under the
            // extra_movie_object key.
            Bundle bundle = new Bundle();
            bundle.putParcelable(this.owner.getString(R.string.extra_movie_object), movie);
            Intent intent = new Intent(this.owner.getActivity(), DetailActivity.class);
            intent.putExtras(bundle);
            this.owner.startActivity(intent);
        }

        @Override
        public final void onItemLongClick(View view, int position) {
        }

        @Override
        public final void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (this.owner == null) {
                return;
            }

            VodManager vodManager = VodManager.getInstance();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Only the first grid row leads back up to the year filter
                    if (this.owner.movieAdapter.selectedPosition <= 5) {
                        // The grid is closed now. On a later loop pass the year row is reopened
                        // and the scroller moves back to the result overview.
                        this.owner.spacer.setVisibility(View.GONE);
                        EXUtils.focusV(this.owner.movieList, false, false);
                        this.owner.movieList.post(new Runnable() {
                            @Override
                            public final void run() {
                                owner.yearLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                EXUtils.focusV(owner.yearLayout, true, false);
                                EXUtils.focusV(owner.yearList, true, true);
                                VodListFragment parent = owner;
                                parent.scrollLayout.scrollToChild(parent.movieLayout);
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Prefetch: when the focused item is within 12 positions of the end (the last
                    // two rows) and VodManager is idle, the next page is requested. With 36 items,
                    // position 24 gives 36-24=12 and triggers a request, while position 23 gives
                    // 13 and does not.
                    if (this.owner.movieAdapter.itemCount - position <= 12 && vodManager.isInitCkindMoviesDone()) {
                        ++this.owner.page;
                        VodManager.getInstance().initCkindMovies(this.owner.primaryLabel.getType_id(), this.owner.selectedClass, this.owner.getContext(), this.owner.handler, this.owner.page, this.owner.selectedFilters);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Positions 0, 6, 12 and so on form the left column, so LEFT from any of them
                    // goes to the edge listener.
                    if (this.owner.movieAdapter.selectedPosition % 6 == 0 && this.owner.edgeListener != null) {
                        ((BackListener) this.owner.edgeListener).onLeftEdge();
                    }
                    break;
            }

        }

        @Override
        public final void onItemSelected(View view, int position) {
            VodListFragment parent = this.owner;
            if (parent == null) {
                return;
            }

            // This position is used by the UP and LEFT tests and by restoreFocus.
            parent.movieAdapter.selectedPosition = position;
        }

        @Override
        public final void release() {
            this.owner = null;
        }
    }
}
