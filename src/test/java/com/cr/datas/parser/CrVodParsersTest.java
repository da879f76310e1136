/*
 * Fetches JSON answers from a local StandInServer with OKHttpUtils, passes them to the cr VOD
 * parsers and reads back what they stored through the data.db DBMgr. Each request URL is built by
 * formatting the cr_api_host resource into a per-endpoint format string. Setup starts the server,
 * gives HostUtil its host and port, and initialises GoogleTranslationer. Teardown releases the
 * database and the translator, clears the HostUtil setting and stops the server, so every test
 * begins with empty rows.
 */
package com.cr.datas.parser;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.utils.HostUtil;
import com.rendara.utils.OKHttpUtils;
import com.zalvetor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import standin.StandInServer;

/** The cr VOD API answers, fetched from the stand-in, turned into data.db rows by the parsers. */
@RunWith(RobolectricTestRunner.class)
public class CrVodParsersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    private String api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // HostUtil is given the local server's host:port before any URL is fetched.
        HostUtil.setStandIn(server.hostPort());
        GoogleTranslationer.Ins().init(ctx, true, true);
        api = ctx.getString(R.string.cr_api_host);
    }

    @After
    public void tearDown() {
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Keeps the stored order, so the list comparisons below also check ordering.
     */
    private static List<String> names(List<VODKind> kinds) {
        return kinds.stream().map(VODKind::getName).collect(Collectors.toList());
    }

    @Test
    public void categoriesAndFilterTagsBecomeKindRows() {
        new VODKindParser().parse(ctx, OKHttpUtils.getIns().getUrlStr(ctx.getString(R.string.cr_category_fmt, api)));
        new FilterCategoryParser().parse(ctx, OKHttpUtils.getIns().getUrlStr(ctx.getString(R.string.cr_tag_fmt, api)));

        DBMgr db = DBMgr.Ins();
        // The top-level kinds are compared as a set because their order is not asserted; the child
        // kinds and tags below are compared in order.
        assertEquals(Set.of("All", "电影", "电视剧", "动漫"), new HashSet<>(names(db.queryVodKindsForPid(0))));
        assertEquals(Arrays.asList("动作片", "喜剧片"), names(db.queryVodKindsForPid(1)));
        // The tag parser's rows are read with pid -4: areas under kid -2 and languages under kid
        // -3.
        assertEquals(Arrays.asList("香港", "大陆", "美国", "日本"), names(db.queryVodKindsForPidKid(-4, -2)));
        assertEquals(Arrays.asList("粤语", "国语", "英语", "日语"), names(db.queryVodKindsForPidKid(-4, -3)));
    }

    @Test
    public void moviePageBecomesMovieRowsAndKindPaging() {
        DBMgr db = DBMgr.Ins();
        VODKind movies = new VODKind();
        movies.setPid(0);
        movies.setKid(1);
        movies.setName("电影");
        // The parent kind row must already exist, because the parser is handed the row from
        // queryVodKind(0, 1), and the paging totals are read back from that same row.
        db.insertVodKind(movies);

        String json = OKHttpUtils.getIns().getUrlStr(ctx.getString(R.string.cr_list_fmt, api,
                "?category=1&area=&language=粤语&year=&page=1&number=180"));
        VODMovieParser parser = new VODMovieParser();
        // This query returns four titles. The kind therefore records 4 movies on one UI page and
        // one cache page.
        parser.parse(ctx, json, db.queryVodKind(0, 1), false);

        List<VODMovie> rows = db.queryAllVodMoviesForKind(0, 1);
        assertEquals(List.of("龙城追击", "港湾迷踪", "差馆笑传", "喜从天降"),
                rows.stream().map(VODMovie::getTitle).collect(Collectors.toList()));
        assertEquals("http://crimg.example/img/m1.jpg", rows.get(0).getImg());
        VODKind kind = db.queryVodKind(0, 1);
        assertEquals(4, kind.getTotalMovieNum());
        assertEquals(1, kind.getUiPageTotalNum());
        assertEquals(1, kind.getCachePageTotalNum());
    }

    @Test
    public void detailBecomesDetailAndEpisodeUrlRows() {
        VODMovie movie = new VODMovie();
        movie.setPid(2);
        movie.setKid(21);
        movie.setMid(14);
        new VODDetailParser().parse(ctx, movie,
                OKHttpUtils.getIns().getUrlStr(ctx.getString(R.string.cr_detail_url_fmt, api, 14)));

        DBMgr db = DBMgr.Ins();
        VODMovieDetail detail = db.queryVodMovieDetail();
        assertEquals("名著红楼梦", detail.getTitle());
        assertEquals("45 min", detail.getDuration());
        assertEquals("Red Chamber, 大陆, 2010.", detail.getContent());
        assertEquals(12, detail.getPlayUrlNum());
        assertEquals(Arrays.asList("1-10", "11-12"), detail.getPageTitles());
        // Play position 11 picks the twelfth and last episode URL, the one that falls in the
        // second page title, 11-12.
        movie.setPlayPos(11);
        assertEquals(StandInServer.playUrl(14, 12), db.queryVodMovieUrl(movie).getUrl());
    }
}
