/*
 * Shows a paged list of entries parsed by getPlaylistsDataJSONParsing and reports the tapped
 * entry's id and title to the hosting activity. A URL built from the channel id and a page token
 * goes to goGetAsynctask. The received callback parses the reply into playlistsData, rebuilds the
 * adapter and redraws the indicator. The page index, max page, tokens and scroll position are
 * static fields of ApplicationClass, and youtubeDataListener uses the stored current token to
 * request the same page again. The activity must implement the three listener interfaces cast in
 * onAttach.
 */
package com.nordeto.kmjbeauty.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordeto.kmjbeauty.ApplicationClass;
import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.adapter.MovieListAdapter;
import com.nordeto.kmjbeauty.config.UrlInfo;
import com.nordeto.kmjbeauty.data.PlaylistsData;
import com.nordeto.kmjbeauty.engine.Received;
import com.nordeto.kmjbeauty.util.Util;

import org.json.JSONException;

public class MovieListFragment extends BaseFragment {

    private ListView lv_movie_list = null;

    /**
     * Holds the page on screen. Each reply replaces it, and the click listener indexes its item
     * list by list position.
     */
    private PlaylistsData playlistsData = new PlaylistsData();
    private MovieListAdapter movieListAdapter = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A missing interface fails the cast, and the failure is rethrown with the activity's
            // name.
            transactionStartListener = (TransactionStartListener) activity;
            transactionEndListener = (TransactionEndListener) activity;
            listViewItemClickListener = (ListViewItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement interface");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_list, container, false);

        init(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt only when a page with items is already held.
        if (playlistsData != null && playlistsData.getPlaylistsItemsData().size() != 0) {
            movieListAdapter = new MovieListAdapter(getActivity(), playlistsData, 1);
            lv_movie_list.setAdapter(movieListAdapter);
            // Restores the scroll position saved in onPause.
            lv_movie_list.setSelection(ApplicationClass.movieListViewFirstVisiblePosition);

            setIndicator();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the first visible row in a static field, so onResume and received can scroll back
        // to it.
        ApplicationClass.movieListViewFirstVisiblePosition = lv_movie_list.getFirstVisiblePosition();
    }

    /* 초기화 */
    private void init(View view) {
        lv_movie_list = (ListView)view.findViewById(R.id.lv_movie_list);
        lv_movie_list.setOnItemClickListener(moveListViewItemClickListener);

        ic_indicator = view.findViewById(R.id.ic_indicator);

        // Only the previous and next buttons get the click listener. Both skip buttons are hidden
        // and get none.
        layout_previous_skip = (LinearLayout)ic_indicator.findViewById(R.id.layout_previous_skip);
        layout_previous_skip.setVisibility(View.GONE);

        layout_previous = (LinearLayout)ic_indicator.findViewById(R.id.layout_previous);
        layout_previous.setOnClickListener(layoutClickListener);

        layout_next = (LinearLayout)ic_indicator.findViewById(R.id.layout_next);
        layout_next.setOnClickListener(layoutClickListener);

        layout_next_skip = (LinearLayout)ic_indicator.findViewById(R.id.layout_next_skip);
        layout_next_skip.setVisibility(View.GONE);

        tv_current_page = (TextView)ic_indicator.findViewById(R.id.tv_current_page);
        tv_total_page = (TextView)ic_indicator.findViewById(R.id.tv_total_page);
    }

    private void setIndicator() {
        int size = playlistsData.getPlaylistsItemsData().size();
        // The max page is recomputed only when items exist and resultsPerPage is nonzero, which
        // avoids dividing by zero. Otherwise the earlier value stays. The division rounds up, for
        // example 53 items at 10 per page give 6 pages.
        if (size > 0 && playlistsData.getResultsPerPage() != 0) {
            ApplicationClass.movieListMaxPageIndex = (playlistsData.getTotalResults() + playlistsData.getResultsPerPage() - 1) / playlistsData.getResultsPerPage();
        }

        // The indicator shows only when there is more than one page. A single page or an empty
        // list hides it and resets the texts to dashes.
        if (size > 0 && ApplicationClass.movieListMaxPageIndex > 1) {

            ic_indicator.setVisibility(View.VISIBLE);
            // The arrows follow the stored page index: page 1 hides the left arrow and the last
            // page hides the right one. For example, page 6 of 6 shows only the left arrow.
            if (ApplicationClass.movieListPageIndex == 1) {
                ic_indicator.findViewById(R.id.layout_left).setVisibility(View.INVISIBLE);
                ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
            } else {
                ic_indicator.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);
                if (ApplicationClass.movieListPageIndex == ApplicationClass.movieListMaxPageIndex) {
                    ic_indicator.findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
                } else {
                    ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
                }
            }

            tv_current_page.setText(String.valueOf(ApplicationClass.movieListPageIndex));
            tv_total_page.setText(" / " + String.valueOf(ApplicationClass.movieListMaxPageIndex));

            ic_indicator.setVisibility(View.VISIBLE);

        } else {
            tv_current_page.setText("-");
            tv_total_page.setText(" / -");
            ic_indicator.setVisibility(View.GONE);
        }
    }

    /* 리스트뷰 아이템 클릭 */
    private AdapterView.OnItemClickListener moveListViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reports both the id and the title of the tapped item, taken from playlistsData at
            // the same position the list shows.
            listViewItemClickListener.onListViewItemClick(playlistsData.getPlaylistsItemsData().get(position).getId(), playlistsData.getPlaylistsItemsData().get(position).getTitle());
        }
    };

    /* 페이지 변경 클릭 시 */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            transactionStartListener.onActivityTransactionStart();

            // A new page always opens at the top.
            ApplicationClass.movieListViewFirstVisiblePosition = 0;

            // Each button moves the page index by one and stores the token it used as both its
            // direction token and currentPageToken. youtubeDataListener later reads
            // currentPageToken to fetch the same page again.
            if (v == layout_previous) {
                ApplicationClass.movieListPageIndex = ApplicationClass.movieListPageIndex - 1;
                ApplicationClass.prevPageToken = playlistsData.getPrevPageToken();
                ApplicationClass.currentPageToken = playlistsData.getPrevPageToken();
            } else if (v == layout_next) {
                ApplicationClass.movieListPageIndex = ApplicationClass.movieListPageIndex + 1;
                ApplicationClass.nextPageToken = playlistsData.getNextPageToken();
                ApplicationClass.currentPageToken = playlistsData.getNextPageToken();
            }

            // The URL is MOVIE_LIST_URL[0], the channel id, [1], the current token, [2], then the
            // key.
            String url = new StringBuilder().append(UrlInfo.MOVIE_LIST_URL[0])
                    .append(applicationClass.getBjChannelId())
                    .append(UrlInfo.MOVIE_LIST_URL[1])
                    .append(ApplicationClass.currentPageToken)
                    .append(UrlInfo.MOVIE_LIST_URL[2])
                    .append("YOUR_YOUTUBE_API_KEY")
                    .toString();
            goGetAsynctask(getActivity(), received, null, url);
        }
    };

    /* 리시브버퍼 콜벡 */
    private Received received = new Received() {
        @Override
        public void onReceived(Object result, String identifier) {
            try {
                // The end signal comes first, so the activity hears it even if parsing throws.
                transactionEndListener.onActivityTransactionEnd();

                if ((playlistsData.getPlaylistsItemsData() != null) && (playlistsData.getPlaylistsItemsData().size() != 0)) {
                    // The old data, and the rows shown from it, are dropped before the new
                    // response is parsed.
                    playlistsData = new PlaylistsData();
                    movieListAdapter = new MovieListAdapter(getActivity(), playlistsData, 1);
                    lv_movie_list.setAdapter(movieListAdapter);
                }

                // A page that fails to parse throws JSONException, caught below.
                playlistsData = Util.getPlaylistsDataJSONParsing((String) result);

                // Only a page with items replaces the adapter and redraws the indicator. Otherwise
                // the adapter already set stays on screen.
                if (playlistsData != null && playlistsData.getPlaylistsItemsData().size() > 0) {

                    movieListAdapter = new MovieListAdapter(getActivity(), playlistsData, 1);
                    lv_movie_list.setAdapter(movieListAdapter);
                    lv_movie_list.setSelection(ApplicationClass.movieListViewFirstVisiblePosition);

                    setIndicator();
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String err) {
            // On error only the end signal is sent, and the shown page and indicator are left as
            // they were.
            transactionEndListener.onActivityTransactionEnd();
            Log.d("BB", "===== onError =====");
        }
    };

    /* 유튜브 데이터 요청 콜백 */
    public YoutubeDataListener youtubeDataListener = new YoutubeDataListener() {
        @Override
        public void youtubeDataListener() {
            transactionStartListener.onActivityTransactionStart();

            String url;
            // With no stored token the first page is requested, leaving out MOVIE_LIST_URL[1] and
            // the token. With a token, the page last reached through the buttons is fetched again,
            // so the data matches the stored page index.
            if (ApplicationClass.currentPageToken == null) {
                url = new StringBuilder().append(UrlInfo.MOVIE_LIST_URL[0])
                        .append(applicationClass.getBjChannelId())
                        .append(UrlInfo.MOVIE_LIST_URL[2])
                        .append("YOUR_YOUTUBE_API_KEY")
                        .toString();
            } else {
                url = new StringBuilder().append(UrlInfo.MOVIE_LIST_URL[0])
                        .append(applicationClass.getBjChannelId())
                        .append(UrlInfo.MOVIE_LIST_URL[1])
                        .append(ApplicationClass.currentPageToken)
                        .append(UrlInfo.MOVIE_LIST_URL[2])
                        .append("YOUR_YOUTUBE_API_KEY")
                        .toString();
            }
            goGetAsynctask(getActivity(), received, null, url);
        }
    };
}
