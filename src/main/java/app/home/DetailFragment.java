/*
 * Shows one movie's detail page: text fields filled from MovieDetail, a play/favourite/close
 * button row, a horizontal source strip whose each label stands for a page of 10 play URLs, a
 * 5-column episode grid showing the chosen page, and a horizontal related list. Choosing a page in
 * the strip loads that range into the episode adapter; clicking an episode saves its index in
 * LocalMovie, records history and hands control back to the host DetailActivity. D-pad moves
 * between rows by blocking the current container's descendant focusability and posting one of the
 * focus runnables, which reopens and focuses the target. The nested listeners reach the fragment
 * through a public field that execExDestroy nulls, and onCreate must run before onCreateView or
 * bindMovie because it creates the adapters they use.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.VodManager;
import app.ui.adapter.EpisodeAdapter;
import app.ui.adapter.SelectableListAdapter;
import app.ui.adapter.VodAdapter;

import util.StringHelper;
import listeners.RvItemListener;
import base.BaseFragment;
import tasks.DelayedKeyAction;

import com.data.db.cls.DBMgr;
import com.datas.LocalMovie;
import com.datas.MovieDetail;
import com.datas.Movie_list;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.zalvetor.DetailActivity;
import com.zalvetor.R;
import com.cr.views.MRecyclerView;

import java.util.List;

import utils.EXUtils;
import utils.FragmentObserver;

public final class DetailFragment extends BaseFragment {
    public MovieDetail movieDetail;
    public DelayHandler messageHandler;
    public ClickListener clickListener;
    public KeyListener keyListener;
    public Movie_list movieList;
    /**
     * Cached favourite state, seeded from LocalMovie in the constructor and toggled by
     * ClickListener; it decides the favourite label and icon.
     */
    public boolean isFav;
    public DetailActivity activity;
    public VodAdapter relatedAdapter;
    public SelectableListAdapter sourceAdapter;
    public EpisodeAdapter episodeAdapter;
    public TextView titleView;
    public TextView yearView;
    public TextView directorView;
    public TextView areaView;
    public TextView langView;
    public TextView actorView;
    public TextView contentView;
    public CardView playCard;
    public CardView favCard;
    public CardView closeCard;
    public ViewGroup rootView;
    public ConsecutiveScrollerLayout scrollerLayout;
    /**
     * Marker views that the focus runnables pass to scrollToChild to bring the button, episode or
     * related row into view.
     */
    public Space relatedSpace, episodeSpace, buttonSpace;
    public ImageView favIcon;
    public TextView favText;
    public MRecyclerView sourceList, episodeList, relatedList;
    public LinearLayout buttonLayout, sourceLayout;
    public FrameLayout sourceContainer, episodeContainer;
    /**
     * Last button clicked; ClickListener keeps only this one selected and clears it when another
     * button is clicked.
     */
    public View focusedV;
    /**
     * Holds the saved episode index (urlIndex, -1 for none) and the favourite flag; episode and
     * favourite clicks write it and DBMgr stores it.
     */
    public LocalMovie localMovie;
    public PageItemListener pageItemListener;
    public EpisodeItemListener episodeItemListener;
    public DBMgr dbMgr;
    public final static String TAG = DetailFragment.class.getSimpleName();



    /**
     * localMovie must be non-null because its favourite flag is read here; movieDetail may be
     * null, in which case onCreateView leaves the detail fields unfilled.
     */
    public DetailFragment(Movie_list movieList, MovieDetail movieDetail, LocalMovie localMovie) {
        this.movieList = movieList;
        this.movieDetail = movieDetail;
        this.isFav = localMovie.getIsFav();
        this.localMovie = localMovie;
    }

    /**
     * Rebinds to another list entry and saved progress while keeping the existing views: the
     * strip's check mark moves to the page holding the saved episode and that page is loaded into
     * the grid. Example: urlIndex 23 checks page 2 and loads episodes 20 to 29, clipped to the
     * play URL count; urlIndex -1 checks no page but still loads page 0. sourceAdapter is used
     * without a null check, so this needs onCreate to have run and execExDestroy not yet.
     */
    public void bindMovie(Movie_list movieList, LocalMovie localMovie){
        this.movieList = movieList;
        this.localMovie = localMovie;
        // each page of the source list holds 10 episodes
        int index = localMovie.getUrlIndex() == -1 ? -1 : localMovie.getUrlIndex() / 10;
        // Remove the highlight from the previously checked page label before the check moves to
        // the new page.
        if (sourceAdapter.checkedHolder != null) {
            sourceAdapter.checkedHolder.setHighlighted(sourceAdapter, false);
        }
        sourceAdapter.setSrcSelIndex(index);
        // Reset the browse selection; onItemSelected below sets it again to the page it loads.
        sourceAdapter.setSelIndex(-1);
        if(pageItemListener != null){
            pageItemListener.onItemSelected(null, Math.max(index, 0));
        }
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        FragmentObserver.Ins().unRegFragment(this);
        if (messageHandler != null) {
            // Clear pending messages and callbacks before the handler loses its fragment
            // reference.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.fragment = null;
            messageHandler = null;
        }
        if (clickListener != null) {
            clickListener.fragment = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }
        if (sourceAdapter != null) {
            // Unregister while both the adapter and the listener are still reachable, before
            // either reference is nulled.
            sourceAdapter.delVodKindListener(pageItemListener);
            if (sourceAdapter.labels != null) {
                sourceAdapter.labels.clear();
                sourceAdapter.labels = null;
            }
            sourceAdapter.recyclerView = null;
            if (sourceAdapter.labels != null) {
                sourceAdapter.labels.clear();
                sourceAdapter.labels = null;
            }
            sourceAdapter = null;
        }
        if (episodeAdapter != null) {
            episodeAdapter.delVodKindListener(episodeItemListener);
            episodeAdapter.recyclerView = null;
            if (episodeAdapter.movie != null) {
                episodeAdapter.itemCount = 0;
                episodeAdapter.movie = null;
            }
            episodeAdapter = null;
        }
        if (pageItemListener != null) {
            pageItemListener.fragment = null;
            pageItemListener = null;
        }
        if (episodeItemListener != null) {
            episodeItemListener.fragment = null;
            episodeItemListener = null;
        }
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
        VodManager.getInstance().stopScanSpeedTask();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        messageHandler = new DelayHandler(this);
        clickListener = new ClickListener(this);
        keyListener = new KeyListener(this);
        pageItemListener = new PageItemListener(this);
        episodeItemListener = new EpisodeItemListener(this);
        HostUtil.Ins();
        VodManager.getInstance();
        sourceAdapter = new SelectableListAdapter(getContext());
        episodeAdapter = new EpisodeAdapter(getContext(), movieDetail);
        sourceAdapter.addRvItemListener(pageItemListener);
        episodeAdapter.addRvItemListener(episodeItemListener);
        dbMgr = DBMgr.Ins();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, StringHelper.newBuilder("onCreateView ").append(rootView).toString());
        if (rootView == null) {
            activity = (DetailActivity) getActivity();
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_vod_detail, container, false);
            titleView = rootView.findViewById(R.id.detail_title);
            yearView = rootView.findViewById(R.id.detail_year);
            directorView = rootView.findViewById(R.id.detail_director);
            areaView = rootView.findViewById(R.id.detail_area);
            langView = rootView.findViewById(R.id.detail_lang);
            actorView = rootView.findViewById(R.id.detail_actor);
            contentView = rootView.findViewById(R.id.detail_content);
            playCard = rootView.findViewById(R.id.btn_play);
            favCard = rootView.findViewById(R.id.btn_fav);
            closeCard = rootView.findViewById(R.id.btn_close);
            buttonLayout = rootView.findViewById(R.id.detail_buttons);
            relatedList = rootView.findViewById(R.id.detail_related_list);
            scrollerLayout = rootView.findViewById(R.id.detail_scroller);
            relatedSpace = rootView.findViewById(R.id.detail_related_space);
            episodeSpace = rootView.findViewById(R.id.detail_episode_space);
            buttonSpace = rootView.findViewById(R.id.detail_button_space);
            favIcon = rootView.findViewById(R.id.detail_fav_icon);
            favText = rootView.findViewById(R.id.detail_fav_text);
            episodeList = rootView.findViewById(R.id.detail_episode_list);
            sourceList = rootView.findViewById(R.id.detail_source_list);
            sourceLayout = rootView.findViewById(R.id.detail_source_layout);
            episodeContainer = rootView.findViewById(R.id.detail_episode_container);
            sourceContainer = rootView.findViewById(R.id.detail_source_container);
            // A favourite shows the unfav label with the filled icon; a non-favourite shows the
            // fav label with the empty icon.
            favText.setText(getString(isFav ? R.string.unfav : R.string.fav));
            favIcon.setImageResource(isFav ? R.drawable.ic_fav : R.drawable.ic_unfav);
            relatedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            relatedList.setAdapter(relatedAdapter = new VodAdapter(relatedList));
            relatedAdapter.addRvItemListener(new RelatedItemListener(this));
            sourceList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            sourceList.setAdapter(sourceAdapter);
            // Five columns, so a 10-episode page fills two rows; EpisodeItemListener's key
            // handling treats positions 0 to 4 as the top row and 5 to 9 as the second.
            episodeList.setLayoutManager(new GridLayoutManager(activity, 5));
            episodeList.setAdapter(episodeAdapter);
            playCard.setOnClickListener(clickListener);
            favCard.setOnClickListener(clickListener);
            closeCard.setOnClickListener(clickListener);
            playCard.setOnKeyListener(keyListener);
            favCard.setOnKeyListener(keyListener);
            closeCard.setOnKeyListener(keyListener);
            if (movieDetail != null) {
                movieDetail.toString();
                titleView.setText(movieDetail.getName());
                // Year and duration are joined by U+3000, an ideographic space.
                yearView.setText(movieDetail.getVod_year() + "\u3000" + movieDetail.getVod_duration());
                areaView.setText(getString(R.string.detail_dq_fmt, movieDetail.getVod_area()));
                langView.setText(getString(R.string.detail_lang_fmt, movieDetail.getVod_lang()));
                directorView.setText(getString(R.string.detail_dy_fmt,
                        TextUtils.isEmpty(movieDetail.getVod_director()) ? getString(R.string.the_unknown) : movieDetail.getVod_director()));
                actorView.setText(getString(R.string.detail_yy_fmt,
                        TextUtils.isEmpty(movieDetail.getVod_actor()) ? getString(R.string.the_unknown) : movieDetail.getVod_actor()));
                contentView.setText(movieDetail.getContent());
                if (TextUtils.isEmpty(movieDetail.getContent())) {
                    contentView.setVisibility(View.GONE);
                }
                playCard.post(new DelayedKeyAction(this, 4));
                // With a single play URL the strip is GONE, and KeyListener's DOWN then goes
                // straight to the related list instead of the episode grid.
                if (movieDetail.getPlay_url().size() > 1) {
                    sourceLayout.setVisibility(View.VISIBLE);
                    movieDetail.getPageTitles().toString();
                    int urlIndex = localMovie.getUrlIndex();
                    // Same page computation as bindMovie: urlIndex 23 gives page 2, -1 gives no
                    // checked page.
                    int index = urlIndex == -1 ? -1 : urlIndex / 10;
                    sourceAdapter.setSrcSelIndex(index);
                    sourceAdapter.setSelIndex(-1);
                    SelectableListAdapter adapter = sourceAdapter;
                    List<String> pageTitles = movieDetail.getPageTitles();
                    // Replace the labels with the page titles; the selected and checked holders
                    // are cleared because they belong to rows of the old data.
                    if (adapter.labels != null) {
                        adapter.labels.clear();
                        adapter.labels = null;
                    }
                    adapter.selectedHolder = null;
                    adapter.checkedHolder = null;
                    adapter.labels = pageTitles;
                    // A null title list gives an empty strip instead of failing on size().
                    adapter.itemCount = pageTitles == null ? 0 : pageTitles.size();
                    adapter.notifyDataSetChanged();
                    // Loads the page with the saved episode, or page 0 when there is none, into
                    // the episode grid.
                    if (pageItemListener != null) {
                        pageItemListener.onItemSelected(null, Math.max(index, 0));
                    }
                } else {
                    sourceLayout.setVisibility(View.GONE);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.d(TAG, "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MLog.d(TAG, "onViewCreated");
    }

    /**
     * Static nested class, so it holds no implicit reference to the fragment; its explicit
     * fragment field is nulled in execExDestroy, after which handleMessage returns at once.
     */
    public static final class DelayHandler extends Handler {
        public DetailFragment fragment;

        public DelayHandler(DetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null) return;
            int what = msg.what;
        }
    }


    /**
     * Listener for the source strip; position p stands for play URLs p*10 up to, but not
     * including, p*10+10, clipped to the URL count.
     */
    public static final class PageItemListener implements RvItemListener {

        public DetailFragment fragment;

        public PageItemListener(DetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void release() {
            fragment = null;
        }

        @Override
        public void onItemClick(View itemV, int position) {
            SelectableListAdapter adapter = fragment.sourceAdapter;
            if (position != adapter.selectedIndex) {
                adapter.setSelIndex(position);
                int url_index = fragment.localMovie.getUrlIndex();
                int startIndex = position * 10;
                int endIndex = startIndex + 10;
                int maxlen = fragment.movieDetail.getPlay_url().size();
                if (endIndex > maxlen) {
                    endIndex = maxlen;
                }
                int initialPos = startIndex <= url_index && url_index < endIndex ? url_index : -1;
                fragment.episodeAdapter.loadDatas(startIndex, endIndex, initialPos, false);
            }
        }

        @Override
        public void onItemLongClick(View itemV, int position) {

        }

        @Override
        public void onItemKey(View itemV, int position, KeyEvent event, int keyCode) {
            if (fragment == null) return;
            int size = fragment.sourceAdapter.itemCount;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    EXUtils.focusV(fragment.sourceContainer, false, false);
                    EXUtils.focusV(fragment.sourceList, false, false);
                    fragment.sourceContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    fragment.sourceList.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.episodeContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            EXUtils.focusV(fragment.episodeContainer, true, false);
                            EXUtils.focusV(fragment.episodeList, true, true);
                            int index = fragment.episodeAdapter.initialPosition;
                            // initialPosition is an absolute episode index; modulo 10 gives its
                            // cell on the current page, e.g. 23 selects cell 3.
                            fragment.episodeAdapter.setSelection(index % 10);
                        }
                    });
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(fragment.relatedAdapter.getItemCount() > 0) {
                        EXUtils.focusV(fragment.sourceContainer, false, false);
                        EXUtils.focusV(fragment.sourceList, false, false);
                        fragment.sourceContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        fragment.sourceList.post(new DelayedKeyAction(this, 5));
                    }
                    break;
            }
        }

        @Override
        public void onItemSelected(final View itemV, int position) {
            if (fragment == null) return;
            int prePosition = fragment.sourceAdapter.selectedIndex;
            fragment.sourceAdapter.setSelIndex(position);

            MovieDetail movieDetail = fragment.movieDetail;
            final int url_index = fragment.localMovie.getUrlIndex();
            final int maxlen = movieDetail.getPlay_url().size();
            final int pageStartIndex = position * 10;
            int pageEndIndex = pageStartIndex + 10;
            pageEndIndex = pageEndIndex > maxlen ? maxlen : pageEndIndex;
            final int startIndex = pageStartIndex;
            final int endIndex = pageEndIndex;
            final int initialPos = startIndex <= url_index && url_index < endIndex ? url_index : -1;
            fragment.episodeAdapter.loadDatas(startIndex, endIndex, initialPos,false);
        }
    }


    /**
     * Listener for the episode grid; its positions are relative to episodeAdapter.startIndex.
     */
    public static final class EpisodeItemListener implements RvItemListener {


        public DetailFragment fragment;

        public EpisodeItemListener(DetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void release() {
            fragment = null;
        }

        @Override
        public void onItemClick(View itemV, int position) {
            if (fragment == null) return;
            final int index = fragment.episodeAdapter.startIndex + position;
            if (index != fragment.localMovie.getUrlIndex()){
                final int tabIndex = index / 10;
                fragment.localMovie.setUrlIndex(index);
                if (fragment.sourceAdapter.sourceSelIndex != tabIndex){
                    if (fragment.sourceAdapter.checkedHolder != null) {
                        fragment.sourceAdapter.checkedHolder.setHighlighted(fragment.sourceAdapter, false);
                    }
                    fragment.sourceAdapter.setSrcSelIndex(tabIndex);
                }

                if (fragment.episodeAdapter.focusedHolder != null) {
                    fragment.episodeAdapter.focusedHolder.setHighlighted(fragment.episodeAdapter, false);
                }

                EpisodeAdapter adapter = fragment.episodeAdapter;
                adapter.initialPosition = index;
                // only highlight when the episode is on the page being shown
                if (index >= adapter.startIndex && index < adapter.endIndex) {
                    adapter.focusedHolder = (EpisodeAdapter.EpisodeHolder) adapter
                     .recyclerView.findViewHolderForAdapterPosition(index % 10);
                    if (adapter.focusedHolder != null) {
                        adapter.focusedHolder.setHighlighted(adapter, true);
                    }
                }
                fragment.activity.setVodMovie(fragment.movieList);
                DBMgr.Ins().insertHisMovie(fragment.localMovie);
                Utils.sendMsg(fragment.activity.mHandler, 41);
            }
            fragment.activity.hideDetailFragment();
        }

        @Override
        public void onItemLongClick(View itemV, int position) {

        }

        /**
         * DOWN leaves the grid for the source strip from the second row when there are more than 5
         * items, or from any cell when there are 5 or fewer. UP from the top row goes to the button
         * row.
         */
        @Override
        public void onItemKey(View itemV, int position, KeyEvent event, int keyCode) {
            if (fragment == null) return;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    int size = fragment.episodeAdapter.itemCount;
                    // With more than 5 items, DOWN from the top row (positions 0 to 4) matches
                    // neither branch and moves nothing here.
                    if(size > 5 && position >= 5) {
                        // Block the grid before posting so its children cannot take focus back
                        // before the runnable moves it.
                        EXUtils.focusV(fragment.episodeContainer, false, false);
                        EXUtils.focusV(fragment.episodeList, false, false);
                        fragment.episodeContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        fragment.episodeList.post(new EpisodeFocusRunnable(this, 0));
                    } else if(size <= 5) {
                        EXUtils.focusV(fragment.episodeContainer, false, false);
                        EXUtils.focusV(fragment.episodeList, false, false);
                        fragment.episodeContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        fragment.episodeList.post(new EpisodeFocusRunnable(this, 1));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(position <= 4) {
                        EXUtils.focusV(fragment.episodeContainer, false, false);
                        EXUtils.focusV(fragment.episodeList, false, false);
                        fragment.episodeContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        fragment.episodeList.post(new EpisodeFocusRunnable(this, 2));
                    }

                    break;
            }
        }

        @Override
        public void onItemSelected(View itemV, final int position) {
            String.format("JuJi Item onItemSelected %d", position);
            if (fragment == null) return;
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public DetailFragment fragment;

        public ClickListener(DetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment == null) return;

            switch (v.getId()) {
                case R.id.btn_close:
                    fragment.activity.hideDetailFragment();
                    break;
                case R.id.btn_play:
                    fragment.activity.hideDetailFragment();
                    if (!fragment.activity.isPlaying()){
                        if (fragment.activity.isParpared()) {
                            fragment.activity.startPlay();
                        } else {
                            Utils.sendMsg(fragment.activity.mHandler, 41);
                        }
                    }
                    break;
                case R.id.btn_fav:
                    if(fragment.movieDetail != null){
                        // Flip the flag, store it on localMovie, update label and icon, then
                        // insert or delete the favourite row to match.
                        fragment.isFav = !fragment.isFav;
                        fragment.localMovie.setFav(fragment.isFav);
                        fragment.favText.setText(fragment.getString(fragment.isFav ? R.string.unfav : R.string.fav));
                        fragment.favIcon.setImageResource(fragment.isFav ? R.drawable.ic_fav : R.drawable.ic_unfav);
                        if(fragment.isFav)
                            fragment.dbMgr.insertFavMovie(fragment.localMovie);
                        else
                            fragment.dbMgr.delFavMovie(fragment.localMovie);
                    }
                    break;
            }
            // smallCard is true when the clicked view is not already the tracked one: the previous
            // button is deselected and loses focus, and the clicked one becomes selected and
            // tracked. Clicking the same button again changes nothing.
            boolean smallCard = fragment.focusedV == null || fragment.focusedV != v;
            if (smallCard && fragment.focusedV != null) {
                fragment.focusedV.setSelected(false);
                fragment.focusedV.clearFocus();
            }
            if (smallCard) {
                v.setSelected(true);
                fragment.focusedV = v;
            }
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public DetailFragment fragment;

        public KeyListener(DetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            System.out.println("onKey " + event);
            if (event.getAction() != KeyEvent.ACTION_UP && fragment != null) {
                int id = v.getId();
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (id == R.id.btn_play || id == R.id.btn_close || id == R.id.btn_fav) {
                        if (fragment.sourceLayout.isShown()) {
                            EXUtils.focusV(fragment.buttonLayout, false, false);
                            // Blocking the button row keeps focus from returning to a button
                            // before the posted runnable runs.
                            fragment.buttonLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            fragment.buttonLayout.post(new KeyFocusRunnable(this, 0));
                        } else if (fragment.relatedAdapter.getItemCount() > 0) {
                            EXUtils.focusV(fragment.buttonLayout, false, false);
                            fragment.buttonLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            fragment.buttonLayout.post(new KeyFocusRunnable(this, 1));
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && id == R.id.btn_fav) {
                    EXUtils.focusV(fragment.playCard, true, true);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Listener for the related list; it is created in onCreateView rather than onCreate.
     */
    public static final class RelatedItemListener implements RvItemListener {

        public DetailFragment fragment;

        public RelatedItemListener(DetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void release() {
            fragment = null;
        }

        @Override
        public void onItemClick(View itemV, int position) {
            if (fragment == null) return;
            fragment.activity.stopPlay();
            Movie_list movieList = (Movie_list) fragment.relatedAdapter.movies.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable(fragment.getString(R.string.load_datas), movieList);
            Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }

        @Override
        public void onItemLongClick(View itemV, int position) {

        }

        @Override
        public void onItemKey(View itemV, int position, KeyEvent event, int keyCode) {
            if (fragment == null) return;
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if(fragment.sourceLayout.isShown()) {
                    EXUtils.focusV(fragment.relatedList, false, false);
                    fragment.relatedList.post(new RelatedFocusRunnable(this, 0));
                }else{
                    EXUtils.focusV(fragment.relatedList, false, false);
                    fragment.relatedList.post(new RelatedFocusRunnable(this, 1));
                }
            }

        }

        @Override
        public void onItemSelected(View itemV, int position) {
            if (fragment == null) return;
            fragment.relatedAdapter.focusedPosition = position;

        }
    }

}
