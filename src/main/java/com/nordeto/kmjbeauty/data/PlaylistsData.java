/*
 * Holds one page of a YouTube Data API answer as Util.getPlaylistsDataJSONParsing builds it: the
 * list of items plus the answer's totals and page tokens. getMovieJSONParsing also copies the
 * totals into ApplicationClass.
 */
package com.nordeto.kmjbeauty.data;

import java.util.ArrayList;

/**
 * One page of a YouTube Data API answer: its items and its paging information.
 */
public class PlaylistsData {
    /**
     * Starts as an empty list rather than null, so the parser can add items to it directly and an
     * answer with no items leaves it empty.
     */
    private ArrayList<PlaylistsItemsData> playlistsItemsData = new ArrayList<PlaylistsItemsData>();
    /**
     * Both counts stay 0 unless set; the parser always sets them from pageInfo.
     */
    private int totalResults = 0;
    private int resultsPerPage = 0;
    /**
     * Null when the answer has no such token, as on the first page for prevPageToken or the last
     * page for nextPageToken.
     */
    private String prevPageToken = null;
    private String nextPageToken = null;

    public ArrayList<PlaylistsItemsData> getPlaylistsItemsData() {
        return playlistsItemsData;
    }

    public void setPlaylistsItemsData(ArrayList<PlaylistsItemsData> playlistsItemsData) {
        this.playlistsItemsData = playlistsItemsData;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public int getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public void setPrevPageToken(String prevPageToken) {
        this.prevPageToken = prevPageToken;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
