/*
 * Checks that GoogleTranslationer serves cached lines from TranslationDBMgr and sends only the
 * uncached lines to TranslateService, joined into one request. It also checks that the newly
 * translated lines are saved, so a later call on them makes no further request.
 */
package com.googletranslationer.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.remote.TranslateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoogleTranslationerTest {

    @After
    public void tearDown() {
        GoogleTranslationer.Ins().release();
    }

    @Test
    public void missesAreBatchedAndSavedHitsComeFromTheCache() {
        Context ctx = RuntimeEnvironment.getApplication();
        GoogleTranslationer translator = GoogleTranslationer.Ins();
        translator.init(ctx, true, true);
        TranslationDBMgr.Ins().saveEntries(Collections.singletonList(new TranslationEntry(null, "电影", "Movies", "en")));
        // Empties the shared request log, so the later checks count only this test's calls.
        TranslateService.requests.clear();

        Map<String, String> first = translator.translation("电影\n动作\n喜剧\n", "zh-CN", "en", "\n");

        assertEquals("Movies", first.get("电影"));
        assertEquals("喜剧", first.get("喜剧"));
        // The trailing separator adds no empty line to the batch, and the cached line is left out.
        assertEquals(Collections.singletonList("动作\n喜剧"), TranslateService.requests);
        assertEquals("动作", TranslationDBMgr.Ins().getTranslationEntryQuery("动作", "en").unique().getTranslationText());

        Map<String, String> second = translator.translation("动作\n喜剧", "zh-CN", "en", "\n");
        assertEquals(2, second.size());
        // The size is still 1: both lines now come from the database, so no second request is
        // made.
        assertEquals(1, TranslateService.requests.size());
    }
}
