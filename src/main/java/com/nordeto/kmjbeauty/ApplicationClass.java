/*
 * Holds the state that the app's screens share, mostly in static fields, plus the chosen channel's
 * name, id and search flag as instance fields reached through getApplication(). MainActivity hands
 * in the title and ad views and writes currentTabPosition. Util fills popup, dbUpdate, totalItems
 * and itemsPerPage while it parses answers. setInitApplication puts every paging index, page token
 * and list position back to its starting value when a new channel is chosen.
 */
package com.nordeto.kmjbeauty;

import android.app.Application;
import android.widget.TextView;

/**
 * The application: the chosen channel, and the static state that the fragments share (the shown
 * tab, the title and ad lines, paging state, page tokens and list positions).
 */
public class ApplicationClass extends Application {

    /** 0 = channels, 1 = newest videos, 2 = playlists, 3 = favourites */
    public static int currentTabPosition = 0;

    /** handed in by MainActivity */
    public static TextView tv_app_title = null;
    public static TextView tv_ad = null;

    /** from the channel page */
    public static String popup = "";
    /**
     * Kept as text, not a boolean; Util sets it to "false" when the channel page's JSON has no
     * dbUpdate key.
     */
    public static String dbUpdate = "false";

    // paging
    public static int mainPageIndex = 1;
    /**
     * Page indexes start at 1 and max indexes at 0, the same values setInitApplication restores.
     */
    public static int mainMaxPageIndex = 0;
    public static int movieListPageIndex = 1;
    public static int movieListMaxPageIndex = 0;
    public static int detailListPageIndex = 1;
    public static int detailListMaxPageIndex = 0;
    public static int startIndex = 1;
    public static int totalItems = 0;
    public static int itemsPerPage = 0;

    // page tokens
    public static String currentPageToken = null;
    /**
     * Util reads the answer's tokens with null as the fallback, so null here means the answer had
     * no such token.
     */
    public static String prevPageToken = null;
    public static String nextPageToken = null;
    public static String detailCurrentPageToken = null;
    public static String detailPrevPageToken = null;
    public static String detailNextPageToken = null;

    // list positions
    public static int afreecaListViewFirstVisiblePosition = 0;
    public static int mainListViewFirstVisiblePosition = 0;
    public static int movieListViewFirstVisiblePosition = 0;
    public static int detailListViewFirstVisiblePosition = 0;
    public static int favoriteListViewFirstVisiblePosition = 0;

    /**
     * Unlike the fields above, these belong to the one Application instance and are read through
     * the object getApplication() returns, as MainActivity does with getBjChannelId.
     */
    private String bjName = null;
    private String bjChannelId = null;
    private boolean bjSearch = false;

    /**
     * A new channel was chosen: paging state, tokens and list positions start again.
     */
    public static void setInitApplication() {
        // Only static paging, token and position fields are reset; currentTabPosition, popup,
        // dbUpdate, the two views and the instance's bjName and bjChannelId keep their values.
        mainPageIndex = 1;
        mainMaxPageIndex = 0;
        movieListPageIndex = 1;
        movieListMaxPageIndex = 0;
        detailListPageIndex = 1;
        detailListMaxPageIndex = 0;
        startIndex = 1;
        totalItems = 0;
        itemsPerPage = 0;

        currentPageToken = null;
        prevPageToken = null;
        nextPageToken = null;
        detailCurrentPageToken = null;
        detailPrevPageToken = null;
        detailNextPageToken = null;

        afreecaListViewFirstVisiblePosition = 0;
        mainListViewFirstVisiblePosition = 0;
        movieListViewFirstVisiblePosition = 0;
        detailListViewFirstVisiblePosition = 0;
        favoriteListViewFirstVisiblePosition = 0;
    }

    public String getBjName() {
        return bjName;
    }

    public void setBjName(String bjName) {
        this.bjName = bjName;
    }

    public String getBjChannelId() {
        return bjChannelId;
    }

    public void setBjChannelId(String bjChannelId) {
        this.bjChannelId = bjChannelId;
    }

    public void setBJSearch(boolean bjSearch) {
        this.bjSearch = bjSearch;
    }
}
