/*
 * Drives a D-pad home screen with a horizontal row of category labels, a horizontal row of movies
 * with a detail panel, and an overlay that hosts a VodListFragment. Which region may take focus is
 * kept in descendant focusability: the open one of labelFrame and movieContainer is
 * FOCUS_AFTER_DESCENDANTS and the other is blocked, and handleBack and onResume read that state to
 * decide where focus goes. Label clicks and keys go through PrimaryLabelListener and movie clicks
 * and keys through MovieItemListener, which reach the fragment only through their viewFragment
 * field. Data arrives as messages on MainHandler, which fills the label row from the database,
 * replaces the movie row and redraws the detail panel for selectedMovie.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.FocusRunnable;
import app.ui.adapter.LabelListAdapter;
import app.ui.adapter.VodListAdapter;

import base.BaseFragment;
import listeners.EdgeListener;
import listeners.RvItemListener;
import listeners.BackListener;
import tasks.DelayedKeyAction;
import app.VodManager;

import com.bumptech.glide.Glide;
import com.data.db.cls.DBMgr;
import com.datas.Movie_list;
import com.datas.Primary_label;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.live.cherrytv.MainActivity;
import com.live.cherrytv.R;
import com.zalvetor.DetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.EXUtils;

public class MainFragment2 extends BaseFragment {
    public View rootView;
    public ImageView menuButton;
    public FrameLayout labelFrame, bottomFrame, overlayFrame;
    public RecyclerView labelList, movieList;
    public RelativeLayout movieContainer;
    public ImageView posterView;
    public TextView titleView, yearView, infoView;
    public LabelListAdapter labelAdapter;
    public VodListAdapter movieAdapter;
    /**
     * Shared VodManager instance taken in onCreate; it loads the movies for a label and is told to
     * stop both of its jobs in onDestroy.
     */
    public VodManager movieScanner;
    public ActionKeyListener keyListener;
    public ShowListClickListener showListListener;
    public PrimaryLabelListener labelClickListener;
    public MovieItemListener movieClickListener;
    /**
     * Receives the messages named by the MSG_ constants; created in onCreate and handed to
     * movieScanner with each label load.
     */
    public MainHandler handler;
    public EdgeListener edgeListener;
    /**
     * Child fragment shown in the overlay; a new one is made on every showOverlay and the field is
     * nulled by hideOverlay.
     */
    public VodListFragment subFragment;

    /**
     * Label whose movies were last requested; PrimaryLabelListener compares against it by
     * reference, so clicking the same label again does not reload.
     */
    public Primary_label selectedLabel;
    /**
     * Movie drawn by the MSG_FOCUS_SELECTED_MOVIE case; when null that case leaves the detail
     * panel as it was.
     */
    public Movie_list selectedMovie;
    /**
     * Poster address after a host prefix has been added for relative paths; rewritten on each
     * detail redraw.
     */
    public String posterUrl;
    public HostUtil hostUtil;

    public MainFragment2() {
    }

    /**
     * Opens the overlay from the settings button or from D-pad down in the movie row. A new
     * VodListFragment for selectedLabel replaces whatever sits in sub_fragment_holder, the movie
     * row loses focus, and movieContainer is set to block descendants so the D-pad cannot land on
     * a movie while the overlay is up; the FocusTask is posted so it runs after the current event
     * handling returns.
     */
    public void showOverlay() {
        overlayFrame.setVisibility(View.VISIBLE);
        // 加载动画
        Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        overlayFrame.startAnimation(slideInAnimation);

        // The child gets this fragment and edgeListener so it can report back to this screen and
        // to the edge handler.
        subFragment = new VodListFragment(selectedLabel, this, edgeListener);

        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();

        transaction.replace(R.id.sub_fragment_holder, subFragment);

        transaction.commit();

        EXUtils.focusV(movieContainer, false, false);
        EXUtils.focusV(movieList, false, false);

        movieContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        movieList.post(new FocusTask(this, 6));
    }

    /**
     * Closes the overlay: the slide-out animation is started and the frame hidden at once, then
     * the posted Runnable reopens the movie row for focus, restores the adapter's selected item
     * and removes every child fragment.
     */
    public void hideOverlay() {
        // 加载动画
        Animation slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        overlayFrame.startAnimation(slideOutAnimation);
        overlayFrame.setVisibility(View.GONE);

        overlayFrame.clearFocus();

        // Posting runs this on a later pass of the main message queue, after the current key or
        // click handling and the clearFocus above have finished.
        movieList.post(new Runnable() {
            @Override
            public void run() {
                movieContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EXUtils.focusV(movieContainer, true, false);
                EXUtils.focusV(movieList, true, true);
                movieAdapter.setSelection(movieAdapter.selectedPosition);

                subFragment = null;

                // 清除fragment
                FragmentManager fManager = getChildFragmentManager();
                List<Fragment> list = fManager.getFragments();
                FragmentTransaction transaction = fManager.beginTransaction();
                for (Fragment f : list) {
                    transaction.remove(f);
                }
                // commitAllowingStateLoss does not throw if the fragment's state has already been
                // saved, which can have happened by the time a posted Runnable runs.
                transaction.commitAllowingStateLoss();
            }
        });
    }


    /**
     * Message codes switched on in MainHandler.handleMessage; a message with any other what value
     * falls through every case and is ignored.
     */
    private static final int MSG_INIT_PRIMARY_LABEL = 1;
    private static final int MSG_REFRESH_MOVIE_LIST = 3;
    private static final int MSG_SHOW_TOAST = 6;
    private static final int MSG_FOCUS_SELECTED_MOVIE = 7;

    /**
     * Puts focus back on the region that is currently open: the label row or the movie row if its
     * frame allows descendants and its adapter has items, the movie list if the overlay is shown,
     * and otherwise the label row is reopened and its last selection restored. When the open row
     * has no items nothing happens.
     */
    public void handleBack() {
        if (labelFrame.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if ((labelAdapter == null ? 0 : labelAdapter.itemCount) > 0) {
                labelList.post(new FocusTask(this, 0));
            }
        } else if (movieContainer.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if ((movieAdapter != null ? movieAdapter.itemCount : 0) > 0) {
                movieList.post(new FocusTask(this, 1));
            }
        } else if (overlayFrame.isShown()) {
            // isShown is true only if the overlay and every ancestor are visible, which is
            // stricter than the getVisibility test onResume uses.
            movieList.post(new FocusTask(this, 2));
        } else {
            // Neither row is open and the overlay is not shown, so the label row becomes the
            // default focus region again.
            labelFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            EXUtils.focusV(labelFrame, true, false);
            EXUtils.focusV(labelList, true, true);

            labelAdapter.setSelection(labelAdapter.selectedPosition);
        }
    }

    /**
     * Creates the handler and both item listeners once per fragment instance, before any view
     * exists, so onCreateView can attach the listeners to the adapters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new MainHandler(this);
        labelClickListener = new PrimaryLabelListener(this);
        movieClickListener = new MovieItemListener(this);

        movieScanner = VodManager.getInstance();
        hostUtil = HostUtil.Ins();
    }

    /**
     * Every view, adapter and listener is created only while its field is still null, so a later
     * call after the view was torn down returns the same rootView with the same bindings instead
     * of inflating again. Both RecyclerViews scroll horizontally, and each adapter gets its
     * matching RvItemListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity act = getActivity();
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            rootView = inflater.inflate(R.layout.main_content_fragment, container, false);
        }

        if (labelFrame == null) {
            labelFrame = rootView.findViewById(R.id.selection_label);
        }

        if (bottomFrame == null) {
            bottomFrame = rootView.findViewById(R.id.bottom);
        }

        if (labelList == null) {
            labelList = rootView.findViewById(R.id.select_label_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(act,
                    LinearLayoutManager.HORIZONTAL, false);
            labelList.setLayoutManager(layoutManager);
        }

        if (menuButton == null) {
            // 设置按钮
            menuButton = rootView.findViewById(R.id.settings);
        }

        if (labelAdapter == null) {
            labelAdapter = new LabelListAdapter(labelList);
            labelList.setAdapter(labelAdapter);

            labelAdapter.addRvItemListener(labelClickListener);
        }

        if (movieContainer == null) {
            movieContainer = rootView.findViewById(R.id.item_container);
        }

        if (movieList == null) {
            movieList = rootView.findViewById(R.id.select_item_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(act,
                    LinearLayoutManager.HORIZONTAL, false);
            movieList.setLayoutManager(layoutManager);
        }

        if (posterView == null) {
            posterView = rootView.findViewById(R.id.poster);
        }

        if (titleView == null) {
            titleView = rootView.findViewById(R.id.title);
        }

        if (yearView == null) {
            yearView = rootView.findViewById(R.id.year);
        }

        if (infoView == null) {
            infoView = rootView.findViewById(R.id.movie_info);
        }

        if (overlayFrame == null) {
            // 包含sub_fragment_container
            overlayFrame = rootView.findViewById(R.id.sub_fragment_holder);
        }

        if (movieAdapter == null) {
            movieAdapter = new VodListAdapter(movieList);
            movieList.setAdapter(movieAdapter);

            movieAdapter.addRvItemListener(movieClickListener);
        }

        if (showListListener == null) {
            showListListener = new ShowListClickListener(this);
        }

        if (keyListener == null) {
            keyListener = new ActionKeyListener(this);
        }

        // ShowListClickListener checks the clicked id, so only a click on the settings view opens
        // the overlay.
        menuButton.setOnClickListener(showListListener);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops both VodManager jobs and cuts the back references of the click and key listeners so
     * any late callback returns at its null check; all messages and Runnables still queued on
     * handler are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        movieScanner.stopInitCkindMovies();
        movieScanner.stopScanMoviesForServer();

        if (showListListener != null) {
            showListListener.viewFragment = null;
            showListListener = null;
        }

        if (keyListener != null) {
            keyListener.viewFragment = null;
            keyListener = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Makes the same focus choice as handleBack each time the fragment resumes, for example after
     * returning from DetailActivity; the overlay test here checks only the frame's own visibility.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (labelFrame.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if ((labelAdapter != null ? labelAdapter.itemCount : 0) > 0) {
                labelList.post(new FocusTask(this, 3));
            }
        } else if (movieContainer.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if ((movieAdapter != null ? movieAdapter.itemCount : 0) > 0) {
                movieList.post(new FocusTask(this, 4));
            }
        } else if (overlayFrame.getVisibility() == View.VISIBLE) {
            movieList.post(new FocusTask(this, 5));
        } else {
            labelFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            EXUtils.focusV(labelFrame, true, false);
            EXUtils.focusV(labelList, true, true);

            labelAdapter.setSelection(labelAdapter.selectedPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MLog.d("MainFragment", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the overlay when the settings view is clicked; does nothing once onDestroy has nulled
     * viewFragment.
     */
    public static final class ShowListClickListener implements View.OnClickListener {
        public MainFragment2 viewFragment;

        public ShowListClickListener(MainFragment2 viewFragment) {
            this.viewFragment = viewFragment;
        }

        @Override
        public void onClick(View v) {
            if (viewFragment == null) {
                return;
            }

            if (v.getId() == R.id.settings) {
                viewFragment.showOverlay();
            }
        }
    }

    /**
     * Returns false for every key, so it never consumes an event and the view's default key
     * handling still runs.
     */
    public static final class ActionKeyListener implements android.view.View.OnKeyListener {
        public MainFragment2 viewFragment;

        public ActionKeyListener(MainFragment2 viewFragment) {
            this.viewFragment = viewFragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (viewFragment != null) {
                event.getAction();
            }

            return false;
        }
    }

    /**
     * Handles the label row: selection and clicks record labelAdapter.selectedPosition, clicks
     * load a label's movies, and D-pad keys move focus down to the movie row or report the left
     * edge.
     */
    public static final class PrimaryLabelListener implements RvItemListener {
        public MainFragment2 viewFragment;

        public PrimaryLabelListener(MainFragment2 viewFragment) {
            this.viewFragment = viewFragment;
        }

        @Override
        public void release() {
            viewFragment = null;
        }

        /**
         * Only records the position, which handleBack and onResume later pass to setSelection to
         * restore the label focus.
         */
        @Override
        public void onItemSelected(View v, int position) {
            if (viewFragment == null) {
                return;
            }

            viewFragment.labelAdapter.selectedPosition = position;
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }

        /**
         * A position outside labels is caught and logged, leaving label null and the click
         * ignored. The entry with type id -1 is the one MainHandler puts first in the list;
         * clicking it starts MainActivity for a result and then calls execStop, and since
         * selectedLabel is never set to it, every click on it does this again. Any other label not
         * already selected by reference starts a movie load aimed at the handler and becomes
         * selectedLabel.
         */
        @Override
        public void onItemClick(View v, int position) {
            if (viewFragment == null) {
                return;
            }

            LabelListAdapter adp = viewFragment.labelAdapter;
            adp.selectedPosition = position;

            Primary_label label = null;
            try {
                label = adp.labels.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (label != null) {
                if (viewFragment.selectedLabel != label) {
                    if (label.getType_id() == -1) {
                        Intent intent = new Intent(viewFragment.getActivity(), MainActivity.class);
                        viewFragment.startActivityForResult(intent, 0);
                        viewFragment.execStop();
                    } else {
                        viewFragment.movieScanner.loadPrimaryLabelMovies(label, viewFragment.getActivity(), viewFragment.handler);
                        viewFragment.selectedLabel = label;
                    }
                }
            }
        }

        /**
         * Only DOWN and LEFT are acted on; every other key code falls through the switch.
         */
        @Override
        public void onItemKey(View v, int position, KeyEvent event, int keyCode) {
            if (viewFragment == null) {
                return;
            }

            MLog.d("MainFragment", String.format("PKind onItemSelected %d", viewFragment.labelAdapter.selectedPosition));
            switch (keyCode) {
                // DOWN leaves the label row only if the movie row has items: the label frame is
                // blocked first, and the posted Runnable opens movieContainer and restores the
                // movie adapter's selectedPosition after the current key handling returns.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (viewFragment.movieAdapter != null && viewFragment.movieAdapter.itemCount > 0) {
                        EXUtils.focusV(viewFragment.labelFrame, false, false);
                        EXUtils.focusV(viewFragment.labelList, false, false);

                        viewFragment.labelFrame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        viewFragment.labelList.post(new Runnable() {
                            @Override
                            public void run() {
                                viewFragment.movieContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                EXUtils.focusV(viewFragment.movieContainer, true, false);
                                EXUtils.focusV(viewFragment.movieList, true, true);

                                viewFragment.movieAdapter.setSelection(viewFragment.movieAdapter.selectedPosition);
                            }
                        });
                    }
                    break;
                // LEFT on index 0, which is the product-kind entry after a MSG_INIT_PRIMARY_LABEL
                // load, counts as the left edge; edgeListener must then be a BackListener, since
                // the cast otherwise throws ClassCastException.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (viewFragment.labelAdapter.selectedPosition == 0) {
                        if (viewFragment.edgeListener != null) {
                            ((BackListener) viewFragment.edgeListener).onEdgeReached();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Handles the movie row: selecting a movie redraws the detail panel, clicking opens
     * DetailActivity, and D-pad keys move to the label row, open the overlay or report the left
     * edge.
     */
    public static final class MovieItemListener implements RvItemListener {
        public MainFragment2 viewFragment;

        public MovieItemListener(MainFragment2 viewFragment) {
            this.viewFragment = viewFragment;
        }

        @Override
        public void release() {
            viewFragment = null;
        }

        /**
         * A position outside items leaves item null, so selectedMovie becomes null and the
         * MSG_FOCUS_SELECTED_MOVIE case leaves the panel unchanged; selectedPosition still takes
         * the new position.
         */
        @Override
        public void onItemSelected(View v, int position) {
            if (viewFragment == null) {
                return;
            }

            VodListAdapter adapter = viewFragment.movieAdapter;
            Objects.requireNonNull(adapter);
            Movie_list item = null;
            try {
                item = adapter.items.get(position);
            } catch (Exception e) {
            }
            viewFragment.selectedMovie = item;
            Utils.sendMsg(viewFragment.handler, MSG_FOCUS_SELECTED_MOVIE);

            viewFragment.movieAdapter.selectedPosition = position;
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }

        /**
         * The chosen Movie_list goes to DetailActivity as a Parcelable extra keyed by the
         * movie_list string, the same key the MSG_REFRESH_MOVIE_LIST case reads its list under.
         */
        @Override
        public void onItemClick(View v, int position) {
            if (viewFragment == null) {
                return;
            }

            VodListAdapter adapter = viewFragment.movieAdapter;
            Objects.requireNonNull(adapter);
            Movie_list item = null;
            try {
                item = adapter.items.get(position);
            } catch (Exception e) {
            }

            Bundle data = new Bundle();
            data.putParcelable(viewFragment.getString(R.string.movie_list), item);

            item.toString();

            Intent intent = new Intent(viewFragment.getActivity(), DetailActivity.class);

            intent.putExtras(data);

            viewFragment.startActivity(intent);
        }

        /**
         * UP returns to the label row only when it has items: the movie container is blocked and a
         * DelayedKeyAction is posted to finish the move. DOWN opens the overlay with no check on
         * the item count.
         */
        @Override
        public void onItemKey(View v, int position, KeyEvent event, int keyCode) {
            if (viewFragment == null) {
                return;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (viewFragment.labelAdapter != null && viewFragment.labelAdapter.itemCount > 0) {
                        EXUtils.focusV(viewFragment.movieContainer, false, false);
                        EXUtils.focusV(viewFragment.movieList, false, false);

                        viewFragment.movieContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        viewFragment.movieList.post(new DelayedKeyAction(this, 6));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    viewFragment.showOverlay();
                    break;
                // LEFT at index 0 reports the edge the same way as in the label row, with the same
                // BackListener requirement.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (viewFragment.movieAdapter.selectedPosition == 0) {
                        if (viewFragment.edgeListener != null) {
                            ((BackListener) viewFragment.edgeListener).onEdgeReached();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Built on the main thread in onCreate, and the no-argument Handler constructor binds to the
     * current thread's Looper, so every case below runs on the UI thread and may touch views.
     */
    public static final class MainHandler extends Handler {
        public MainFragment2 viewFragment;

        public MainHandler(MainFragment2 fragment) {
            viewFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewFragment == null) {
                return;
            }
            
            switch (msg.what) {
                // Rebuilds the label row from DBMgr rather than from the message data. A synthetic
                // label named by the product_kind string with type id -1 is put at index 0, and
                // PrimaryLabelListener opens MainActivity for it. For example, three labels in the
                // database give a list of four with itemCount 4, and the first database label, now
                // at index 1, is loaded and selected.
                case MSG_INIT_PRIMARY_LABEL: {

                    Bundle data = msg.getData();
                    if (data != null) {
                        if (viewFragment.labelAdapter == null) {
                            return;
                        }
                        // The result must really be an ArrayList for this cast, and must allow the
                        // insert at index 0 below.
                        ArrayList<Primary_label> labels = (ArrayList<Primary_label>) DBMgr.Ins().findAllPrimarylabels();

                        Primary_label pordurcKind = new Primary_label();
                        pordurcKind.setTypeName(viewFragment.getString(R.string.product_kind));
                        pordurcKind.setType_id(-1L);

                        labels.add(0, pordurcKind);

                        LabelListAdapter adapter = viewFragment.labelAdapter;
                        // The previous list is emptied before being dropped, so any other holder
                        // of that same list object sees it empty too.
                        if (adapter.labels != null) {
                            adapter.labels.clear();
                            adapter.labels = null;
                        }
                        adapter.labels = labels;
                        adapter.itemCount = labels.size();
                        adapter.notifyDataSetChanged();
                        // FocusRunnable is posted to the label RecyclerView so it runs after
                        // notifyDataSetChanged has been requested.
                        adapter.recyclerView.post(new FocusRunnable(adapter));

                        // the first entry is the product kind, real labels start at index 1
                        if (viewFragment.labelAdapter.itemCount > 1) {
                            viewFragment.movieScanner.loadPrimaryLabelMovies(labels.get(1), viewFragment.getActivity(), viewFragment.handler);
                            viewFragment.selectedLabel = labels.get(1);
                        }
                    }

                    break;
                }
                // Replaces the movie row with the list parcelled in the message under the
                // movie_list string key. The local movieList is that data list and hides the
                // RecyclerView field of the same name, which is reached here as
                // viewFragment.movieList. An empty list shows a toast and returns, keeping the
                // current row and selection.
                case MSG_REFRESH_MOVIE_LIST:
                {
                    Bundle data = msg.getData();
                    if (data != null) {

                        List<Movie_list> movieList = data.getParcelableArrayList(viewFragment.getString(R.string.movie_list));

                        movieList.toString();

                        if (movieList.isEmpty()) {
                            Toast.makeText(viewFragment.getContext(), viewFragment.getString(R.string.msg_empty_movie_list), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        VodListAdapter adapter = viewFragment.movieAdapter;
                        if (adapter != null) {
                            // update the movie item list
                            ArrayList movies = adapter.items;
                            // The old list is cleared and replaced by a new ArrayList, with
                            // itemCount briefly 0, before the new movies are copied in; with two
                            // old and five new movies, itemCount ends at 5.
                            if (movies != null) {
                                movies.clear();
                                adapter.itemCount = (adapter.items = new ArrayList<>()).size();
                            }
                            adapter.items.addAll(movieList);
                            ArrayList updated = adapter.items;
                            adapter.itemCount = updated == null ? 0 : updated.size();
                            adapter.notifyDataSetChanged();

                            // Scrolls back to the start and makes the first movie the panel
                            // subject, then asks for the panel redraw through
                            // MSG_FOCUS_SELECTED_MOVIE.
                            viewFragment.movieList.scrollToPosition(0);

                            viewFragment.selectedMovie = movieList.get(0);

                            Utils.sendMsg(viewFragment.handler, MSG_FOCUS_SELECTED_MOVIE);
                        }
                    }

                    break;
                }
                // Redraws title, year and info from selectedMovie; info is two formatted lines,
                // director then cast, joined by a newline.
                case MSG_FOCUS_SELECTED_MOVIE:
                {
                    if (viewFragment.selectedMovie != null) {
                        viewFragment.selectedMovie.toString();

                        viewFragment.titleView.setText(viewFragment.selectedMovie.getName());
                        viewFragment.yearView.setText(viewFragment.getString(R.string.year) + viewFragment.selectedMovie.getVod_year());
                        viewFragment.infoView.setText(String.format(viewFragment.getString(R.string.fmt_movie_director), viewFragment.selectedMovie.getVod_director())+ "\n" + String.format(viewFragment.getString(R.string.fmt_movie_cast), viewFragment.selectedMovie.getVod_actor()));

                        viewFragment.posterUrl = viewFragment.selectedMovie.getVod_pic();

                        if (viewFragment.posterUrl != null) {
                            if (!viewFragment.posterUrl.startsWith("http://") && !viewFragment.posterUrl.startsWith("https://")) {
                                viewFragment.posterUrl = String.format("%s%s", viewFragment.hostUtil.getCurVodHost(), viewFragment.posterUrl);
                            }
                        }

                        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is
                        // requested at its source size before centerCrop; the default image shows
                        // while loading and on error.
                        Glide.with(viewFragment.getActivity())
                                .load(viewFragment.posterUrl)
                                .placeholder(R.drawable.default_big_image)
                                .error(R.drawable.default_big_image)
                                .centerCrop()
                                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .into(viewFragment.posterView);
                    }
                    break;
                }

                // Shows a positioned toast only when the message carries an int array of exactly
                // four values under the locations key; the values go to EXUtils.showToast in array
                // order after the text.
                case MSG_SHOW_TOAST:
                {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String txt = data.getString(viewFragment.getString(R.string.msg));
                        int []locations = data.getIntArray(viewFragment.getString(R.string.locations));

                        if ((locations != null ? locations.length : 0) == 4) {
                            EXUtils.showToast(viewFragment.getActivity(), txt, locations[0], locations[1], locations[2], locations[3]);
                        }
                    }

                    break;
                }
            }
        }
    };
}
