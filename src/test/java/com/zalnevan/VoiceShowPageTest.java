/*
 * Speaks commands into MainActivity through the search key and a recogniser result that the test
 * delivers, then checks how the home screen acts on them. setUp appends 25 titles to the catalogue
 * and starts the server. It then builds the activity, signs a user in by hand, waits for
 * SpeechManager and reports the TTS engine ready. The single test runs a title search across two
 * result pages and opens the third item in DetailActivity with a spoken reply. It then sends
 * settings and app-start broadcasts to firmware entries registered in the package manager.
 * tearDown trims the catalogue back to 30 movies and releases the databases and statics.
 */
package com.zalnevan;

import static com.melmeria.datas.MeanParserTest.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import com.data.db.cls.DBMgr;
import com.datas.Movie_list;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.googletranslationer.db.GoogleTranslationer;
import com.melmeria.db.cls.SpeechDBMgr;
import com.melmeria.db.datas.TitleData;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;
import com.zalvetor.DetailActivity;
import com.zalvetor.MainActivity;
import com.zalvetor.R;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.VodManager;
import speech.SpeechManager;
import standin.StandInServer;
import utils.FragmentObserver;

/**
 * Voice in program 2's home: the search key starts the recogniser, the test hands
 * its result back through the activity's result path (request 65534), and the screen acts on it:
 * a title opens the voice results page with the stand-in's voiceSearch pages, 下一页/上一页 turn
 * them, a number opens that item in the detail screen (and the reply is spoken), 打开设置 and an
 * app's name go to the box firmware's receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceShowPageTest {
    /**
     * With 25 extra titles and pages of 21, page 1 holds 21 items and page 2 holds 25 - 21 = 4.
     */
    private static final int EXTRA = 25; // titles containing 琅琊榜 added to the catalogue: two pages of 21
    private final StandInServer server = new StandInServer();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        JsonArray movies = StandInServer.catalogue().getAsJsonArray("movies");
        for (int i = 0; i < EXTRA; i++) {
            // i % 30 picks one of the 30 catalogue movies to copy; since i stays below 25, it is
            // movie i. deepCopy leaves the original entry unchanged when id and title are
            // overwritten.
            JsonObject m = movies.get(i % 30).getAsJsonObject().deepCopy();
            m.addProperty("id", 9000 + i);
            // Entry 0 gets the bare title, so it is expected first on page 1. The others are
            // titled as parts 2 to 25.
            m.addProperty("title", i == 0 ? "琅琊榜" : "琅琊榜 第" + (i + 1) + "部");
            movies.add(m);
        }
        server.start();
        HostUtil.setStandIn(server.hostPort());
        VodManager.instance = null;
        SpeechManager.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleTranslationer.Ins().init(activity, true, true);
        // signed in by test code (the stand-in refuses every licence), with the hosts a passed login sets
        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(RuntimeEnvironment.getApplication());
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
        HostUtil.Ins().init(activity, "https://vodapi.example/api/app-id");
        await("speech init", () -> SpeechManager.getInstance().isReady());
        // Calls the TTS init listener with SUCCESS, as the engine would on start-up, so later
        // speech is recorded in getSpokenTextList.
        shadowOf(SpeechManager.getInstance().tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void tearDown() {
        JsonArray movies = StandInServer.catalogue().getAsJsonArray("movies");
        while (movies.size() > 30) movies.remove(movies.size() - 1);
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        SpeechDBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        SpeechManager.instance = null;
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Runs the pending main-looper tasks before each check, every 20 ms for up to 20 s. On
     * time-out it names the awaited step in the failure message.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The search key, then the recogniser's answer {@code text}. */
    private void say(String text) {
        // A key-down event alone must start the recogniser for a result.
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the search key starts the recogniser", started);
        assertEquals(65534, started.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // RESULT_OK with a single entry in EXTRA_RESULTS goes back through the activity's result
        // path as the recogniser's answer.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text))));
    }

    private static List<String> names(VoiceShowPage page) {
        List<String> names = new ArrayList<>();
        // Each adapter item is a TitleData, and its source text is the title shown, in adapter
        // order.
        for (Object t : page.adapter.items) names.add(((TitleData) t).getSrcText());
        return names;
    }

    @Test
    public void spokenTitlePagesNumberAndFirmwareCommandsAreActedOn() throws Exception {
        say("播放琅琊榜");
        await("the voice results page", () -> FragmentObserver.Ins().getLastFragment() instanceof VoiceShowPage
                && ((VoiceShowPage) FragmentObserver.Ins().getLastFragment()).adapter != null
                && ((VoiceShowPage) FragmentObserver.Ins().getLastFragment()).adapter.getItemCount() > 0);
        VoiceShowPage page = (VoiceShowPage) FragmentObserver.Ins().getLastFragment();
        assertTrue(server.getBody("/d9camca7/mac/api/voiceSearch").contains("琅琊榜"));
        // Page 1 shows 21 of the 25 matches, the bare title first. 21 is three times the span
        // count of 7.
        assertEquals(21, page.adapter.getItemCount());
        assertEquals("琅琊榜", names(page).get(0));
        assertEquals(7, page.spanCount);

        say("下一页");
        // "Next page" moves to page 2 with the remaining 4 items, and "previous page" goes back to
        // 21.
        await("page 2", () -> page.pageNo == 2 && page.adapter.getItemCount() == EXTRA - 21);
        say("上一页");
        await("page 1 again", () -> page.pageNo == 1 && page.adapter.getItemCount() == 21);

        // The third name is read before speaking, so it can be matched against the detail intent
        // and the spoken reply.
        String third = names(page).get(2);
        say("第三个");
        // A one-element array lets the lambda store the intent it finds. started consumes the
        // started-activity queue, so a second call would not return the same intent.
        Intent[] detailHolder = new Intent[1];
        await("the detail screen", () -> (detailHolder[0] = started(DetailActivity.class.getName())) != null);
        Intent detail = detailHolder[0];
        // The movie travels as a Parcelable extra keyed by the load_datas string.
        Movie_list movie = detail.getParcelableExtra(activity.getString(R.string.load_datas));
        assertEquals(third, movie.getName());
        await("the spoken reply", () -> shadowOf(SpeechManager.getInstance().tts).getSpokenTextList().stream()
                .anyMatch(t -> t.contains(third)));

        // the box firmware (stand-in: package manager entries) takes settings and app starts
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // The same entries as in MeanParserTest's launcher test: the music app under its label,
        // and both firmware actions resolving to com.example.fw.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                component("com.example.music", "酷音乐"));
        pm.addResolveInfoForIntent(new Intent("ex.action.boot.third_app"), component("com.example.fw", "fw"));
        pm.addResolveInfoForIntent(new Intent("ex.action.settings"), component("com.example.fw", "fw"));
        say("打开设置");
        await("the settings broadcast", () -> lastBroadcast("ex.action.settings") != null);
        // The settings broadcast is addressed to the firmware package found for its action.
        assertEquals("com.example.fw", lastBroadcast("ex.action.settings").getPackage());
        say("打开酷音乐");
        await("the app start broadcast", () -> lastBroadcast("ex.action.boot.third_app") != null);
        // The app-start broadcast carries, in an extra, the package of the music app found by its
        // spoken label.
        assertEquals("com.example.music", lastBroadcast("ex.action.boot.third_app").getStringExtra("ex.action.extra_data.pck"));
    }

    /** The next started activity of that class (the recogniser's starts come before it). */
    private Intent started(String className) {
        // Takes intents off the queue until one matches the class name, and the intents it skips
        // are gone from the queue. It returns null once the queue is empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static Intent lastBroadcast(String action) {
        // Scans all recorded broadcasts and keeps the last one with the action, so a repeated
        // command returns the newest. It returns null if there is none.
        Intent found = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }
}
