// Stand-in for the outside machine-translation web service that GoogleTranslationer sends its
// batches to (a remote service; no URL in the tree, not reachable here). It answers each batch
// with the text unchanged and records what it was sent. The cache logic is in
// com.googletranslationer.db.GoogleTranslationer, not here.
package com.googletranslationer.remote;

import java.util.ArrayList;
import java.util.List;

public final class TranslateService {
    /** Every batch received, in order. */
    public static final List<String> requests = new ArrayList<>();

    private TranslateService() {
    }

    /** Translates text (lines separated by "\n") from one language to another; from "" = detect. */
    public static synchronized String translate(String text, String from, String to) {
        requests.add(text);
        return text;
    }
}
