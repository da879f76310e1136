package speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.melmeria.datas.MeanParser;
import com.melmeria.db.cls.DBQueryHelper;
import com.melmeria.db.cls.SpeechDBMgr;
import com.melmeria.db.datas.TitleData;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.zalvetor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.Channel;
import parse.MeanType;
import voicemean.SpeechStore;

/**
 * The speech front end of both apps. It starts the system recogniser for a screen (request
 * {@link #REQUEST_RECOGNIZE}); the screen's onActivityResult hands the recognised texts to
 * {@link #search}, which parses them with MeanParser, matches a spoken title against the title
 * catalogue of speech.db and posts the parser (and an exact title match) to the screen's handler.
 * Replies are spoken through TextToSpeech ({@link #speak}).
 *
 * <p>Callers' other names for the same verbs: startListening/startSpeech = {@link #start},
 * stopRecognizer/cancel = {@link #stop}, parseResults/handleResult = {@link #search},
 * isAvailable = {@link #isReady}.
 */
public class SpeechManager {
    private static final String TAG = "SpeechManager";

    /** Request code of the recogniser activity; the screens' onActivityResult handles it. */
    public static final int REQUEST_RECOGNIZE = 65534;
    /** appType of the live app (the VOD app passes 4). */
    public static final int APP_LIVE = 3;
    /** Query condition of a title search from the live app / from the others (MeanParser.queryDBCon). */
    public static final String LIVE_TITLE = "LIVE_TITLE";
    public static final String VOD_TITLE = "VOD_TITLE";
    /** "init done" of the VOD screen (com.zalvetor.MainActivity.MainHandler.RETRY_INIT_SPEECH). */
    public static final int WHAT_INIT_DONE_VOD = 50;
    private static final String SESSION_RECOGNIZER = "recognizer";
    private static final int MAX_INIT_RETRIES = 3;

    public static SpeechManager instance;

    public Future initFuture;
    public TextToSpeech tts;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Nothing runs on it yet; the VOD screen shuts it down with the manager. */
    public ExecutorService ttsExecutor;
    /** The texts of the last recogniser result. */
    public ArrayList resultList = new ArrayList<String>();
    public AtomicInteger retryCount = new AtomicInteger();
    public String comId;
    public Handler handler;
    public Context appContext;
    public SpeechStore store;

    private volatile boolean ready;
    private boolean ttsReady;
    /** Replies asked for before the TTS engine was ready; spoken once it is. */
    private final List<String> pendingSpeech = new ArrayList<>();
    private final AtomicInteger querySeq = new AtomicInteger();

    public static synchronized SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    /** True once InitTask has opened the title DB. */
    public boolean isReady() {
        return ready;
    }

    public boolean isAvailable() {
        return isReady();
    }

    /**
     * Starts the system recogniser for {@code activity}; {@code language} (e.g. "zh-CN") is passed
     * as the recogniser language unless it is null or empty.
     */
    public void start(Activity activity, String language) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (!TextUtils.isEmpty(language)) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_RECOGNIZE);
            store().sessions.put(SESSION_RECOGNIZER, new SpeechSession(activity));
        } catch (ActivityNotFoundException e) {
            MLog.e(TAG, "no speech recogniser: " + e);
        }
    }

    public void startListening(Activity activity, String language) {
        start(activity, language);
    }

    public void startSpeech(Activity activity, String language) {
        start(activity, language);
    }

    /** Closes the recogniser started by {@link #start} if it is still open. */
    public void stop() {
        SpeechStore s = store;
        SpeechSession session = s == null ? null : s.sessions.remove(SESSION_RECOGNIZER);
        if (session != null && session.listener != null) {
            session.listener.finishActivity(REQUEST_RECOGNIZE);
            session.listener = null;
        }
    }

    public void stopRecognizer() {
        stop();
    }

    public void cancel() {
        stop();
    }

    /** Before a new request: closes the recogniser and silences the current reply. */
    public void reset() {
        stop();
        stopSpeaking();
    }

    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
    }

    /** Drops the replies still waiting for the TTS engine. */
    public void clearQueue() {
        synchronized (pendingSpeech) {
            pendingSpeech.clear();
        }
    }

    /** Speaks a reply; before the engine is ready the reply waits and is spoken once it is. */
    public void speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        synchronized (pendingSpeech) {
            if (tts == null || !ttsReady) {
                pendingSpeech.add(text);
                return;
            }
        }
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, "reply-" + querySeq.incrementAndGet());
    }

    void ttsInited(boolean ok) {
        List<String> waiting;
        synchronized (pendingSpeech) {
            ttsReady = ok;
            if (!ok) {
                return;
            }
            waiting = new ArrayList<>(pendingSpeech);
            pendingSpeech.clear();
        }
        for (String text : waiting) {
            speak(text);
        }
    }

    /** Runs InitTask again (at most three times), posting {@code what} to {@code handler} when done. */
    public void retryInit(Activity activity, Handler handler, int what) {
        if (activity == null || executor == null || retryCount.incrementAndGet() > MAX_INIT_RETRIES) {
            return;
        }
        if (initFuture != null) {
            initFuture.cancel(true);
        }
        initFuture = executor.submit(new InitTask(this, activity.getApplicationContext(), handler, comId, what));
    }

    /**
     * Understands recognised texts: each is parsed with {@code new MeanParser(appType)} and the
     * first one with a known meaning (else the first text) is posted to {@code handler} as
     * {@code what}, in a Bundle holding the parser under R.string.speech_mean_parser and, when a
     * catalogue title equals the spoken title, that TitleData under
     * R.string.speech_oth_app_submit_titledata. A title request (MEAN_OPEN) gets its matches in
     * RESULT_DB: queryDBCon LIVE_TITLE (live app, appType 3, unless a VOD app word was spoken) or
     * VOD_TITLE, timestamp, itemNum.
     * The work runs on {@link #executor}.
     */
    public void search(Context ctx, int appType, Handler handler, int what, List<String> texts) {
        if (ctx == null || texts == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        List<String> copy = new ArrayList<>(texts);
        resultList = new ArrayList<>(copy);
        SpeechStore s = store;
        if (s != null) {
            s.sessions.remove(SESSION_RECOGNIZER);
        }
        Runnable job = () -> understand(app, appType, handler, what, copy);
        ExecutorService ex = executor;
        if (ex == null || ex.isShutdown()) {
            job.run();
        } else {
            ex.submit(job);
        }
    }

    public void parseResults(Context ctx, int appType, Handler handler, int what, List<String> texts) {
        search(ctx, appType, handler, what, texts);
    }

    public void handleResult(Context ctx, int appType, Handler handler, int what, List<String> texts) {
        search(ctx, appType, handler, what, texts);
    }

    private void understand(Context ctx, int appType, Handler handler, int what, List<String> texts) {
        try {
            MeanParser chosen = null;
            for (String text : texts) {
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                MeanParser parser = new MeanParser(appType);
                parser.parseTitle(ctx, text);
                if (chosen == null) {
                    chosen = parser;
                }
                if (parser.meanType != null && parser.meanType != MeanType.MEAN_UNKNOWN) {
                    chosen = parser;
                    break;
                }
            }
            if (chosen == null) {
                chosen = new MeanParser(appType);
                chosen.meanType = MeanType.MEAN_UNKNOWN;
            }
            // Every posted parser carries a query condition: the screens read queryDBCon
            // without a null check.
            // A VOD app word (点播…, MeanParser's jumpAppName VOD/CR_VOD) asks the live screen for
            // VOD titles, which it lists in its image popup.
            chosen.queryDBCon = appType == APP_LIVE && !String.valueOf(chosen.jumpAppName).endsWith("VOD") ? LIVE_TITLE : VOD_TITLE;
            chosen.timestamp = System.currentTimeMillis() + "-" + querySeq.incrementAndGet();
            Bundle bundle = new Bundle();
            if (chosen.meanType == MeanType.MEAN_OPEN && !TextUtils.isEmpty(chosen.title)) {
                SpeechDBMgr db = SpeechDBMgr.Ins();
                db.emptyList(new DBQueryHelper(SpeechDBMgr.DB_TYPE.RESULT_DB));
                chosen.itemNum = db.matchTitles(chosen.title, chosen.queryDBCon, chosen.timestamp);
                List<TitleData> first = queryTitles(chosen.queryDBCon, 0, 1, chosen.timestamp);
                if (!first.isEmpty() && chosen.title.equals(first.get(0).getSrcText())) {
                    bundle.putParcelable(ctx.getString(R.string.speech_oth_app_submit_titledata), first.get(0));
                }
            }
            bundle.putParcelable(ctx.getString(R.string.speech_mean_parser), chosen);
            Utils.sendMsg(handler, bundle, what);
        } catch (Exception e) {
            MLog.e(TAG, "search failed: " + e);
        }
    }

    /** Page {@code pageIndex} ({@code dbLimit} rows, all when <= 0) of a query's matched titles. */
    public List<TitleData> queryTitles(String queryDBCon, int pageIndex, int dbLimit, String timestamp) {
        DBQueryHelper q = new DBQueryHelper(SpeechDBMgr.DB_TYPE.RESULT_DB);
        q.queryCon = queryDBCon;
        q.timestamp = timestamp;
        q.pageIndex = pageIndex;
        q.limit = dbLimit;
        return SpeechDBMgr.Ins().query(q);
    }

    /**
     * The live screen's channel list (its all-channels kind, on every load) becomes the catalogue's
     * LIVE titles: a channel's name is what the live screen looks a spoken or picked title up by
     * (TaskManager.HandleSpeechResultTask), and its suggestion popup lists the LIVE_TITLE matches.
     */
    public void saveChannels(List<Channel> channels) {
        try {
            List<TitleData> titles = new ArrayList<>();
            for (int i = 0; channels != null && i < channels.size(); i++) {
                TitleData t = new TitleData();
                t.setSrcText(channels.get(i).name);
                t.setShowName(channels.get(i).name);
                t.setTextType(LIVE_TITLE);
                titles.add(t);
            }
            SpeechDBMgr.Ins().replaceTitles(LIVE_TITLE, titles);
        } catch (Exception e) {
            MLog.e(TAG, "channel titles not saved: " + e);
        }
    }

    private synchronized SpeechStore store() {
        if (store == null) {
            store = new SpeechStore();
        }
        return store;
    }

    /**
     * Prepares the manager for a screen: keeps its context, handler and company id, opens the
     * title DB and clears the previous matches, sets up TextToSpeech if the screen has not, then
     * posts "init done" ({@code what}; 50, the VOD screen's, with the 4-argument constructor).
     */
    public static final class InitTask implements Runnable {
        private final SpeechManager manager;
        private final Context ctx;
        private final Handler handler;
        private final String comId;
        private final int what;

        public InitTask(SpeechManager manager, Context ctx, Handler handler, String comId) {
            this(manager, ctx, handler, comId, WHAT_INIT_DONE_VOD);
        }

        public InitTask(SpeechManager manager, Context ctx, Handler handler, String comId, int what) {
            this.manager = manager;
            this.ctx = ctx.getApplicationContext();
            this.handler = handler;
            this.comId = comId;
            this.what = what;
        }

        @Override
        public void run() {
            try {
                manager.appContext = ctx;
                manager.handler = handler;
                manager.comId = comId;
                SpeechStore s = manager.store();
                SpeechDBMgr db = SpeechDBMgr.Ins();
                db.init(ctx);
                db.emptyList(new DBQueryHelper(SpeechDBMgr.DB_TYPE.RESULT_DB));
                s.dbMgr = db;
                if (manager.tts == null) {
                    manager.tts = new TextToSpeech(ctx, new SpeechInitListener(manager));
                }
                manager.ready = true;
                manager.retryCount.set(0);
                Utils.sendMsg(handler, what);
            } catch (Exception e) {
                MLog.e(TAG, "speech init failed: " + e);
            }
        }
    }
}
