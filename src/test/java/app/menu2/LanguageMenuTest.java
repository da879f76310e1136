package app.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cr.fragments.MainFragment;
import com.googletranslationer.db.utils.TransUtils;
import com.rendara.cls.ActCls;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.LangUtils;
import com.zalvetor.ExitTrap;
import com.zalvetor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import app.VodManager;
import standin.StandInServer;
import utils.EXUtils;

/**
 * The language menu, where the first commit opens it: program 1's home grid (com.cr.fragments
 * MainFragment). Its long press opens ActionMenu, whose language option opens LanguageMenu; an
 * entry switches the app language (app_lang) and rebuilds the screen; the languages the requests
 * carry (EXUtils, LangUtils, TransUtils) follow the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageMenuTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        VodManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO");
    }

    @After
    public void tearDown() {
        HostUtil.setStandIn(null);
        server.stop();
    }

    /** Lays a popup's content out at the menu's width (the host does not lay out popup windows). */
    private static View laidOut(PopupWindow popup) {
        View root = popup.getContentView();
        root.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A program screen whose rebuild is plain (PayLoginActPageEx + its fragment container). */
    public static class Host extends com.base.PayLoginActPageEx {
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout container = new android.widget.FrameLayout(this);
            container.setId(R.id.fragment_container);
            setContentView(container);
            if (savedInstanceState == null) changeFragment(new base.BaseFragment());
        }
    }

    /**
     * Where the first commit opens it: program 1's home grid, its long press (ActionMenu), the
     * language option; an entry rebuilds program 1's main screen.
     */
    @Test
    public void programOnesGridMenuOpensTheLanguageList() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        try (ExitTrap trap = new ExitTrap()) {
            com.cr.zalvetor.MainActivity screen =
                    Robolectric.buildActivity(com.cr.zalvetor.MainActivity.class).setup().get();
            // what a passed licence check leaves (the stand-in never grants one)
            Field loginOK = ActCls.class.getDeclaredField("loginOK");
            loginOK.setAccessible(true);
            ((AtomicBoolean) loginOK.get(VodManager.getInstance())).set(true);
            screen.findViewById(R.id.main_btn).performClick();
            ShadowLooper.idleMainLooper();
            MainFragment grid = (MainFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

            grid.showMainMenuWindow();   // the grid's long press
            PopupWindow menu = latestPopup();
            assertTrue(menu.isShowing());
            laidOut(menu).findViewById(R.id.a1option4).performClick();
            assertFalse(menu.isShowing());

            PopupWindow languages = latestPopup();
            assertNotSame(menu, languages);
            assertTrue(languages.isShowing());
            RecyclerView list = laidOut(languages).findViewById(R.id.my_recycler_view);
            String[] titles = app.getResources().getStringArray(R.array.language_titles);
            assertEquals(titles.length, list.getAdapter().getItemCount());
            assertEquals(titles[3], ((TextView) list.findViewHolderForAdapterPosition(3).itemView
                    .findViewById(R.id.stv)).getText().toString());
            list.findViewHolderForAdapterPosition(3).itemView.performClick();
            ShadowLooper.idleMainLooper();
            // the rebuilt screen goes on with VodManager (its teardown released it only on exit)
            assertEquals("zh-HK", AppAdapter.Ins().getStr(app.getString(R.string.app_lang)));
            assertTrue(screen.isActRestarted());
            assertTrue(trap.status == null);
        }
    }

    /**
     * The language list's entry: the app language is saved (app_lang) and the screen rebuilt; the
     * language the requests carry (EXUtils, LangUtils, TransUtils) is that setting's; "System"
     * removes it again.
     */
    @Test
    public void anEntrySwitchesTheAppLanguageRebuildsTheScreenAndTheRequestsFollow() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // as both programs' start (the settings store is ActCls's)
        VodManager.getInstance().init(app, "https://vodapi.example/api/app-id", "9999", "forcetv", "conf",
                "com.dream.hqyc.new.fileprovider", "vod", true, 17177175);
        String system = LangUtils.getDstLang(app);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        LanguageMenu menu = new LanguageMenu(host.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        menu.popupWindow.showAtLocation(host.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
        RecyclerView list = laidOut(menu.popupWindow).findViewById(R.id.my_recycler_view);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("zh-HK", AppAdapter.Ins().getStr(app.getString(R.string.app_lang)));
        assertNotSame(host, controller.get());
        assertTrue(host.isActRestarted());
        assertEquals("zh-HK", EXUtils.getDstLang(app));
        assertEquals("zh-HK", LangUtils.getDstLang(app));
        assertEquals("zh-HK", TransUtils.getDstLang(app, ""));

        Host rebuilt = controller.get();
        LanguageMenu again = new LanguageMenu(rebuilt.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        again.popupWindow.showAtLocation(rebuilt.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
        laidOut(again.popupWindow).<RecyclerView>findViewById(R.id.my_recycler_view)
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", AppAdapter.Ins().getStr(app.getString(R.string.app_lang)));
        assertEquals(system, LangUtils.getDstLang(app));
        assertEquals(system, TransUtils.getDstLang(app, ""));
    }
}
