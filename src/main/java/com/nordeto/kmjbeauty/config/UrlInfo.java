/*
 * Holds request URLs as fixed text or as fragment arrays; callers place the listed parameters
 * between the fragments in order. Every field is public, static and not final, so any code can
 * reassign them.
 */
package com.nordeto.kmjbeauty.config;

public class UrlInfo {

    public static String AFREECA_URL = "http://blog.example/PostView.nhn?blogId=sampleblog&logNo=1000000000&redirect=Dlog&widgetTypeCall=true";

    // param_1 - channelId
    // param_2 - verification
    public static String[] MAIN_URL = new String[]{"https://www.googleapis.com/youtube/v3/search?order=date&part=snippet&channelId=","&type=video&maxResults=25&key="};

    // param_1 - channelId
    // param_2 - moviePageToken
    // param_3 - verification
    public static String[] MOVIE_LIST_URL = new String[]{"https://www.googleapis.com/youtube/v3/playlists?part=snippet,contentDetails&maxResults=25&channelId=", "&pageToken=", "&key="};


    // param_1 - seletcedPlayListId
    public static String PLAY_LIST_ITEMS_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=25&playlistId=";

    // param_1 - channelId
    // param_2 - verification
    // param_3 - findKeyword
    public static String[] SEARCH_URL = new String[] {"https://www.googleapis.com/youtube/v3/search?order=date&part=snippet&type=video&maxResults=25&channelId=", "&key=", "&q="};

}
