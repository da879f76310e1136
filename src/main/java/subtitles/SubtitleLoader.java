/*
 * Downloads one subtitle text on a worker thread, saves it as an .srt file in the cache directory
 * and posts its path to the screen's handler. ParseTask does the work. SubtitleLoader is a lazily
 * created singleton whose parseFuture keeps the running task so it can be cancelled. ParseTask
 * clears its activity and handler after posting, so running it again returns without posting.
 */
package subtitles;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;
import com.zalvetor.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Future;

/**
 * Fetches the subtitle file of the detail screen (one at a time: parseFuture) into the cache
 * directory and hands its path to the screen as message 61 (key sub_src_path; "" = no subtitle).
 */
public final class SubtitleLoader {
    private static SubtitleLoader instance;
    /** the language key of the subtitle shown, or null */
    public static String current;
    public Future<?> parseFuture;

    /**
     * Synchronized so that two first callers cannot create two instances.
     */
    public static synchronized SubtitleLoader getInstance() {
        if (instance == null) instance = new SubtitleLoader();
        return instance;
    }

    public static final class ParseTask implements Runnable {
        public Activity activity;
        public final String url;
        public final String key;
        public Handler handler;

        public ParseTask(Activity activity, String url, String key, Handler handler) {
            this.activity = activity;
            this.url = url;
            this.key = key;
            this.handler = handler;
        }

        @Override
        public void run() {
            // The field is read once into a local because run clears it at the end. A null
            // activity posts nothing.
            Activity act = activity;
            if (act == null) return;
            String path = "";
            // An empty url, an empty download or an IOException all leave path as "".
            if (!TextUtils.isEmpty(url)) {
                String text = OKHttpUtils.getIns().getUrlStr(url);
                if (!TextUtils.isEmpty(text) && !Thread.currentThread().isInterrupted()) {
                    try {
                        File dir = new File(act.getCacheDir(), "subtitles");
                        dir.mkdirs();
                        // Each non-word character becomes an underscore, so the key "pt-BR" is
                        // saved as pt_BR.srt. The same key overwrites its earlier file.
                        File file = new File(dir, (TextUtils.isEmpty(key) ? "default" : key.replaceAll("\\W", "_")) + ".srt");
                        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
                        path = file.getPath();
                    } catch (IOException e) {
                        path = "";
                    }
                }
            }
            // An interrupted task posts nothing and leaves current unchanged.
            if (Thread.currentThread().isInterrupted()) return;
            current = path.isEmpty() ? null : key;
            Bundle b = new Bundle();
            b.putString(act.getString(R.string.sub_src_path), path);
            Utils.sendMsg(handler, b, 61);
            activity = null;
            handler = null;
        }
    }
}
