package com.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.VodManager;
import app.home.MainFragment2;
import standin.StandInServer;
import utils.AppMain;

/**
 * Program 2's launcher under its application, the stand-in server answering every host. The
 * licence check stays in force (the stand-in refuses); the jobs behind it are reached by signing in
 * from test code (UsrInfo) and calling what the screen calls once the check passes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        VodManager.instance = null;
    }

    @After
    public void tearDown() {
        // the activity's exit path ends the process (System.exit): the tests stop short of it
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void signInByTest() {
        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(RuntimeEnvironment.getApplication());
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
    }

    @Test
    public void startUnderTheApplicationAfterTheGrantRefusedLoginShowsTheExpiryDialog() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppMain);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the permissions are asked (none granted yet)
        java.util.List<String> asked = java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.contains(Manifest.permission.READ_PHONE_STATE)
                && asked.contains(Manifest.permission.RECORD_AUDIO));
        // the native stand-in is loaded: the native init() runs (UnsatisfiedLinkError without it)
        java.lang.reflect.Method init = MainActivity.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(activity);
        // both engines are initialised (ActCls.init) with the app's account settings
        java.lang.reflect.Field inited = com.rendara.cls.ActCls.class.getDeclaredField("inited");
        inited.setAccessible(true);
        assertTrue(inited.getBoolean(VodManager.getInstance()));
        assertTrue(inited.getBoolean(app.task.TaskManager.getInstance()));
        assertEquals("9999", com.rendara.data.Dev.Ins().getAppID());
        // the runtime grant reaches initApps: translation ready (57) -> login -> refusal (64)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        activity.onRequestPermissionsResult(10086, PERMS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        await("the expiry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.warn), shadowOf(dialog).getTitle().toString());
        // the login went to the built-in API host (https://vodapi.example/api/app-id), reached
        // through the host setting: the stand-in got it
        assertTrue(server.getRequests().toString(), server.getRequests().contains("POST /api/app-id 1-1-2"));
        assertEquals(activity.getString(R.string.exit),
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(VodManager.getInstance().isLoginOK() == false);
    }

    /** A refusal the system gives at once (denied before, "don't ask again"): not asked again, the start goes on to the licence check. */
    @Test
    public void aRefusedGrantIsNotAskedAgainAndTheStartGoesOnToTheExpiryDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        activity.onRequestPermissionsResult(10086, PERMS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        await("the expiry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(server.getRequests().toString(), server.getRequests().contains("POST /api/app-id 1-1-2"));
    }

    static MainFragment2 homeWithLabels() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleTranslationer.Ins().init(activity, true, true);
        signInByTest();
        // the hosts a passed login would have set up (the stand-in never grants one)
        HostUtil.Ins().init(activity, "https://vodapi.example/api/app-id");
        MainFragment2 home = MainActivity.getMainKindFragment(activity);
        // what the screen does once the licence check passed (MainHandler, ACT_RESULT)
        VodManager.getInstance().scanMediaKindsForServer(home.getContext(), home.handler);
        await("home labels and movies", () -> home.labelAdapter.itemCount > 1 && home.movieAdapter.itemCount > 0
                && home.titleView.getText().length() > 0);
        return home;
    }

    @Test
    public void homeShowsTheLabelsAndTheFirstLabelsMoviesFromTheStandIn() throws Exception {
        MainFragment2 home = homeWithLabels();
        assertEquals(home.getString(R.string.product_kind), home.labelAdapter.labels.get(0).getTypeName());
        assertEquals(DBMgr.Ins().findAllPrimarylabels().size() + 1, home.labelAdapter.itemCount);
        assertEquals(home.labelAdapter.labels.get(1), home.selectedLabel);
        assertEquals(home.movieAdapter.items.get(0).getName(), home.titleView.getText().toString());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("getVideoList")));
    }

    /** Filters + grid: the class "all" rows are read back by type id (TOPTENlNEED). */
    @Test
    public void filterScreenListsTheKindsGridAndAnAreaNarrowsItWithItsCount() throws Exception {
        MainFragment2 home = homeWithLabels();
        home.showOverlay();
        await("the filter screen's grid", () -> home.subFragment != null && home.subFragment.movieAdapter != null
                && home.subFragment.movieAdapter.itemCount > 0);
        app.home.VodListFragment filter = home.subFragment;
        int all = filter.movieAdapter.itemCount;
        assertTrue(filter.classAdapter.itemCount > 1);
        assertEquals(12, filter.yearAdapter.itemCount);
        assertEquals(filter.getString(R.string.category_all_item), filter.areaAdapter.areas.get(0).getZh());

        String area = filter.areaAdapter.areas.get(1).getZh();
        ShadowLooper.idleMainLooper();
        filter.areaList.findViewHolderForAdapterPosition(1).itemView.performClick();
        await("the narrowed grid", () -> filter.movieAdapter.itemCount > 0 && filter.movieAdapter.itemCount < all
                || filter.movieAdapter.itemCount > 0 && filter.summaryText.getText().toString().contains(area));
        for (com.datas.Movie_list m : filter.movieAdapter.items) {
            assertEquals(area, m.getVod_area());
        }
        assertTrue(filter.summaryText.getText().toString(),
                filter.summaryText.getText().toString().endsWith(
                        String.format(filter.getString(R.string.movie_overview), filter.movieAdapter.itemCount)));
    }

    /** Refusal dialog -> pay (22) -> PayDialog -> card + password as 1-1-6 -> refused (21): again_input. */
    @Test
    public void refusalDialogsPayOpensTheCardFormWhoseCardGoesOutAs116AndIsRefused() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        activity.onRequestPermissionsResult(10086, PERMS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await("the expiry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        // the stand-in's refusal carries no need_pay flag: an account that must pay is set here
        UsrInfo.Ins().setNeedPay(true);
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the card form", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof app.menu2.PayDialog && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        app.menu2.PayDialog form = (app.menu2.PayDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        form.firstInput.setText("1234567890");
        form.secondInput.setText("card-pw");
        form.confirmButton.performClick();
        assertTrue(!form.isShowing());
        await("the refusal of the card", () -> ShadowAlertDialog.getLatestAlertDialog() != refusal
                && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("1-1-6")));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refused).getMessage().toString().contains(StandInServer.PAY_REFUSAL));
        assertEquals(activity.getString(R.string.again_input),
                refused.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }


    /** LEFT on the account screen's middle card leaves the side menu closed (only the edge card opens it). */
    @Test
    public void leftOnTheMiddleAccountCardKeepsTheMenuClosed() throws Exception {
        MainFragment2 home = homeWithLabels();
        MainActivity activity = (MainActivity) home.getActivity();
        app.home.AnimationHostFragment nav = openSideMenu(home);
        nav.thirdView.performClick();
        ShadowLooper.idleMainLooper();
        app.home.HomeMenuFragment account = (app.home.HomeMenuFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        account.secondCard.requestFocus();
        press(account.secondCard, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        ShadowLooper.idleMainLooper();
        assertTrue(!nav.open);
    }

    /** LEFT on the home screen's first label (its edge): the side menu, returned. */
    static app.home.AnimationHostFragment openSideMenu(MainFragment2 home) {
        ShadowLooper.idleMainLooper();
        android.view.View firstLabel = home.labelList.findViewHolderForAdapterPosition(0).itemView;
        firstLabel.requestFocus();
        press(firstLabel, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        return (app.home.AnimationHostFragment) home.getActivity().getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
    }

    /** Presses a key (down) on a view, as the focused view gets it. */
    private static void press(android.view.View v, int keyCode) {
        v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Navigation: LEFT at the home screen's edge opens the side menu; its account entry
     * shows the home menu cards (favourites and history open the movies page with that kind, the
     * third card program 1's screen), LEFT there opens the menu again; settings shows the menu cards (a
     * click keeps its vod_type under menu_selection); the filter entry shows the filter screen over
     * the home screen, and closing the menu on it gives it focus; BACK hides it, BACK again asks in
     * ServiceDialog: close keeps the program, confirm ends it (System.exit(-1), observed).
     */
    @Test
    public void sideMenuAccountCardsSettingsCardsFilterScreenAndBackAsksBeforeTheExit() throws Exception {
        MainFragment2 home = homeWithLabels();
        MainActivity activity = (MainActivity) home.getActivity();
        app.home.AnimationHostFragment nav = openSideMenu(home);
        assertTrue(nav.open);

        // account: the home menu cards
        nav.thirdView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!nav.open);
        app.home.HomeMenuFragment account = (app.home.HomeMenuFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        account.firstCard.performClick();
        android.content.Intent movies = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals(activity.getString(R.string.str_movie), ((com.datas.VODKind) movies.getExtras()
                .getParcelable(activity.getString(R.string.bundle_item))).getName());
        account.secondCard.performClick();
        assertEquals(activity.getString(R.string.str_anime), ((com.datas.VODKind) shadowOf(activity)
                .getNextStartedActivity().getExtras().getParcelable(activity.getString(R.string.bundle_item))).getName());
        account.thirdCard.performClick();
        assertEquals(com.cr.zalvetor.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        press(account.firstCard, android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(nav.open);

        // settings: the menu cards
        nav.fourthView.performClick();
        ShadowLooper.idleMainLooper();
        app.home.MenuFragment settings = (app.home.MenuFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(4, settings.cards.length);
        settings.cards[1].performClick();
        assertEquals(activity.getResources().getStringArray(R.array.vod_type)[1],
                com.rendara.utils.AppAdapter.Ins().getStr(activity.getString(R.string.menu_selection)));
        press(settings.cards[0], android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(nav.open);

        // filter: the home screen again, with the filter screen over it
        nav.secondView.performClick();
        await("the filter screen's grid", () -> home.subFragment != null && home.subFragment.movieAdapter != null
                && home.subFragment.movieAdapter.itemCount > 0);
        assertEquals(home, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(android.view.View.VISIBLE, home.overlayFrame.getVisibility());
        app.home.VodListFragment filter = home.subFragment;
        ShadowLooper.idleMainLooper();
        activity.navMenuToggle(true);
        ShadowLooper.idleMainLooper();
        assertTrue(!filter.classList.hasFocus());
        activity.navMenuToggle(false);   // closing on the filter screen gives it its focus back
        await("the filter screen focused", () -> filter.classList.hasFocus());

        // home entry, BACK hides the filter screen; BACK again: the exit dialog
        activity.navMenuToggle(true);
        nav.homeView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(android.view.View.GONE, home.overlayFrame.getVisibility());
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        app.menu2.ServiceDialog exit = (app.menu2.ServiceDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(R.string.quit_message), exit.messageView.getText().toString());
        exit.closeCard.performClick();
        assertTrue(!exit.isShowing());
        assertTrue(!activity.isFinishing());

        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        app.menu2.ServiceDialog exit2 = (app.menu2.ServiceDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        try (ExitTrap trap = new ExitTrap()) {
            try {
                exit2.confirmCard.performClick();
            } catch (SecurityException expected) {
            }
            assertEquals(Integer.valueOf(-1), trap.status);
        }
    }
}
