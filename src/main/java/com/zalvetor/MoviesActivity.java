/*
 * Shows a six-column grid of movies for one VODKind category passed in the launch intent. If the
 * title equals the localized favorite or history text, the screen runs in a deletable mode: the
 * adapter gets mode 2, the list is reloaded on every resume, and the delete button removes entries
 * from the database and the adapter. Loads and scans go through VodManager, which replies to
 * MoviesHandler with what 3; that message's movie list is appended to the adapter. The static
 * nested listeners hold the activity and reach its fields through static getters.
 * MovieItemListener requests more movies near the end of ordinary lists, toggles checks in
 * selection mode and otherwise opens DetailActivity.
 */
package com.zalvetor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;

import listeners.RvItemListener;

import com.base.PayLoginActPageEx;
import com.data.db.cls.DBMgr;
import com.datas.LocalMovie;
import com.datas.Movie_list;
import com.datas.VODKind;
import com.rendara.utils.MLog;
import com.cr.views.MRecyclerView;

import java.util.List;

import app.VodManager;

import app.ui.adapter.MovieAdapter2;

public class MoviesActivity extends PayLoginActPageEx
{

    private static final String TAG = MoviesActivity.class.getSimpleName();
    /**
     * Set once in onCreate from the title text. It chooses the adapter mode, the reload behavior
     * in onResume and whether the delete button is shown.
     */
    private boolean isFavHis = false;

    private MoviesHandler mHandler;
    private MRecyclerView moviesRv;
    private MovieAdapter2 movieAdapter;
    private TextView titleV;
    private AppCompatButton del;
    private VODKind vodKind;
    /**
     * The page index handed to every loadFavOrHistoryMovies call. It starts at 0.
     */
    public int page = 0;
    private MoviesActivity.MovieItemListener movieListener;
    private MoviesActivity.ItemFocusListener changeItemFocusListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            // The VODKind stored under the key_bundle_priv string supplies the title below. It is
            // also the category passed to every load and scan.
            vodKind = bundle.getParcelable(getString(R.string.key_bundle_priv));
        }
        // The handler is created before any load request, so VodManager's replies always have a
        // target.
        mHandler = new MoviesHandler(this);

        titleV = findViewById(R.id.movies_title);
        moviesRv = findViewById(R.id.movies_grid_rv);
        del = findViewById(R.id.del);
        titleV.setText(vodKind.getName());
        // Six columns per row. MovieItemListener's near-end check counts items, not rows.
        moviesRv.setLayoutManager(new GridLayoutManager(this, 6));
        // The category is detected only by comparing text with the favorite and history strings,
        // so any VODKind whose name equals one of them is treated the same way.
        isFavHis = titleV.getText().toString().equals(getString(R.string.favorite)) || titleV.getText().toString().equals(getString(R.string.history));

        if (isFavHis)
        {
            // The adapter gets mode 2 for favorite or history and 1 otherwise, along with the same
            // flag.
            movieAdapter = new MovieAdapter2(moviesRv, 2, isFavHis);
            moviesRv.setAdapter(movieAdapter);

        }
        else
        {
            movieAdapter = new MovieAdapter2(moviesRv, 1, isFavHis);
            moviesRv.setAdapter(movieAdapter);
        }

        movieListener = new MoviesActivity.MovieItemListener(this);
        movieAdapter.addRvItemListener(movieListener);
        changeItemFocusListener = new MoviesActivity.ItemFocusListener(this);
        moviesRv.addChangeItemFocusListener(changeItemFocusListener);
        movieAdapter.setOnPreloadListener(new MovieAdapter2.PreloadListener() {
        });
        // bringToFront raises the delete button in its parent's drawing order, so it is drawn
        // above the grid.
        del.bringToFront();
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(movieAdapter.selectionMode) {
                    // Each selected movie is deleted from the favorites or history table, chosen
                    // by the title, and then from the adapter. The selection is cleared
                    // afterwards.
                    for (LocalMovie movie: movieAdapter.selectedMovies) {
                        // 删除操作（数据库和适配器）
                        if (titleV.getText().toString().equals(getString(R.string.favorite))) {
                            DBMgr.Ins().delFavMovie(movie);
                        }
                        if (titleV.getText().toString().equals(getString(R.string.history))) {
                            DBMgr.Ins().delHistoryMovie(movie);
                        }
                        movieAdapter.removeMovie(movie);
                    }
                    // 清空已选集合
                    movieAdapter.clearSelectedMovies();
                } else {
                    // 如果不是选择模式，删除焦点项
                    LocalMovie movie = movieAdapter.getMovie(movieAdapter.focusedPosition);
                    // The null check means a focused position with no movie deletes nothing.
                    if (movie != null) {
                        if (titleV.getText().toString().equals(getString(R.string.favorite))) {
                            DBMgr.Ins().delFavMovie(movie);
                        }
                        if (titleV.getText().toString().equals(getString(R.string.history))) {
                            DBMgr.Ins().delHistoryMovie(movie);
                        }
                        movieAdapter.removeMovie(movie);
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.d(TAG, "onKeyDown " + event);
        // DEL 键：选择模式下清空已选集合，不删除
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (movieAdapter.selectionMode) {
                for (LocalMovie movie : movieAdapter.selectedMovies) {
                }

                movieAdapter.clearSelectedMovies();

            } else {

                movieAdapter.getMovie(movieAdapter.focusedPosition);
            }
        }

        // Every key, DEL included, is still passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Favorite and history lists are cleared and reloaded from page on every resume, so they
        // show the database each time the screen returns. The delete button is only made visible
        // here.
        if (isFavHis)
        {
            movieAdapter.clearMovies();
            VodManager.getInstance().loadFavOrHistoryMovies(this, mHandler, vodKind, page);
            del.setVisibility(View.VISIBLE);
        }
        else
        {
            // 如果内存中没有数据，尝试从模型加载
            if (movieAdapter.getItemCount() <= 0)
            {
                VodManager.getInstance().loadFavOrHistoryMovies(this, mHandler, vodKind, page);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it;
     * onCreate makes it, so handleMessage runs there and can update the adapter.
     */
    public static final class MoviesHandler extends Handler
    {
        public MoviesActivity activity;

        public MoviesHandler(MoviesActivity activity1)
        {
            activity = activity1;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Returns without doing anything when the activity reference is null.
            if (activity == null)
                return;

            switch (msg.what)
            {
                // Code 3 is also the reply code passed to scanMovies below. Movies are appended,
                // not replaced, so pages add up; favorite and history lists are emptied first in
                // onResume.
                case 3:
                    Bundle data = msg.getData();
                    if (data != null)
                    {
                        List<LocalMovie> movies = data.getParcelableArrayList(activity.getString(R.string.key_bundle_priv));
                        if (movies != null && getMovieAdapter(activity) != null)
                        {
                            getMovieAdapter(activity).addMovie(movies);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static final class MovieItemListener implements RvItemListener
    {
        public MoviesActivity activity;

        public MovieItemListener(MoviesActivity activity1)
        {
            activity = activity1;
        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int nextFocusByKeyCode)
        {
            MoviesActivity act = activity;
            if (act == null)
            {
                return;
            }
            VodManager vodManager = VodManager.getInstance();

            // More movies are scanned only on DPAD down, outside favorite and history, within 40
            // items of the end, and only when both VodManager scans are done so requests do not
            // overlap. For example, with 120 items, position 85 gives 35, which triggers a scan,
            // while position 70 gives 50, which does not.
            if (nextFocusByKeyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                if (!getTitleView(act).getText().toString().equals(act.getString(R.string.favorite)) && !getTitleView(act).getText().toString().equals(act.getString(R.string.history)))
                {
                    if (getMovieAdapter(act).getItemCount() - position <= 40)
                    {
                        if (vodManager.isScanMoviesDone() && vodManager.isScanServerDone())
                        {

                            vodManager.scanMovies(getVodKind(act), act, false, false, getHandler(act), 3, "");
                        }
                    }
                }
            }

        }

        @Override
        public void onItemClick(View itemView, int position)
        {
            MoviesActivity act = activity;
            if (act == null)
            {
                return;
            }
                // In selection mode a click toggles the item instead of opening details.
                if (getMovieAdapter(act).selectionMode) {
                    // 处于选择模式，点击项时勾选/取消勾选
                    LocalMovie movie = getMovieAdapter(act).getMovie(position);
                    // findViewHolderForAdapterPosition returns null for an item that is not laid
                    // out. In that case nothing is toggled, and the null is still stored as
                    // focusedHolder.
                    MovieAdapter2.MovieViewHolder holder = (MovieAdapter2.MovieViewHolder) act.moviesRv.findViewHolderForAdapterPosition(position);
                    act.movieAdapter.focusedHolder = holder;
                    if (act.movieAdapter.focusedHolder != null) {
                        // The checkbox's current state decides the action, and selectedMovies is
                        // updated to match it.
                        if (act.movieAdapter.focusedHolder.checkBox.isChecked()) {
                            // 取消选择
                            act.movieAdapter.selectedMovies.remove(movie);
                            act.movieAdapter.focusedHolder.checkBox.setChecked(false);
                        } else {
                            // 选中项
                            act.movieAdapter.selectedMovies.add(movie);
                            act.movieAdapter.focusedHolder.checkBox.setChecked(true);
                        }
                    }
                } else {
                    // 如果不是多选模式，进入详情页
                    LocalMovie movie = getMovieAdapter(act).getMovie(position);

                    // Only the name, id and both pictures are copied into the Movie_list handed to
                    // DetailActivity under the same bundle key.
                    Movie_list movies = new Movie_list();
                    movies.setName(movie.getName());
                    movies.setVod_id(movie.getVod_id());
                    movies.setVod_pic(movie.getVod_pic());
                    movies.setVod_pic_thumb(movie.getVod_thumb());

                    Bundle bundle = new Bundle();
                    bundle.putParcelable(act.getString(R.string.key_bundle_priv), movies);

                    // DetailActivity is started by class name, not by class reference.
                    Intent intent = new Intent().setClassName(act, "com.zalvetor.DetailActivity");
                    intent.putExtras(bundle);
                    act.startActivity(intent);
                }


        }

        @Override
        public void onItemLongClick(View itemView, int position) {
        }

        @Override
        public void onItemSelected(View view, int position)
        {
            MoviesActivity act = activity;
            if (act == null)
            {
                return;
            }
            // Records the focused position that the delete button and onKeyDown read.
            getMovieAdapter(act).focusedPosition = position;

        }

        /**
         * After release, every callback sees a null activity and returns early.
         */
        @Override
        public void release()
        {
            if (activity != null)
                activity = null;
        }
    }


    /**
     * Passes the recycler view's focus changes on to the adapter, skipping them when no adapter is
     * set.
     */
    public static final class ItemFocusListener implements MRecyclerView.ChangeItemFocusListener
    {
        public MoviesActivity activity;

        public ItemFocusListener(MoviesActivity activity1)
        {
            activity = activity1;
        }

        @Override
        public void changeItemFocus(int focusPosition)
        {
            MoviesActivity act = activity;
            if (act == null)
            {
                return;
            }
            if (getMovieAdapter(act) != null)
                getMovieAdapter(act).changeFocusToItem(focusPosition);
        }
    }

    /**
     * Static accessors through which the nested listener and handler classes read the activity's
     * fields.
     */
    public static MoviesActivity.MoviesHandler getHandler(MoviesActivity act)
    {
        return act.mHandler;
    }

    public static TextView getTitleView(MoviesActivity act)
    {
        return act.titleV;
    }

    public static VODKind getVodKind(MoviesActivity act)
    {
        return act.vodKind;
    }

    public static MovieAdapter2 getMovieAdapter(MoviesActivity act)
    {
        return act.movieAdapter;
    }

}
