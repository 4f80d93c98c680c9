/*
 * Static helpers for network checks, the API level, and parsing. The channel page is reduced to
 * its JSON text by getAfreecaParsing, turned into AfreecaData by getAfreecaJSONParsing, and
 * YouTube Data API answers become PlaylistsData through getPlaylistsDataJSONParsing. Two of the
 * parsers also write into ApplicationClass's static fields: the channel page's popup and dbUpdate,
 * and a search answer's item counts.
 */
package com.nordeto.kmjbeauty.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nordeto.kmjbeauty.ApplicationClass;
import com.nordeto.kmjbeauty.data.AfreecaData;
import com.nordeto.kmjbeauty.data.PlaylistsData;
import com.nordeto.kmjbeauty.data.PlaylistsItemsData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.ArrayList;

public class Util {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which is reported as not
        // connected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the running API level is below the given one.
     */
    public static boolean bAPIVersion(int version) {
        // True means the device is older: on API 10, bAPIVersion(11) gives true, and on API 11 or
        // later it gives false.
        return Build.VERSION.SDK_INT < version;
    }

    /**
     * The JSON object that the channel page's text holds. A page without one (a failed fetch
     * gives "false") throws StringIndexOutOfBoundsException.
     */
    public static String getAfreecaParsing(String html) {
        String text = Jsoup.parse(html).text();
        // Takes everything from the first '{' to the last '}' inclusive, so "x {a} y" gives "{a}";
        // text around the JSON is dropped.
        return text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1);
    }

    /**
     * The channel list of the channel page's JSON; sets ApplicationClass.popup ("" when absent)
     * and ApplicationClass.dbUpdate.
     */
    public static ArrayList<AfreecaData> getAfreecaJSONParsing(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        // Both keys are optional: a missing popup gives "" and a missing dbUpdate gives "false".
        ApplicationClass.popup = root.optString("popup", "");
        ApplicationClass.dbUpdate = root.optString("dbUpdate", "false");

        ArrayList<AfreecaData> list = new ArrayList<AfreecaData>();
        // The list and each channel's four fields are required; any one missing throws
        // JSONException and no list is returned.
        JSONArray array = root.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            AfreecaData afreecaData = new AfreecaData();
            afreecaData.setTitle(object.getString("title"));
            afreecaData.setForUserName(object.getString("forUserName"));
            afreecaData.setChannelId(object.getString("channelId"));
            afreecaData.setUrl(object.getString("url"));
            list.add(afreecaData);
        }
        return list;
    }

    /**
     * A search answer (MAIN_URL, SEARCH_URL).
     */
    public static PlaylistsData getSearchResultDataJSONParsing(String json) throws JSONException {
        // Parses like getPlaylistsDataJSONParsing and, unlike getMovieJSONParsing, writes nothing
        // into ApplicationClass.
        return getPlaylistsDataJSONParsing(json);
    }

    /**
     * A search answer; its page information also goes to ApplicationClass.totalItems and
     * itemsPerPage.
     */
    public static PlaylistsData getMovieJSONParsing(String json) throws JSONException {
        PlaylistsData playlistsData = getPlaylistsDataJSONParsing(json);
        // Overwrites the counts of any earlier page each time an answer is parsed.
        ApplicationClass.totalItems = playlistsData.getTotalResults();
        ApplicationClass.itemsPerPage = playlistsData.getResultsPerPage();
        return playlistsData;
    }

    /**
     * A search, playlists or playlistItems answer. The video id is id.videoId (search) or
     * snippet.resourceId.videoId (playlistItems); a string id is the item's own id.
     */
    public static PlaylistsData getPlaylistsDataJSONParsing(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        PlaylistsData playlistsData = new PlaylistsData();
        // Missing tokens become null, which PlaylistsData keeps as "no such page".
        playlistsData.setPrevPageToken(root.optString("prevPageToken", null));
        playlistsData.setNextPageToken(root.optString("nextPageToken", null));
        // pageInfo and its two counts are required; an answer without them throws JSONException.
        JSONObject pageInfo = root.getJSONObject("pageInfo");
        playlistsData.setTotalResults(pageInfo.getInt("totalResults"));
        playlistsData.setResultsPerPage(pageInfo.getInt("resultsPerPage"));

        JSONArray items = root.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Every item needs a snippet; one without it makes the whole parse throw.
            JSONObject snippet = item.getJSONObject("snippet");
            PlaylistsItemsData itemsData = new PlaylistsItemsData();

            // A search item's id is an object holding videoId, while a playlist's id is a plain
            // string, so optJSONObject decides which field is filled.
            JSONObject id = item.optJSONObject("id");
            if (id != null) {
                itemsData.setVideoId(id.optString("videoId", null));
            } else {
                itemsData.setId(item.getString("id"));
            }
            JSONObject resourceId = snippet.optJSONObject("resourceId");
            // A playlist item carries its video id in snippet.resourceId, which sets videoId even
            // when id was a plain string.
            if (resourceId != null) {
                itemsData.setVideoId(resourceId.optString("videoId", null));
            }
            JSONObject contentDetails = item.optJSONObject("contentDetails");
            if (contentDetails != null) {
                // optInt gives 0 when itemCount is missing.
                itemsData.setItemCount(contentDetails.optInt("itemCount"));
            }

            // optString without a fallback gives "" for a missing key, so these fields are never
            // null.
            itemsData.setTitle(snippet.optString("title"));
            itemsData.setChannelTitle(snippet.optString("channelTitle"));
            itemsData.setPublishedAt(snippet.optString("publishedAt"));

            JSONObject thumbnails = snippet.optJSONObject("thumbnails");
            if (thumbnails != null) {
                itemsData.setDefaultUrl(getThumbnailUrl(thumbnails, "default"));
                itemsData.setMediumUrl(getThumbnailUrl(thumbnails, "medium"));
                itemsData.setHighUrl(getThumbnailUrl(thumbnails, "high"));
                itemsData.setStandardUrl(getThumbnailUrl(thumbnails, "standard"));
                itemsData.setMaxresUrl(getThumbnailUrl(thumbnails, "maxres"));
            }
            playlistsData.getPlaylistsItemsData().add(itemsData);
        }
        return playlistsData;
    }

    private static String getThumbnailUrl(JSONObject thumbnails, String size) {
        JSONObject thumbnail = thumbnails.optJSONObject(size);
        // Null when that size or its url is missing, so absent thumbnails stay null in
        // PlaylistsItemsData.
        return thumbnail == null ? null : thumbnail.optString("url", null);
    }
}
