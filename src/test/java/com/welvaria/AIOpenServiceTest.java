/*
 * Sends search and registration requests to the voice assistant's entry points and checks when and
 * where they are served. A search sent while no MainActivity exists is held in
 * AIOpenService.pendingKeyword. Once the activity is built, that search reaches the server's
 * voiceSearch path, the results page shows one item and the keyword is cleared. A second search is
 * not held, and its page shows eight items. setUp clears static singletons and signs a user in by
 * hand, and tearDown releases the databases and clears the same statics.
 */
package com.welvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.data.db.cls.DBMgr;
import com.googletranslationer.db.GoogleTranslationer;
import com.melmeria.db.cls.SpeechDBMgr;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;
import com.zalnevan.VoiceShowPage;
import com.zalvetor.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.VodManager;
import speech.SpeechManager;
import standin.StandInServer;
import utils.FragmentObserver;

/**
 * The outside voice assistant: its search request to AIOpenService is parked
 * while program 2 is not running and runs once it has started (the voice results page shows the
 * stand-in's voiceSearch answer); with the program running it runs at once; its registration
 * request (a broadcast to the AIOpenReceiver the service registers) is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class AIOpenServiceTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // Clears static instances and handlers so that each test starts from the same empty state.
        VodManager.instance = null;
        SpeechManager.instance = null;
        MainActivity.mHandler = null;
        com.live.cherrytv.MainActivity.mHandler = null;
        // Cleared so the first assertion can only see the keyword that this test parks.
        AIOpenService.pendingKeyword.set(null);
        // signed in by test code (the stand-in refuses every licence), with the hosts a passed login sets
        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(RuntimeEnvironment.getApplication());
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
        HostUtil.Ins().init(RuntimeEnvironment.getApplication(), "https://vodapi.example/api/app-id");
    }

    @After
    public void tearDown() {
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        SpeechDBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        SpeechManager.instance = null;
        AIOpenService.pendingKeyword.set(null);
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Runs the pending main-looper tasks before each check, every 20 ms for up to 20 s. On
     * time-out it names the awaited condition in the failure message.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Builds and starts the service with the assistant's video action, common=search and the
     * keyword. It is sent as a start command with flags 0 and start id 1.
     */
    private static void assistantSearches(String keyword) {
        Intent intent = new Intent("com.peasun.aispeech.action.video").putExtra("common", "search").putExtra("keyword", keyword);
        Robolectric.buildService(AIOpenService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The null check covers the case where no voiceSearch request has been recorded yet.
     */
    private boolean voiceSearched(String keyword) {
        String body = server.getBody("/d9camca7/mac/api/voiceSearch");
        return body != null && body.contains(keyword);
    }

    @Test
    public void searchIsParkedUntilTheProgramStartsThenRunsAndRegistrationIsAnswered() throws Exception {
        assistantSearches("龙城追击");
        // No activity exists yet, so the keyword is held instead of searched.
        assertEquals("龙城追击", AIOpenService.pendingKeyword.get());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleTranslationer.Ins().init(activity, true, true);
        await("the parked search in the results page", () -> voiceSearched("龙城追击")
                && FragmentObserver.Ins().getLastFragment() instanceof VoiceShowPage
                && ((VoiceShowPage) FragmentObserver.Ins().getLastFragment()).adapter.getItemCount() == 1);
        // The parked keyword is removed once its search has run, so it is taken only once.
        assertNull("taken once", AIOpenService.pendingKeyword.get());

        // the program runs: a new request goes to it at once
        assistantSearches("周杰");
        // Checked at once, before any waiting: with the activity running, nothing is parked.
        assertNull(AIOpenService.pendingKeyword.get());
        await("the director's movies", () -> voiceSearched("周杰")
                && ((VoiceShowPage) FragmentObserver.Ins().getLastFragment()).adapter.getItemCount() == 8);

        // The category is sent as a long, and the reply must carry the same long value, 8.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.peasun.aispeech.action.app.register.require")
                .putExtra("category", 8L));
        await("the registration", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.peasun.aispeech.action.app.register".equals(i.getAction())));
        // Takes the first reply with the register action, then checks that it names this app's
        // package and echoes the category.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.peasun.aispeech.action.app.register".equals(i.getAction())).findFirst().get();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), reply.getStringExtra("package"));
        assertEquals(8L, reply.getLongExtra("category", 0));
        // The fragment FragmentObserver saw last must belong to this activity's fragment manager,
        // so the results were shown in the running program.
        assertTrue(activity.getSupportFragmentManager().getFragments().contains(FragmentObserver.Ins().getLastFragment()));
    }
}
