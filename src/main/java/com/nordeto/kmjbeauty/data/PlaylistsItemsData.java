/*
 * One entry of a YouTube Data API list, filled by Util.getPlaylistsDataJSONParsing. Which id field
 * it carries depends on the answer: a search result or playlist item gives a video id, a playlist
 * gives its own id. Titles, dates and thumbnail URLs come from the item's snippet, and the watched
 * state is left for the caller.
 */
package com.nordeto.kmjbeauty.data;

/**
 * One item of a YouTube Data API answer: a video of a search or playlist, or a playlist.
 */
public class PlaylistsItemsData {
    /**
     * Set only when the item's id is a plain string; a search result, whose id is an object,
     * leaves it null.
     */
    private String id = null;
    /**
     * Set from id.videoId in a search answer or from snippet.resourceId.videoId in a playlist
     * items answer; a playlist entry leaves it null.
     */
    private String videoId = null;
    private String title = null;
    private String channelTitle = null;
    private String publishedAt = null;
    /**
     * Filled from contentDetails.itemCount when the answer has contentDetails, and stays 0
     * otherwise.
     */
    private int itemCount = 0;
    /**
     * The parser never sets this; it stays null until a caller fills in the watched state.
     */
    private String see = null;

    // thumbnails
    private String defaultUrl = null;
    /**
     * Each size is null when the answer's thumbnails lack that size or its url.
     */
    private String mediumUrl = null;
    private String highUrl = null;
    private String standardUrl = null;
    private String maxresUrl = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getSee() {
        return see;
    }

    public void setSee(String see) {
        this.see = see;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public String getHighUrl() {
        return highUrl;
    }

    public void setHighUrl(String highUrl) {
        this.highUrl = highUrl;
    }

    public String getStandardUrl() {
        return standardUrl;
    }

    public void setStandardUrl(String standardUrl) {
        this.standardUrl = standardUrl;
    }

    public String getMaxresUrl() {
        return maxresUrl;
    }

    public void setMaxresUrl(String maxresUrl) {
        this.maxresUrl = maxresUrl;
    }
}
