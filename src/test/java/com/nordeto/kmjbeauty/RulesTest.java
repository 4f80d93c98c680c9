/*
 * Checks the rules under the UI features directly, without an activity. It covers the parsers that
 * turn the channel page, search answers, playlist answers and a store page into app data and
 * static fields, plus the database tables' select, update, count and order behaviour. Each test
 * first calls the Host start, so UrlInfo and the tables begin fresh, and then works on the
 * application context.
 */
package com.nordeto.kmjbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nordeto.kmjbeauty.asynctask.GooglePlayParser;
import com.nordeto.kmjbeauty.data.AfreecaData;
import com.nordeto.kmjbeauty.data.DBData;
import com.nordeto.kmjbeauty.data.PlaylistsData;
import com.nordeto.kmjbeauty.db.BJTable;
import com.nordeto.kmjbeauty.db.FavoritesTable;
import com.nordeto.kmjbeauty.db.SeeTable;
import com.nordeto.kmjbeauty.util.Util;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules that the features rest on: the answers' parses and the DB layer.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.startStubAndPointUrlInfo();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelPageGivesListPopupAndDbUpdate() throws Exception {
        // The channel JSON sits inside HTML; getAfreecaParsing extracts it, and the entity &amp;
        // is expected to arrive decoded as &.
        String html = "<html><body><p>intro</p><div>{\"popup\": \"이벤트 &amp; 공지\", \"dbUpdate\": \"true\", \"list\": ["
                + "{\"title\": \"KMJ 뷰티\", \"forUserName\": \"kmj\", \"channelId\": \"UC1\", \"url\": \"http://i/1.png\"}]}</div></body></html>";
        ArrayList<AfreecaData> list = Util.getAfreecaJSONParsing(Util.getAfreecaParsing(html));
        assertEquals(1, list.size());
        assertEquals("KMJ 뷰티", list.get(0).getTitle());
        assertEquals("kmj", list.get(0).getForUserName());
        assertEquals("UC1", list.get(0).getChannelId());
        assertEquals("http://i/1.png", list.get(0).getUrl());
        // Besides returning the list, parsing sets the static popup and dbUpdate fields.
        assertEquals("이벤트 & 공지", ApplicationClass.popup);
        assertEquals("true", ApplicationClass.dbUpdate);

        // A JSON answer without those keys resets popup to "" and dbUpdate to "false", so values
        // from an earlier page do not linger.
        Util.getAfreecaJSONParsing("{\"list\": []}");
        assertEquals("", ApplicationClass.popup);
        assertEquals("false", ApplicationClass.dbUpdate);
    }

    @Test
    public void pageWithoutJsonThrows() {
        try {
            // A page with no JSON, such as a maintenance notice, must throw.
            Util.getAfreecaJSONParsing(Util.getAfreecaParsing("<html><body>점검 중</body></html>"));
            fail("no JSON in the page");
        } catch (Exception expected) {
            // the fragment's catch turns it into the DB fallback
        }
    }

    @Test
    public void searchAnswerGivesVideoIdsTokensAndPageInfo() throws Exception {
        String json = "{\"nextPageToken\": \"N\", \"pageInfo\": {\"totalResults\": 30, \"resultsPerPage\": 25}, \"items\": ["
                + "{\"id\": {\"kind\": \"youtube#video\", \"videoId\": \"v1\"}, \"snippet\": {\"title\": \"t\", \"channelTitle\": \"c\","
                + " \"publishedAt\": \"2026-11-30T09:00:00Z\", \"thumbnails\": {\"high\": {\"url\": \"h\"}}}}]}";
        PlaylistsData data = Util.getMovieJSONParsing(json);
        assertEquals("v1", data.getPlaylistsItemsData().get(0).getVideoId());
        assertEquals("t", data.getPlaylistsItemsData().get(0).getTitle());
        assertEquals("h", data.getPlaylistsItemsData().get(0).getHighUrl());
        // Only the high thumbnail is given, so the default URL stays null.
        assertNull(data.getPlaylistsItemsData().get(0).getDefaultUrl());
        assertEquals("N", data.getNextPageToken());
        // An absent token reads as null.
        assertNull(data.getPrevPageToken());
        // Search parsing also writes the page totals into ApplicationClass's static fields, which
        // paging reads.
        assertEquals(30, ApplicationClass.totalItems);
        assertEquals(25, ApplicationClass.itemsPerPage);
    }

    @Test
    public void playlistAnswersGiveIdsCountsAndVideoIds() throws Exception {
        PlaylistsData playlists = Util.getPlaylistsDataJSONParsing("{\"prevPageToken\": \"P\", \"pageInfo\": {\"totalResults\": 27,"
                + " \"resultsPerPage\": 25}, \"items\": [{\"id\": \"PL1\", \"snippet\": {\"title\": \"p\"}, \"contentDetails\": {\"itemCount\": 7}}]}");
        assertEquals("PL1", playlists.getPlaylistsItemsData().get(0).getId());
        // Playlist items carry a string id and an item count in contentDetails.
        assertEquals(7, playlists.getPlaylistsItemsData().get(0).getItemCount());
        assertEquals("P", playlists.getPrevPageToken());
        assertEquals(27, playlists.getTotalResults());
        assertEquals(25, playlists.getResultsPerPage());

        PlaylistsData items = Util.getPlaylistsDataJSONParsing("{\"pageInfo\": {\"totalResults\": 1, \"resultsPerPage\": 25}, \"items\": ["
                + "{\"id\": \"item1\", \"snippet\": {\"title\": \"v\", \"resourceId\": {\"kind\": \"youtube#video\", \"videoId\": \"v9\"}}}]}");
        // For playlist entries the video id comes from snippet.resourceId, not from id.
        assertEquals("v9", items.getPlaylistsItemsData().get(0).getVideoId());
    }

    @Test
    public void bjSelectMatchesPartOfTitleIgnoringAsciiCase() {
        BJTable.insertAll(context, new ArrayList<>(Arrays.asList(channel("KMJ 뷰티", "kmj"), channel("Lily 네일아트", "lily"))));
        // Matching is a substring match that ignores ASCII case, so LILY finds Lily.
        assertEquals("lily", BJTable.select(context, "LILY").get(0).getForUserName());
        assertEquals(1, BJTable.select(context, "뷰티").size());
        // A single space matches both titles, since each contains a space.
        assertEquals(2, BJTable.select(context, " ").size());
        // No match returns null rather than an empty list.
        assertNull(BJTable.select(context, "없는 채널"));
    }

    @Test
    public void seeInsertThenUpdateKeepsOneRowWithTheNewValue() {
        SeeTable.insert(context, "v1", "view");
        SeeTable.update(context, "v1", "done");
        assertEquals(1, SeeTable.count(context));
        assertEquals("done", SeeTable.select(context, "v1"));
        assertNull(SeeTable.select(context, "v2"));

        // a failed update (the column is NOT NULL) ends its transaction: later writes still land
        assertFalse(SeeTable.update(context, "v1", null));
        // The insert after the failed update must return true.
        assertTrue(SeeTable.insert(context, "v2", "view"));
        assertEquals("view", SeeTable.select(context, "v2"));
    }

    @Test
    public void favoritesDeleteAllThenInsertAllKeepsTheOrder() {
        ArrayList<DBData> list = new ArrayList<>();
        for (String id : new String[]{"c", "a", "b"}) {
            DBData data = new DBData();
            data.setId(id);
            data.setTitle(id);
            data.setUrl("u");
            list.add(data);
        }
        FavoritesTable.insertAll(context, list);
        // deleteAll returns the number of rows removed, here 3.
        assertEquals(3, FavoritesTable.deleteAll(context));
        assertEquals(0, FavoritesTable.count(context));
        FavoritesTable.insertAll(context, list);
        ArrayList<DBData> saved = FavoritesTable.selectAll(context);
        // Rows come back in insertion order c, a, b, not sorted by id.
        assertEquals(Arrays.asList("c", "a", "b"), Arrays.asList(saved.get(0).getId(), saved.get(1).getId(), saved.get(2).getId()));
    }

    @Test
    public void googlePlayParserGivesVersionDigits() {
        String page = "<div class=\"content\">4.5 MB</div><div class=\"content\" itemprop=\"softwareVersion\"> 1.2.3 </div>";
        // Only the element marked softwareVersion is read; the size box is ignored, and spaces and
        // dots are stripped, so " 1.2.3 " gives "123".
        assertEquals("123", new GooglePlayParser(Jsoup.parse(page)).parser(context));
        // Without a softwareVersion element the parser returns null.
        assertNull(new GooglePlayParser(Jsoup.parse("<div class=\"content\">1.0</div>")).parser(context));
    }

    static AfreecaData channel(String title, String forUserName) {
        AfreecaData data = new AfreecaData();
        data.setTitle(title);
        data.setForUserName(forUserName);
        // The channel id is "UC" plus the user name, so channel("x", "newch") gets UCnewch, which
        // has no stub videos.
        data.setChannelId("UC" + forUserName);
        data.setUrl(Host.local("http://x/thumb/" + forUserName + "/channel.png"));
        return data;
    }
}
