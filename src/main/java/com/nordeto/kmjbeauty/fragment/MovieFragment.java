/*
 * Shows one page of videos in a list with a page indicator, and a long press offers to add or
 * remove the tapped video from favorites. A page is fetched by building a request URL and passing
 * it to goGetAsynctask. The reply comes back through received, which parses it into playlistsData,
 * rebuilds the adapter and redraws the indicator. The page number, start index, scroll position
 * and totals are static fields of ApplicationClass, so they outlive this fragment and are read
 * again by onResume and setIndicator. The hosting activity must implement the four listener
 * interfaces cast in onAttach, and it is told when each request starts and ends.
 */
package com.nordeto.kmjbeauty.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordeto.kmjbeauty.ApplicationClass;
import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.adapter.MainAdapter;
import com.nordeto.kmjbeauty.config.UrlInfo;
import com.nordeto.kmjbeauty.data.DBData;
import com.nordeto.kmjbeauty.data.PlaylistsData;
import com.nordeto.kmjbeauty.data.PlaylistsItemsData;
import com.nordeto.kmjbeauty.db.FavoritesTable;
import com.nordeto.kmjbeauty.engine.Received;
import com.nordeto.kmjbeauty.util.Util;
import com.nordeto.kmjbeauty.widget.DialogManager;

import java.util.ArrayList;

import org.json.JSONException;

public class MovieFragment extends BaseFragment {
    private ListView lv_movie = null;

    /**
     * Holds the page on screen. Each parsed reply replaces it, and the click, long-click and
     * dialog listeners index its item list by list position.
     */
    private PlaylistsData playlistsData = new PlaylistsData();
    private MainAdapter mainAdapter = null;

    /**
     * Row of the last long press. The favorites dialog callbacks run later and get no position, so
     * they read this value. It stays -1 until the first long press.
     */
    private int listViewPostion = -1;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A cast fails with ClassCastException if the activity lacks that interface, and the
            // catch rethrows it with a message naming the activity.
            transactionStartListener = (TransactionStartListener) activity;
            transactionEndListener = (TransactionEndListener) activity;
            listViewItemClickListener = (ListViewItemClickListener) activity;
            listViewLongClickListener = (ListViewLongClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement interface");
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie, container, false);

        init(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        showInterstitialAd();

        // When a page is already held, the list is rebuilt from it instead of being fetched again.
        // setSeeStatus is applied to the items before the adapter is built, as it is in received.
        if (playlistsData.getPlaylistsItemsData() != null && playlistsData.getPlaylistsItemsData().size() != 0) {
            setSeeStatus(playlistsData.getPlaylistsItemsData());

            mainAdapter = new MainAdapter(getActivity(), playlistsData.getPlaylistsItemsData());

            lv_movie.setAdapter(mainAdapter);

            // The saved position is used unless it is past the item count. For example, 20 items
            // with a saved position of 25 fall back to row 0.
            if (playlistsData.getPlaylistsItemsData().size() < ApplicationClass.mainListViewFirstVisiblePosition) {
                lv_movie.setSelection(0);
            } else {
                lv_movie.setSelection(ApplicationClass.mainListViewFirstVisiblePosition);
            }

            setIndicator();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position in a static field, so onResume can restore it when the view
        // returns.
        ApplicationClass.mainListViewFirstVisiblePosition = lv_movie.getFirstVisiblePosition();
    }
    /* 초기화 */
    private void init(View view) {
        lv_movie = (ListView)view.findViewById(R.id.lv_movie);
        lv_movie.setOnItemClickListener(moveListViewItemClickListener);
        lv_movie.setOnItemLongClickListener(moveListViewItemLongClickListener);

        ic_indicator = view.findViewById(R.id.ic_indicator);

        layout_previous_skip = (LinearLayout)ic_indicator.findViewById(R.id.layout_previous_skip);
        // Both skip buttons start hidden. All four page buttons share layoutClickListener, which
        // tells them apart by identity.
        layout_previous_skip.setVisibility(View.GONE);
        layout_previous_skip.setOnClickListener(layoutClickListener);

        layout_previous = (LinearLayout)ic_indicator.findViewById(R.id.layout_previous);
        layout_previous.setOnClickListener(layoutClickListener);

        layout_next = (LinearLayout)ic_indicator.findViewById(R.id.layout_next);
        layout_next.setOnClickListener(layoutClickListener);

        layout_next_skip = (LinearLayout)ic_indicator.findViewById(R.id.layout_next_skip);
        layout_next_skip.setVisibility(View.GONE);
        layout_next_skip.setOnClickListener(layoutClickListener);

        tv_current_page = (TextView)ic_indicator.findViewById(R.id.tv_current_page);
        tv_total_page = (TextView)ic_indicator.findViewById(R.id.tv_total_page);
    }

    private void setIndicator() {
        // With neither a previous nor a next token there is no other page to move to. The
        // indicator is hidden and its texts are reset to dashes.
        if (playlistsData.getNextPageToken() == null && playlistsData.getPrevPageToken() == null) {
            tv_current_page.setText("-");
            tv_total_page.setText(" / -");
            ic_indicator.setVisibility(View.GONE);
        } else {
            // The page total rounds up. For example, 45 totalItems at 20 per page gives 2, and the
            // remainder of 5 adds one to make 3.
            ApplicationClass.mainMaxPageIndex = ApplicationClass.totalItems / ApplicationClass.itemsPerPage;
            if (ApplicationClass.totalItems % ApplicationClass.itemsPerPage != 0) {
                ApplicationClass.mainMaxPageIndex = ApplicationClass.mainMaxPageIndex + 1;
            }


            // No previous token hides the left arrows and no next token hides the right arrows.
            // INVISIBLE, unlike GONE, keeps their space, so the page text does not shift.
            if (playlistsData.getPrevPageToken() == null) {
                ic_indicator.findViewById(R.id.layout_left).setVisibility(View.INVISIBLE);
                ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
            } else if (playlistsData.getNextPageToken() == null) {
                ic_indicator.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);
                ic_indicator.findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
            } else {
                ic_indicator.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);
                ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
            }

            // The current page number comes from mainPageIndex, which layoutClickListener sets
            // before the request, not from the reply.
            tv_current_page.setText(String.valueOf(ApplicationClass.mainPageIndex));
            tv_total_page.setText(" / " + String.valueOf(ApplicationClass.mainMaxPageIndex));

            ic_indicator.setVisibility(View.VISIBLE);
        }

    }

    /* 리스트뷰 아이템 클릭 */
    private AdapterView.OnItemClickListener moveListViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the tapped item's video id to the activity. Position indexes playlistsData
            // directly, so the adapter must be built from this same list.
            listViewItemClickListener.onListViewItemClick(playlistsData.getPlaylistsItemsData().get(position).getVideoId());
        }
    };

    /* 리스트뷰 아이템 롱클릭 */
    private AdapterView.OnItemLongClickListener moveListViewItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            listViewPostion = position;

            // Picks the delete dialog when the trimmed video id is already stored in favorites,
            // and the add dialog otherwise. Each dialog gets the matching listener below.
            if (!FavoritesTable.isExistData(getActivity(), playlistsData.getPlaylistsItemsData().get(position).getVideoId().trim())) {

                DialogManager.openDialog(getActivity(), getString(R.string.dialog_favorites_title_add), getString(R.string.dialog_favorites_msg_add), favoritesAddListener, null, false);

            } else {
                DialogManager.openDialog(getActivity(), getString(R.string.dialog_favorites_title_del), getString(R.string.dialog_favorites_msg_del), favoritesDelListener, null, false);
            }

            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    /* 즐겨찾기 데이터 저장 팝업 */
    private DialogInterface.OnClickListener favoritesAddListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Builds the favorite from the item at listViewPostion. The stored name is whatever
            // text the app title view shows at this moment.
            DBData dbData = new DBData();
            dbData.setId(playlistsData.getPlaylistsItemsData().get(listViewPostion).getVideoId());
            dbData.setTitle(playlistsData.getPlaylistsItemsData().get(listViewPostion).getTitle());
            dbData.setUrl(playlistsData.getPlaylistsItemsData().get(listViewPostion).getHighUrl());
            dbData.setName(ApplicationClass.tv_app_title.getText().toString());

            // Favorites are capped at 50. At 50 or more stored rows the insert is refused and a
            // message is shown instead.
            if (FavoritesTable.count(getActivity()) >= 50) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.favorites_max_msg), Toast.LENGTH_SHORT).show();
            } else {
                FavoritesTable.insert(getActivity(), dbData);
                Toast.makeText(getActivity(), getString(R.string.dialog_favorites_title_add), Toast.LENGTH_SHORT).show();

                // The activity is told only after a row was actually added, so it can refresh
                // whatever shows favorites.
                listViewLongClickListener.listViewLongClick();
            }
        }
    };

    /* 즐겨찾기 데이터 삭제 팝업 */
    private DialogInterface.OnClickListener favoritesDelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes by the video id of the row that was long-pressed, then notifies the activity
            // the same way the add path does.
            FavoritesTable.delete(getActivity(), playlistsData.getPlaylistsItemsData().get(listViewPostion).getVideoId());

            Toast.makeText(getActivity(), getString(R.string.dialog_favorites_title_del), Toast.LENGTH_SHORT).show();

            listViewLongClickListener.listViewLongClick();
        }
    };

    /* 페이지 변경 클릭 시 */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        // pageToken is a field of this listener, so a click that matches none of the four buttons
        // reuses the token from the previous click.
        String pageToken = null;

        @Override
        public void onClick(View v) {
            // Signals the start of a request. received sends the matching end signal on both
            // success and error.
            transactionStartListener.onActivityTransactionStart();

            // A newly requested page always opens scrolled to the top.
            ApplicationClass.mainListViewFirstVisiblePosition = 0;

            if (v == layout_previous_skip) {
                ApplicationClass.mainPageIndex = 1;
                ApplicationClass.startIndex = 1;
                pageToken = playlistsData.getPrevPageToken();
            } else if (v == layout_previous) {
                ApplicationClass.mainPageIndex = ApplicationClass.mainPageIndex - 1;
                // The page index and startIndex move together. startIndex is 1-based and steps by
                // itemsPerPage; for example, page 3 at 10 per page starts at 21.
                ApplicationClass.startIndex = ApplicationClass.startIndex - ApplicationClass.itemsPerPage;
                pageToken = playlistsData.getPrevPageToken();
            } else if (v == layout_next) {
                ApplicationClass.mainPageIndex = ApplicationClass.mainPageIndex + 1;
                ApplicationClass.startIndex = ApplicationClass.startIndex + ApplicationClass.itemsPerPage;
                pageToken = playlistsData.getNextPageToken();
            } else if (v == layout_next_skip) {
                ApplicationClass.mainPageIndex = ApplicationClass.mainMaxPageIndex;
                // The last page starts one page back from the total. For example, 53 items at 10
                // per page gives 44.
                ApplicationClass.startIndex = ApplicationClass.totalItems - ApplicationClass.itemsPerPage + 1;
                pageToken = playlistsData.getNextPageToken();
            }

            // The URL is MAIN_URL[0], the channel id, MAIN_URL[1], the key, then the pageToken
            // parameter. StringBuilder appends a null token as the text "null".
            String url = new StringBuilder().append(UrlInfo.MAIN_URL[0])
                    .append(applicationClass.getBjChannelId())
                    .append(UrlInfo.MAIN_URL[1])
                    .append("YOUR_YOUTUBE_API_KEY")
                    .append("&pageToken=")
                    .append(pageToken)
                    .toString();
            goGetAsynctask(getActivity(), received, null, url);
        }
    };

    /* 리시브버퍼 콜벡 */
    private Received received = new Received() {
        @Override
        public void onReceived(Object result, String identifier) {
            try {
                // The end signal is sent first, so the activity hears it even if parsing then
                // throws.
                transactionEndListener.onActivityTransactionEnd();

                // The held list is cleared and the adapter notified before parsing, so old rows
                // disappear even when the new page is empty.
                if ((playlistsData.getPlaylistsItemsData() != null) && (playlistsData.getPlaylistsItemsData().size() != 0)) {
                    playlistsData.getPlaylistsItemsData().clear();
                    mainAdapter.notifyDataSetChanged();
                    playlistsData.setPlaylistsItemsData(new ArrayList<PlaylistsItemsData>());
                }

                // Parsing replaces playlistsData with a new object. A JSONException skips the rest
                // of the block and leaves the cleared list on screen.
                playlistsData = Util.getMovieJSONParsing((String) result);

                // An empty or missing item list leaves the adapter (now empty) and the indicator as
                // they were.
                if (playlistsData.getPlaylistsItemsData() != null && playlistsData.getPlaylistsItemsData().size() > 0) {
                    setSeeStatus(playlistsData.getPlaylistsItemsData());

                    mainAdapter = new MainAdapter(getActivity(), playlistsData.getPlaylistsItemsData());
                    lv_movie.setAdapter(mainAdapter);
                    // The position is 0 after a page button and the saved one otherwise.
                    lv_movie.setSelection(ApplicationClass.mainListViewFirstVisiblePosition);

                    setIndicator();
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String err) {
            // On failure only the end signal is sent, so the list and the indicator keep their
            // current state.
            transactionEndListener.onActivityTransactionEnd();
        }
    };

    /* 유튜브 데이터 요청 콜백 */
    public YoutubeDataListener youtubeDataListener = new YoutubeDataListener() {
        @Override
        public void youtubeDataListener() {
            transactionStartListener.onActivityTransactionStart();

            String url = new StringBuilder().append(UrlInfo.MAIN_URL[0])
                    .append(applicationClass.getBjChannelId())
                    .append(UrlInfo.MAIN_URL[1])
                    .append("YOUR_YOUTUBE_API_KEY")
                    .toString();
            goGetAsynctask(getActivity(), received, null, url);
        }
    };

    /* 설정 변경 콜백(시청여부)*/
    public AdapterValueChangedListener adapterValueChangedListener = new AdapterValueChangedListener() {
        @Override
        public void adapterValueChanged() {
            // Reapplies the watched status to the held items and redraws the rows without fetching
            // again.
            setSeeStatus(playlistsData.getPlaylistsItemsData());
            mainAdapter.notifyDataSetChanged();
        }
    };
}
