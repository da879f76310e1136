/*
 * Drives SpeechManager through a minimal Host activity that forwards recogniser results to search
 * and collects what its handler receives. setUp runs InitTask on the manager's executor, waits for
 * it, and seeds the speech title catalogue. recognise starts the recogniser, feeds a result back,
 * drains the executor and then the main looper, and returns the newest message. Tests check the
 * recogniser intent, the MeanParser and title data in posted bundles, paging of matched titles,
 * and replies that queue until the speech engine reports init. tearDown clears the catalogue and
 * the singleton so each test starts fresh.
 */
package speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import com.melmeria.datas.MeanParser;
import com.melmeria.db.cls.SpeechDBMgr;
import com.melmeria.db.datas.TitleData;
import com.zalvetor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parse.MeanType;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {

    /** A screen as the apps have it: its onActivityResult hands the recogniser's texts to search. */
    public static class Host extends Activity {
        /**
         * Message.obtain(m) copies each message, because the looper recycles the original once the
         * callback returns.
         */
        final List<Message> messages = new ArrayList<>();
        /**
         * List.add returns true, so every message counts as handled by the callback.
         */
        final Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m)));
        int appType = 4;
        /**
         * Both values are passed to search; the first test changes them to 3 and 23 and expects
         * the posted what and bundle key to follow.
         */
        int what = 51;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the recogniser's request code with data goes to search; the result code is not
            // checked.
            if (requestCode == 65534 && data != null) {
                SpeechManager.getInstance().search(this, appType, handler, what,
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
            }
        }
    }

    private Host host;
    private SpeechManager speech;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Host.class).setup().get();
        speech = SpeechManager.getInstance();
        // Blocking on get() ensures isReady() and the init message (what 50) exist before any test
        // runs.
        speech.executor.submit(new SpeechManager.InitTask(speech, host, host.handler, "9999")).get();
        // Three VOD titles and one LIVE_TITLE; distinct mids let tests tell which record came back
        // as the exact match. 西游记 matches neither spoken title.
        SpeechDBMgr.Ins().saveTitles(Arrays.asList(title("琅琊榜之风起长林", "VOD_TITLE", 7),
                title("西游记", "VOD_TITLE", 8), title("琅琊榜", "VOD_TITLE", 9), title("琅琊榜 第二部", "LIVE_TITLE", 0)));
        // Drains anything that init or the catalogue save posted, so recognise later reads only
        // its own answer.
        idle();
    }

    @After
    public void tearDown() {
        SpeechDBMgr.Ins().release();
        // Cleared so the next test's getInstance builds a new manager rather than reusing this
        // one's ready state.
        SpeechManager.instance = null;
    }

    private static TitleData title(String text, String type, long mid) {
        TitleData t = new TitleData();
        t.setSrcText(text);
        t.setTextType(type);
        t.setMid(mid);
        return t;
    }

    private void idle() throws Exception {
        // Waits for an empty task on the executor first, then drains the main looper, because
        // executor work posts its results to the main handler.
        speech.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search key's job on a screen: start the recogniser, which answers with {@code texts}. */
    private Message recognise(String... texts) throws Exception {
        speech.start(host, null);
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(texts)));
        // receiveResult matches the started intent by its contents, so this must be the same
        // recognise action that start launched; the match supplies request code 65534 to
        // onActivityResult.
        shadowOf(host).receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, result);
        idle();
        // The init message stays in the list, so the newest entry is this recognition's answer.
        return host.messages.get(host.messages.size() - 1);
    }

    @Test
    public void searchKeyStartsRecogniserAndTheResultIsParsedAndPosted() throws Exception {
        assertEquals(50, host.messages.get(0).what); // init done
        assertTrue(speech.isReady());

        speech.start(host, "zh-CN");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(65534, started.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals("zh-CN", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // the recogniser's alternatives: the first one understood is posted
        Message msg = recognise("播放琅琊榜", "第三个");
        assertEquals(51, msg.what);
        Bundle data = msg.getData();
        MeanParser parser = data.getParcelable(host.getString(R.string.voice_bundle_key));
        assertEquals(MeanType.MEAN_OPEN, parser.meanType);
        assertEquals("琅琊榜", parser.title);
        assertEquals("VOD_TITLE", parser.queryDBCon);
        assertEquals(3, parser.itemNum);
        assertFalse(parser.timestamp.isEmpty());
        TitleData exact = data.getParcelable(host.getString(R.string.speech_oth_app_submit_titledata));
        // The exact match is 琅琊榜 (mid 9), not the longer 琅琊榜之风起长林 (mid 7).
        assertEquals(9, exact.getMid());

        host.appType = 3;
        host.what = 23;
        msg = recognise("第三个");
        assertEquals(23, msg.what);
        // With appType 3, the parser sits under speech_label, the query targets LIVE_TITLE and no
        // exact title data is attached.
        parser = msg.getData().getParcelable(host.getString(R.string.speech_label));
        assertEquals(MeanType.MEAN_NUM_SWITCH, parser.meanType);
        assertEquals(3, parser.itemIndex);
        assertEquals("LIVE_TITLE", parser.queryDBCon);
        assertNull(msg.getData().getParcelable(host.getString(R.string.speech_oth_app_submit_titledata)));
    }

    @Test
    public void matchedTitlesArePagedExactMatchFirst() throws Exception {
        MeanParser parser = recognise("播放琅琊榜").getData().getParcelable(host.getString(R.string.speech_mean_parser));

        // queryDBCon and timestamp together key the stored match list; pages hold two titles each.
        List<TitleData> page0 = speech.queryTitles(parser.queryDBCon, 0, 2, parser.timestamp);
        List<TitleData> page1 = speech.queryTitles(parser.queryDBCon, 1, 2, parser.timestamp);
        // Page 0 puts the exact match first; the LIVE_TITLE 琅琊榜 第二部 overflows to page 1, and 西游记
        // is absent.
        assertEquals(Arrays.asList("琅琊榜", "琅琊榜之风起长林"), Arrays.asList(page0.get(0).getSrcText(), page0.get(1).getSrcText()));
        assertEquals(1, page1.size());
        assertEquals("LIVE_TITLE", page1.get(0).getTextType());
        // A timestamp other than the latest query's returns nothing, so pages from a stale search
        // are never served.
        assertTrue(speech.queryTitles(parser.queryDBCon, 0, 2, "an older query").isEmpty());
    }

    @Test
    public void repliesWaitForTheSpeechEngineThenAreSpoken() throws Exception {
        speech.speak("正在打开琅琊榜");
        // Before the engine reports init, speak only queues the text.
        assertTrue(shadowOf(speech.tts).getSpokenTextList().isEmpty());

        shadowOf(speech.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        speech.speak("已打开");
        // The queued reply is spoken first, then the new one, in call order.
        assertEquals(Arrays.asList("正在打开琅琊榜", "已打开"), shadowOf(speech.tts).getSpokenTextList());
    }
}
