package speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import com.data.db.cls.DBMgr;
import com.googletranslationer.db.GoogleTranslationer;
import com.live.cherrytv.MainActivity;
import com.melmeria.datas.MeanParserTest;
import com.melmeria.db.cls.SpeechDBMgr;
import com.melmeria.db.datas.TitleData;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.VodManager;
import app.home.MainFragment2;
import app.task.TaskManager;
import app.ui.SentencePopup;
import app.ui.WordPopup;
import standin.StandInServer;
import utils.AppMain;

/**
 * Voice in program 2's live screen, opened from its home as the user does (the
 * home starts the speech front end): the voice key starts the recogniser, the test hands its
 * result back (request 65534), and the screen switches: "第三个" = channel 3 of all channels,
 * "切换到湖南卫视" = that channel by name, "卫视的浙江卫视" = the kind 卫视 and its channel; "卫视",
 * which matches several channels of the list (the speech title catalogue), shows the query popup;
 * "打开酷音乐", an app's launcher name, goes to the box firmware's app start.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreenVoiceTest {
    private final StandInServer server = new StandInServer();
    private com.zalvetor.MainActivity home;
    private MainActivity live;

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        VodManager.instance = null;
        TaskManager.instance = null;
        SpeechManager.instance = null;
    }

    @After
    public void tearDown() {
        if (home != null) utils.FragmentObserver.Ins().release(home);
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        SpeechDBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        SpeechManager.instance = null;
        HostUtil.setStandIn(null);
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private boolean requested(String what) {
        return server.getRequests().stream().anyMatch(r -> r.contains(what));
    }

    /** The voice key on the live screen, then the recogniser's answer {@code text}. */
    private void say(String text) {
        live.onKeyDown(217, null);
        ShadowActivity.IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        assertNotNull("the voice key starts the recogniser", started);
        assertEquals(65534, started.requestCode);
        shadowOf(live).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text))));
    }

    /** Program 2's home, its live label, then the live screen playing its first channel. */
    private void openLive() throws Exception {
        home = Robolectric.buildActivity(com.zalvetor.MainActivity.class).setup().get();
        MainFragment2 fragment = com.live.cherrytv.MainActivityTest.homeWithLabels(home);
        await("speech", () -> SpeechManager.getInstance().isReady());
        shadowOf(SpeechManager.getInstance().tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        fragment.labelList.findViewHolderForAdapterPosition(0).itemView.performClick(); // the live label
        ShadowLooper.idleMainLooper();
        Intent liveIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        com.live.cherrytv.MainActivityTest.loginPassedByTest();
        live = Robolectric.buildActivity(MainActivity.class, liveIntent).setup().get();
        await("the first channel", () -> requested("GET /live/cctv1.m3u8") && AppMain.curChal != null);
    }

    @Test
    public void spokenNumberNameAndKindSwitchTheChannelAndAnAppNameStartsIt() throws Exception {
        openLive();
        say("第三个");
        await("channel 3 of all", () -> requested("GET /live/cctv5.m3u8"));
        assertEquals("CCTV-5", AppMain.curChal.name);
        assertEquals(0, AppMain.kindIndex);

        say("切换到湖南卫视");
        await("湖南卫视 by name", () -> requested("GET /live/hunan.m3u8"));
        assertEquals("湖南卫视", AppMain.curChal.name);
        await("the spoken reply", () -> shadowOf(SpeechManager.getInstance().tts).getSpokenTextList().stream()
                .anyMatch(t -> t.contains("湖南卫视")));

        say("卫视的浙江卫视");
        await("the kind 卫视 and its channel", () -> requested("GET /live/zhejiang.m3u8"));
        assertEquals("卫视", AppMain.kindKeys.get(AppMain.kindIndex).name);
        assertEquals("浙江卫视", AppMain.curChal.name);

        // another app by its launcher name: the box firmware (package manager entries) starts it
        ShadowPackageManager pm = shadowOf(live.getPackageManager());
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                MeanParserTest.component("com.example.music", "酷音乐"));
        pm.addResolveInfoForIntent(new Intent("ex.action.boot.third_app"), MeanParserTest.component("com.example.fw", "fw"));
        say("打开酷音乐");
        Intent[] start = new Intent[1];
        await("the app start broadcast", () -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().filter(i -> "ex.action.boot.third_app".equals(i.getAction())).findFirst().orElse(null)) != null);
        assertEquals("com.example.fw", start[0].getPackage());
        assertEquals("com.example.music", start[0].getStringExtra("ex.action.extra_data.pck"));
    }

    /** A spoken title matching several channels of the list shows the query popup with them; a VOD title, the image popup. */
    @Test
    public void spokenTitleMatchingSeveralChannelsShowsTheQueryPopup() throws Exception {
        openLive();
        Field w = MainActivity.class.getDeclaredField("recomWindow");
        w.setAccessible(true);
        SentencePopup popup = (SentencePopup) w.get(live);

        say("卫视");
        await("the popup's titles", () -> popup.adapter.items.size() == 3);
        assertTrue(popup.popup.isShowing());
        assertEquals("湖南卫视", popup.adapter.items.get(0).getSrcText());
        assertTrue(shadowOf(SpeechManager.getInstance().tts).getSpokenTextList().contains("3 channels found"));

        // "点播" + a title: the VOD titles of the catalogue (an outside speech service filled them) in the image popup
        List<TitleData> vod = new ArrayList<>();
        for (String name : new String[]{"琅琊榜", "琅琊榜之风起长林"}) {
            TitleData t = new TitleData();
            t.setSrcText(name);
            t.setShowName(name);
            t.setTextType(SpeechManager.VOD_TITLE);
            t.setImg("/img/" + name.length() + ".jpg");
            vod.add(t);
        }
        SpeechDBMgr.Ins().replaceTitles(SpeechManager.VOD_TITLE, vod);
        w = MainActivity.class.getDeclaredField("recomImgWindow");
        w.setAccessible(true);
        WordPopup images = (WordPopup) w.get(live);
        say("点播琅琊榜");
        await("the image popup's titles", () -> images.adapter.items.size() == 2);
        assertTrue(images.popup.isShowing());
        assertEquals("2 titles found", images.titleView.getText().toString());
        assertEquals("琅琊榜", images.adapter.items.get(0).getShowName());
    }
}
