/*
 * A plain holder for one channel as Util.getAfreecaJSONParsing reads it from the channel page's
 * JSON list. AfreecaAdapter shows its title and image url and compares its forUserName with the
 * saved channel to highlight the chosen one.
 */
package com.nordeto.kmjbeauty.data;

/**
 * One channel of the channel page (and of the BJ table).
 */
public class AfreecaData {
    private String title = null;
    private String forUserName = null;
    private String channelId = null;
    private String url = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForUserName() {
        return forUserName;
    }

    public void setForUserName(String forUserName) {
        this.forUserName = forUserName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
