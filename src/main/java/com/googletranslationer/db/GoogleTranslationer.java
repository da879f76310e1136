package com.googletranslationer.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.remote.TranslateService;
import com.zalvetor.R;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Text translation with a cache. Each line is looked up by (text, target language) in
 * TranslationDBMgr; the lines not found are sent to the translation service in batches of at most
 * {@link #MAX_BATCH_CHARS} characters ("\n"-separated), and every translated pair is saved.
 */
public class GoogleTranslationer {
    /** Upper bound of one request's text. */
    public static final int MAX_BATCH_CHARS = 1500;

    private static volatile GoogleTranslationer ins;

    private Context ctx;
    private boolean useCache = true;
    private volatile boolean inited;

    private GoogleTranslationer() {
    }

    public static GoogleTranslationer Ins() {
        if (ins == null) {
            synchronized (GoogleTranslationer.class) {
                if (ins == null) {
                    ins = new GoogleTranslationer();
                }
            }
        }
        return ins;
    }

    /**
     * Opens the cache. useCache false sends every line to the service (pairs are still saved);
     * clearCache empties the cache first.
     */
    public synchronized void init(Context context, boolean useCache, boolean clearCache) {
        ctx = context.getApplicationContext();
        this.useCache = useCache;
        TranslationDBMgr db = TranslationDBMgr.Ins();
        db.open(ctx);
        if (clearCache) {
            db.clear();
        }
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public synchronized void release() {
        inited = false;
        TranslationDBMgr.Ins().release();
    }

    /**
     * Translates text from one language ("" = detect) to another. With a separator, the text is cut
     * into lines and the result maps each non-empty source line to its translation; with sep ""
     * the whole text is one line, keyed by the string google_translation_single_line_key. Lines the
     * service could not answer are left out. Never null (empty before init).
     */
    public Map<String, String> translation(String text, String from, String to, String sep) {
        ArrayMap<String, String> result = new ArrayMap<>();
        if (!inited || TextUtils.isEmpty(text)) {
            return result;
        }
        boolean single = TextUtils.isEmpty(sep);
        List<String> lines = new ArrayList<>();
        if (single) {
            lines.add(text);
        } else {
            for (String line : text.split(Pattern.quote(sep))) {
                if (!line.trim().isEmpty() && !lines.contains(line)) {
                    lines.add(line);
                }
            }
        }

        TranslationDBMgr db = TranslationDBMgr.Ins();
        List<String> misses = new ArrayList<>();
        if (useCache) {
            Query<TranslationEntry> query = db.getTranslationEntryQuery("", to);
            for (String line : lines) {
                query.setParameter(0, line);
                query.setParameter(1, to);
                TranslationEntry entry = query.unique();
                if (entry != null) {
                    result.put(line, entry.getTranslationText());
                } else {
                    misses.add(line);
                }
            }
        } else {
            misses.addAll(lines);
        }

        List<TranslationEntry> saved = new ArrayList<>();
        if (single) {
            if (!misses.isEmpty()) {
                String translated = TranslateService.translate(text, from, to);
                if (translated != null) {
                    result.put(text, translated);
                    saved.add(new TranslationEntry(null, text, translated, to));
                }
            }
        } else {
            int start = 0;
            while (start < misses.size()) {
                // A batch takes lines while the text stays within the bound (at least one line).
                int end = start;
                int chars = 0;
                while (end < misses.size() && (end == start || chars + misses.get(end).length() + 1 <= MAX_BATCH_CHARS)) {
                    chars += misses.get(end).length() + 1;
                    end++;
                }
                List<String> batch = misses.subList(start, end);
                String answer = TranslateService.translate(TextUtils.join("\n", batch), from, to);
                String[] parts = answer == null ? new String[0] : answer.split("\n", -1);
                // Pairs are known only when the answer has one line per line sent.
                if (parts.length == batch.size()) {
                    for (int i = 0; i < parts.length; i++) {
                        String translated = parts[i].trim();
                        if (!translated.isEmpty()) {
                            result.put(batch.get(i), translated);
                            saved.add(new TranslationEntry(null, batch.get(i), translated, to));
                        }
                    }
                }
                start = end;
            }
        }
        db.saveEntries(saved);

        if (single) {
            String value = result.remove(text);
            result.clear();
            if (value != null) {
                result.put(ctx.getString(R.string.google_translation_single_line_key), value);
            }
        }
        return result;
    }
}
