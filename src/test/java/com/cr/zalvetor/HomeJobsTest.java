package com.cr.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.MovieBean;
import com.cr.exact.ExActer;
import com.live.media.IjkVideoView;
import com.cr.views.PSDialog;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import app.VodManager;
import standin.StandInServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Program 1's home jobs from its start: the licence check is refused by the stand-in, then test code
 * gives VodManager the login it never grants, and the password gate (1234) lets the start go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class HomeJobsTest {
    StandInServer server;
    MainActivity main;
    ActivityController<MainActivity> mainCtl;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
        HostUtil.setStandIn(server.hostPort());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO");
        VodManager.instance = null;
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) utils.FragmentObserver.Ins().release(main); // a process singleton
        VodManager.instance = null;
        Field exIns = ExActer.class.getDeclaredField("ins");
        exIns.setAccessible(true);
        ExActer ex = (ExActer) exIns.get(null);
        if (ex != null) {
            ex.onStop(RuntimeEnvironment.getApplication());
            ex.release(RuntimeEnvironment.getApplication());
            exIns.set(null, null);
        }
        DBMgr.Ins().release();
        com.data.db.cls.DBMgr.Ins().release();
        UsrInfo.Ins().reset();
        GoogleTranslationer.Ins().release();
        HostUtil.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /** Runs one due main-looper task, else lets 10 ms pass. */
    static void step() throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        if (!looper.isIdle()) {
            looper.runOneTask();
            return;
        }
        Thread.sleep(10);
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) step();
        assertTrue("timed out: " + what, done.getAsBoolean());
    }

    static List<View> roots() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        List<View> out = new ArrayList<>();
        for (String name : g.getViewRootNames()) out.add(g.getRootView(name));
        return out;
    }

    static View shown(int id) {
        for (View r : roots()) {
            View v = r.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    static String text(int id) {
        View v = shown(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Program start: refused licence, the test's login, password 1234; the catalogue sync runs. */
    void startSignedIn() throws Exception {
        main = (mainCtl = Robolectric.buildActivity(MainActivity.class).setup()).get();
        await("the refusal", () -> server.getRequests().stream().anyMatch(r -> r.contains("1-1-2"))
                && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog && d.isShowing()));
        Field f = ActCls.class.getDeclaredField("loginOK");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(VodManager.getInstance())).set(true);
        UsrInfo u = UsrInfo.Ins();
        u.setUsrID("u1001");
        u.setUsrPS("p1001");
        u.setUsrTOKEN("tok-42");
        u.setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
        Dialog gate = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PSDialog).findFirst().get();
        int[] ids = {R.id.activity_ps_inputV001, R.id.activity_ps_inputV002, R.id.activity_ps_inputV003,
                R.id.activity_ps_inputV004};
        for (int i = 0; i < 4; i++) ((EditText) gate.findViewById(ids[i])).setText(String.valueOf(i + 1));
        await("the catalogue", () -> SPUtils.getInstance().getLong("SP_HOME_PLAY_TIME", 0L) != 0L);
    }

    @Test
    public void catalogueSyncFillsKindsMoviesAndActors() throws Exception {
        startSignedIn();
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("all.json")));
        assertEquals(5, DBMgr.Ins().getKindBeansAll().size());
        assertEquals("名著红楼梦", DBMgr.Ins().queryMoviesById(14).getTitle());
        assertEquals(5, DBMgr.Ins().queryMoviesByCid(21).size());
        assertEquals(9, DBMgr.Ins().queryActorBeansByCode(true).size());
    }

    static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Main button → MainFragment; the fourth kind (21, five movies) chosen. */
    RecyclerView browseToKind21() throws Exception {
        main.findViewById(R.id.main_btn).performClick();
        await("the browse screen", () -> shown(R.id.mvRvV) != null);
        RecyclerView kinds = (RecyclerView) shown(R.id.pkindRvV);
        RecyclerView grid = (RecyclerView) shown(R.id.mvRvV);
        await("kinds and the first kind's movies", () -> kinds.getChildCount() == 5 && grid.getChildCount() == 7
                && "(1/ 7)".equals(text(R.id.pageV)));
        kinds.getChildAt(3).requestFocus();
        await("the fourth kind's grid", () -> "(1/ 5)".equals(text(R.id.pageV)) && grid.getChildCount() == 5);
        return grid;
    }

    @Test
    public void browseShowsKindsAndTheChosenKindsGridWithItsCount() throws Exception {
        startSignedIn();
        RecyclerView grid = browseToKind21();
        RecyclerView kinds = (RecyclerView) shown(R.id.pkindRvV);
        key(kinds.getFocusedChild(), KeyEvent.KEYCODE_DPAD_RIGHT);
        await("focus in the grid", () -> grid.hasFocus());
        grid.getChildAt(1).requestFocus();
        assertEquals("(2/ 5)", text(R.id.pageV));
        grid.getChildAt(0).requestFocus();
        key(grid.getFocusedChild(), KeyEvent.KEYCODE_DPAD_LEFT);
        await("focus back on the kinds", () -> kinds.hasFocus() && !grid.hasFocus());
    }

    @Test
    public void detailShowsTheMoviesFieldsAndTogglesTheFavourite() throws Exception {
        startSignedIn();
        browseToKind21().getChildAt(4).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        step();
        assertEquals("名著红楼梦", text(R.id.tv_title));
        assertTrue(text(R.id.tv_kind), text(R.id.tv_kind).endsWith("\n" + DBMgr.Ins().queryKindBean(21).getName()));
        assertTrue(text(R.id.tv_year).endsWith("\n2010"));
        assertTrue(text(R.id.tv_content), text(R.id.tv_content).endsWith("\nRed Chamber, 大陆, 2010."));
        assertNotNull("the poster's request (placeholder while it loads)",
                ((android.widget.ImageView) detail.findViewById(R.id.iv_poster)).getDrawable());
        String fav = detail.getString(R.string.fav);
        assertEquals(fav, text(R.id.btn_fav));
        detail.findViewById(R.id.btn_fav).performClick();
        assertTrue(DBMgr.Ins().queryFavMoviesById(14));
        assertEquals(detail.getString(R.string.unfav), text(R.id.btn_fav));
        detail.findViewById(R.id.btn_fav).performClick();
        assertFalse(DBMgr.Ins().queryFavMoviesById(14));
        assertEquals(fav, text(R.id.btn_fav));
    }

    static Dialog dialog(Class<?> type) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void playbackResumesAtTheSavedPositionSeeksAndTakesThePlayerSettings() throws Exception {
        startSignedIn();
        MovieBean red = DBMgr.Ins().queryMoviesById(14);
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                new Intent(main, DetailActivity.class).putExtra("data", red)).setup();
        IjkVideoView v = c.get().findViewById(R.id.video_view);
        c.get().findViewById(R.id.btn_play).performClick();
        await("playing", v::isPlaying);
        assertEquals("a history row", 1, DBMgr.Ins().queryHistoryMovieNum());
        assertTrue(server.getRequests().contains("GET /play/14/1.m3u8"));
        View screen = c.get().getWindow().getDecorView();
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        await("a seek forward", () -> v.getCurrentPosition() >= 10000);

        c.pause().stop();
        int saved = DBMgr.Ins().queryFavHisBeanById(14, red.getUrl()).getPlayProgress();
        assertTrue("progress saved on stop: " + saved, saved >= 10000);
        c.start().resume();
        c.get().findViewById(R.id.btn_play).performClick();
        await("playing again from the saved position", () -> v.isPlaying() && v.getCurrentPosition() >= saved);

        // MENU: the player settings dialog (speed, aspect, decoder); each pick closes it
        IntConsumer pick = id -> {
            key(screen, KeyEvent.KEYCODE_MENU);
            dialog(app.menu2.DetailsDialog.class).findViewById(id).performClick();
        };
        pick.accept(R.id.TextView_option_4);
        assertEquals(1.5f, v.mediaPlayer.getSpeed(), 0f);
        pick.accept(R.id.TextView_priceRangeThree);
        assertEquals(6, v.currentAspectRatio);
        pick.accept(R.id.TextView_sectionRangeThree);
        await("the soft decoder after a restart", () -> v.isPlaying()
                && v.mediaPlayer.getOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec") == 0L);
    }

    RecyclerView openSearch() throws Exception {
        View before = main.findViewById(R.id.search_result);
        main.findViewById(R.id.search_btn).performClick();
        await("the search screen", () -> shown(R.id.id_pkind_llv) != null && main.findViewById(R.id.search_result) != before);
        return (RecyclerView) main.findViewById(R.id.search_result);
    }

    /** Keys of the search keyboard by position (the last is "ok"), then the result grid's rows. */
    int typeOnKeyboard(int... keys) throws Exception {
        RecyclerView results = openSearch();
        RecyclerView keyboard = (RecyclerView) shown(R.id.id_keyboard_v);
        await("the keyboard", () -> keyboard.getChildCount() > 0 && keyboard.getChildCount() == keyboard.getAdapter().getItemCount());
        for (int k : keys) keyboard.getChildAt(k).performClick();
        await("results", () -> results.isShown() && results.getChildCount() > 0);
        return results.getChildCount();
    }

    @Test
    public void searchByEachInputTypeKeepsFiveRecordsAndOpensTheDetail() throws Exception {
        startSignedIn();
        SPUtils.getInstance().put("SEARCH_RECORDS", "{\"record\":[\"a\",\"b\",\"c\",\"d\",\"e\"]}");
        RecyclerView results = openSearch();
        EditText input = (EditText) shown(R.id.id_input_et);
        input.setText("chamber"); // input type 1: the system keyboard's search action
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the title's results", () -> results.isShown() && results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        assertEquals(14, ((MovieBean) Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra("data")).getId());
        assertEquals("{\"record\":[\"chamber\",\"a\",\"b\",\"c\",\"d\"]}", SPUtils.getInstance().getString("SEARCH_RECORDS"));
        results.getChildAt(0).requestFocus();
        key(results.getChildAt(0), KeyEvent.KEYCODE_DPAD_UP); // up to the delete button: the keyboard and records again
        RecyclerView records = main.findViewById(R.id.search_records);
        await("five records", () -> records.isShown() && records.getChildCount() == 5);
        records.getChildAt(1).performLongClick();
        assertEquals("{\"record\":[\"chamber\",\"b\",\"c\",\"d\"]}", SPUtils.getInstance().getString("SEARCH_RECORDS"));

        SPUtils.getInstance().put("SP_SEARCH_INPUT_SET", 3); // pinyin keys H, L, M, ok
        assertEquals(1, typeOnKeyboard(7, 11, 12, 38));
        SPUtils.getInstance().put("SP_SEARCH_INPUT_SET", 2); // zhuyin keys ㄏ, ㄌ, ㄇ (h, l, m), ok
        assertEquals(1, typeOnKeyboard(10, 7, 2, 23));
    }

    static void fling(View v, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f - dy / 2f;
        for (int i = 0; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 4
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
    }

    @Test
    public void actorPageListsActorsAndTheChosenActorsMovies() throws Exception {
        startSignedIn();
        main.findViewById(R.id.actor_btn).performClick();
        ActivityController<ActorActivity> actorsCtl = Robolectric.buildActivity(ActorActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        ActorActivity actors = actorsCtl.get();
        RecyclerView row = actors.findViewById(R.id.actor_rv);
        await("nine actors", () -> row.getAdapter().getItemCount() == 9 && row.getChildCount() > 0);
        List<com.cr.datas.ActorBean> list = ((com.cr.adapters.ActorAdapter) row.getAdapter()).getData();
        int lin = list.indexOf(list.stream().filter(a -> a.getName().equals("林雪")).findFirst().get());
        ((com.cr.adapters.ActorAdapter) row.getAdapter()).setSelection(lin);
        await("林雪's card focused", () -> row.findFocus() != null);
        key(actors.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        await("the actor's movies", () -> shown(R.id.movie_rv) != null && ((RecyclerView) shown(R.id.movie_rv)).getChildCount() == 2);
        actors = actorsCtl.recreate().get(); // the system re-creates the page: the actor's page comes back
        await("the actor's movies again", () -> shown(R.id.movie_rv) != null && ((RecyclerView) shown(R.id.movie_rv)).getChildCount() == 2);
        ((RecyclerView) shown(R.id.movie_rv)).getChildAt(1).performClick();
        assertEquals(17, ((MovieBean) Shadows.shadowOf(actors).getNextStartedActivity().getParcelableExtra("data")).getId());
    }

    @Test
    public void settingsClearTheCacheAndSetSpeedDecoderPasswordAndSearchInput() throws Exception {
        startSignedIn();
        java.nio.file.Files.write(new java.io.File(main.getCacheDir(), "c.bin").toPath(), new byte[2048]);
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shown(R.id.f_main_menu_menu_2_0_1_setImgV).performClick();
        await("the cache size", () -> "2.00KB".equals(text(R.id.cache_size_text)));
        shown(R.id.setting_st_rl_re).performClick();
        ((androidx.appcompat.app.AlertDialog) dialog(androidx.appcompat.app.AlertDialog.class))
                .getButton(Dialog.BUTTON_POSITIVE).performClick();
        await("an empty cache", () -> "0.00B".equals(text(R.id.cache_size_text)));

        shown(R.id.setting_st_tv_p2p_change).performClick();
        assertEquals(text(R.id.speed_text), SPUtils.getInstance().getString("speed"));
        assertTrue(new utils.Settings(main).getUsingMediaCodec());
        shown(R.id.setting_st_ll_deco).performClick();
        assertFalse(new utils.Settings(main).getUsingMediaCodec());
        shown(R.id.setting_st_tv_separation_change).performClick();
        assertEquals(2, SPUtils.getInstance().getInt("SP_SEARCH_INPUT_SET"));
        assertEquals(main.getString(R.string.search_input_set_2), text(R.id.search_input_text));

        shown(R.id.setting_st_rl_logout).performClick();
        Dialog pw = dialog(com.cr.views.CustomPasswordDialog.class);
        ((EditText) pw.findViewById(R.id.current_password_field)).setText("1234");
        ((EditText) pw.findViewById(R.id.new_password_field)).setText("5678");
        ((EditText) pw.findViewById(R.id.confirm_password_field)).setText("5678");
        pw.findViewById(R.id.confirm_button).performClick();
        assertEquals("5678", SPUtils.getInstance().getString("SP_PASSWORD"));
    }

    @Test
    public void aNewerVersionInTheMarketListIsOfferedAfterTheStart() throws Exception {
        byte[] apk = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/app.ap_"));
        server.putFile("/market/zalvetor.apk", apk);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;
        startSignedIn();
        await("the update offer", () -> dialog(app.menu2.MessageDialog.class) != null);
        app.menu2.MessageDialog offer = (app.menu2.MessageDialog) dialog(app.menu2.MessageDialog.class);
        assertEquals(apk.length, offer.logFile.length());
        assertTrue(server.getRequests().contains("POST /api/app-id 1-1-5"));
    }

    /** Long press on the grid → action menu → filter → the row's item with this text (its click closes the window). */
    void filter(RecyclerView grid, int row, String item) throws Exception {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        await("the action menu", () -> shown(R.id.a1option2) != null); // the held touch is a long press
        shown(R.id.a1option2).performClick();
        await(item, () -> shown(row) != null && ((RecyclerView) shown(row)).getChildCount() > 2);
        RecyclerView rv = (RecyclerView) shown(row);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.textView)).getText().toString().contains(item)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void filterWindowRowsCombineIntoTheKindTheGridShows() throws Exception {
        startSignedIn();
        RecyclerView grid = browseToKind21();
        com.cr.adapters.MovieAdapter movies = (com.cr.adapters.MovieAdapter) grid.getAdapter();
        filter(grid, R.id.category_recycler, "电影");
        await("kind 1's first page", () -> movies.getItemCount() == 12 && grid.getChildCount() > 0);
        filter(grid, R.id.acg_recycler, "香港"); // the category chosen before stays
        await("kind 1's movies from Hong Kong", () -> movies.getItemCount() == 4 && grid.getChildCount() == 4);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) ids.add(movies.getItemObject(i).getId());
        assertEquals(java.util.Arrays.asList(1L, 5L, 9L, 12L), ids);
    }

    /** The catalogue synced before a movie was added (all.json without 19) while the live list
     * has it: the filtered page still lays out its rows, and 19's row shows no title. */
    @Test
    public void aFilteredPageShowsItsRowsWhenTheLocalCatalogueLacksOneOfItsMovies() throws Exception {
        java.net.URLConnection c = new java.net.URL("http://" + server.hostPort() + "/v1/all.json").openConnection();
        com.google.gson.JsonArray all = com.google.gson.JsonParser.parseString(new String(
                c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("id").getAsLong() == 19) all.remove(i);
        }
        server.putFile("/v1/all.json", all.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        startSignedIn();
        assertEquals(null, DBMgr.Ins().queryMoviesById(19));
        RecyclerView grid = browseToKind21();
        com.cr.adapters.MovieAdapter movies = (com.cr.adapters.MovieAdapter) grid.getAdapter();
        filter(grid, R.id.category_recycler, "电视剧"); // kind 2's first page holds 19
        await("kind 2's ten movies laid out", () -> movies.getItemCount() == 10 && grid.getChildCount() == 10);
        int row = 0;
        while (movies.getItemObject(row) != null) row++; // 19's row
        assertTrue(row < 10);
        assertEquals("", ((TextView) grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_movie_textv)).getText().toString());
    }

    @Test
    public void episodicPlayerPagesEpisodesByTenAndPlaysTheNextAfterTheEnd() throws Exception {
        startSignedIn();
        RecyclerView grid = browseToKind21();
        com.cr.adapters.MovieAdapter movies = (com.cr.adapters.MovieAdapter) grid.getAdapter();
        filter(grid, R.id.category_recycler, "电视剧"); // a filtered page holds the VOD API's movies
        await("kind 2's first page", () -> movies.getItemCount() > 0 && movies.getItemObject(0).getId() == 14
                && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        await("the detail", () -> main.findViewById(R.id.titleV) != null
                && ((TextView) main.findViewById(R.id.titleV)).getText().toString().startsWith("名著红楼梦"));
        shown(R.id.jujiV).performClick(); // program 1's own detail layout: its views show
        RecyclerView pages = main.findViewById(R.id.upRvV), episodes = main.findViewById(R.id.downRvV);
        await("two pages, ten episodes", () -> pages.getAdapter().getItemCount() == 2 && episodes.getAdapter().getItemCount() == 10);
        main.findViewById(R.id.playV).performClick();
        IjkVideoView v = main.findViewById(R.id.videoView);
        await("episode 1", () -> v.isPlaying() && server.getRequests().contains("GET /play/14/1.m3u8"));
        v.seekTo(v.getDuration() - 20); // the player stand-in reaches the end
        await("episode 2 after the end", () -> server.getRequests().contains("GET /play/14/2.m3u8"));
        await("episode 2 playing", v::isPlaying);
        shown(R.id.fullScreenV).performClick(); // full screen: the player takes the focus and the remote's keys
        await("the player focused", v::hasFocus);
        View screen = main.getWindow().getDecorView();
        key(screen, KeyEvent.KEYCODE_MEDIA_NEXT);
        await("episode 3 on next", () -> server.getRequests().contains("GET /play/14/3.m3u8"));
        key(screen, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        await("episode 2 again on previous", () -> server.getRequests().stream().filter("GET /play/14/2.m3u8"::equals).count() == 2);
    }

    @Test
    public void settingsEnterKeyStepsTheSpeedOnce() throws Exception {
        startSignedIn();
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shown(R.id.f_main_menu_menu_2_0_1_setImgV).performClick();
        ShadowLooper.idleMainLooper();
        List<String> speeds = java.util.Arrays.asList(main.getResources().getStringArray(R.array.speedJoinArray));
        int before = speeds.indexOf(text(R.id.speed_text));
        View row = shown(R.id.setting_st_tv_p2p_change);
        row.requestFocus();
        key(row.getRootView(), KeyEvent.KEYCODE_ENTER);
        assertEquals(speeds.get((before + 1) % speeds.size()), text(R.id.speed_text));
    }

    /** The detail of movie 14 playing, 10 s in. */
    ActivityController<DetailActivity> playRedAndSeek(MovieBean red) throws Exception {
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                new Intent(main, DetailActivity.class).putExtra("data", red)).setup();
        IjkVideoView v = c.get().findViewById(R.id.video_view);
        c.get().findViewById(R.id.btn_play).performClick();
        await("playing", v::isPlaying);
        View screen = c.get().getWindow().getDecorView();
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        await("a seek forward", () -> v.getCurrentPosition() >= 10000);
        return c;
    }

    @Test
    public void detailLeavingThePlayerThenTheScreenKeepsTheSavedPosition() throws Exception {
        startSignedIn();
        MovieBean red = DBMgr.Ins().queryMoviesById(14);
        ActivityController<DetailActivity> c = playRedAndSeek(red);
        View screen = c.get().getWindow().getDecorView();
        View player = c.get().findViewById(R.id.player_layout);
        for (int i = 0; i < 3 && player.getVisibility() == View.VISIBLE; i++) {
            key(screen, KeyEvent.KEYCODE_BACK); // first the controls, then the player closes
            for (int k = 0; k < 5; k++) step();
        }
        assertEquals(View.GONE, player.getVisibility());
        int saved = DBMgr.Ins().queryFavHisBeanById(14, red.getUrl()).getPlayProgress();
        assertTrue("saved when the player closed: " + saved, saved >= 10000);
        c.pause().stop();
        assertEquals(saved, DBMgr.Ins().queryFavHisBeanById(14, red.getUrl()).getPlayProgress());
    }

    @Test
    public void detailReturnShowsTheDetailsWithoutPlaying() throws Exception {
        startSignedIn();
        MovieBean red = DBMgr.Ins().queryMoviesById(14);
        ActivityController<DetailActivity> c = playRedAndSeek(red);
        IjkVideoView v = c.get().findViewById(R.id.video_view);
        c.pause().stop();
        c.start().resume();
        for (int i = 0; i < 300; i++) step();
        assertEquals(View.GONE, c.get().findViewById(R.id.player_layout).getVisibility());
        assertFalse("no playback behind the details view", v.isPlaying());
    }

    /** Zhuyin input: ㄔ (CH), the given delete, then ㄏ ㄌ ㄇ ok finds the one movie. */
    private void zhuyinDeleteThenSearch(java.util.function.Consumer<RecyclerView> delete) throws Exception {
        startSignedIn();
        SPUtils.getInstance().put("SP_SEARCH_INPUT_SET", 2);
        RecyclerView results = openSearch();
        RecyclerView keyboard = (RecyclerView) shown(R.id.id_keyboard_v);
        await("the keyboard", () -> keyboard.getChildCount() > 0 && keyboard.getChildCount() == keyboard.getAdapter().getItemCount());
        keyboard.getChildAt(15).performClick(); // ㄔ (CH)
        delete.accept(keyboard);
        assertEquals("", ((EditText) shown(R.id.id_input_et)).getText().toString());
        for (int k : new int[]{10, 7, 2, 23}) keyboard.getChildAt(k).performClick(); // ㄏ ㄌ ㄇ ok
        await("results", () -> results.isShown() && results.getChildCount() == 1);
    }

    @Test
    public void zhuyinDeleteRemovesTheKeysPinyin() throws Exception {
        zhuyinDeleteThenSearch(keyboard -> keyboard.getChildAt(21).performClick()); // del
    }

    @Test
    public void zhuyinDeleteButtonRemovesTheLastKey() throws Exception {
        zhuyinDeleteThenSearch(keyboard -> main.findViewById(R.id.id_delete_iv).performClick()); // the delete button beside the field
    }

    @Test
    public void flingOnAKindsGridKeepsItsRows() throws Exception {
        startSignedIn();
        RecyclerView grid = browseToKind21();
        RecyclerView kinds = (RecyclerView) shown(R.id.pkindRvV);
        key(kinds.getFocusedChild(), KeyEvent.KEYCODE_DPAD_RIGHT);
        await("focus in the grid", () -> grid.hasFocus());
        grid.getChildAt(3).requestFocus();
        assertEquals("(4/ 5)", text(R.id.pageV));
        fling(grid, 300);
        for (int i = 0; i < 300; i++) step();
        assertEquals("the grid is not reloaded", "(4/ 5)", text(R.id.pageV));
    }

    @Test
    public void flingOnAFilteredGridTurnsThePage() throws Exception {
        startSignedIn();
        RecyclerView grid = browseToKind21();
        com.cr.adapters.MovieAdapter movies = (com.cr.adapters.MovieAdapter) grid.getAdapter();
        filter(grid, R.id.category_recycler, "电影");
        await("kind 1's first page", () -> movies.getItemCount() == 12 && grid.getChildCount() > 0);
        fling(grid, 300); // downward: the next page
        await("kind 1's second page", () -> movies.getItemCount() == 1);
    }

    @Test
    public void detailFragmentGoesOnPlayingAfterAPause() throws Exception {
        startSignedIn();
        RecyclerView grid = browseToKind21();
        com.cr.adapters.MovieAdapter movies = (com.cr.adapters.MovieAdapter) grid.getAdapter();
        filter(grid, R.id.category_recycler, "电视剧");
        await("kind 2's first page", () -> movies.getItemCount() > 0 && movies.getItemObject(0).getId() == 14
                && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        await("the detail", () -> main.findViewById(R.id.titleV) != null
                && ((TextView) main.findViewById(R.id.titleV)).getText().toString().startsWith("名著红楼梦"));
        main.findViewById(R.id.playV).performClick();
        IjkVideoView v = main.findViewById(R.id.videoView);
        await("episode 1", () -> v.isPlaying() && server.getRequests().contains("GET /play/14/1.m3u8"));
        v.seekTo(20000);
        await("at 20 s", () -> v.getCurrentPosition() >= 20000);
        mainCtl.pause().resume(); // a dialog-like activity came and went: no stop
        for (int i = 0; i < 100; i++) step();
        assertEquals("no reload", 1, server.getRequests().stream().filter("GET /play/14/1.m3u8"::equals).count());
        assertTrue("still at 20 s: " + v.getCurrentPosition(), v.isPlaying() && v.getCurrentPosition() >= 20000);
    }
}
