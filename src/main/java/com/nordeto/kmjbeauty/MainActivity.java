/*
 * Builds the main screen from four tab fragments that are added once to the same container and
 * switched by show and hide, a title bar whose search button opens a SearchDialog, and a progress
 * dialog shown while a request runs. The fragments call back through the BaseFragment listener
 * interfaces this class implements. A channel click reloads the videos and playlists tabs, a
 * playlist click or a finished video search opens a DetailFragment on the back stack, and a video
 * click opens its watch page and records its watched state in SeeTable. showTab writes
 * ApplicationClass.currentTabPosition and openDetail reads it to know which tab to hide.
 */
package com.nordeto.kmjbeauty;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordeto.kmjbeauty.asynctask.GetAsynctask;
import com.nordeto.kmjbeauty.config.UrlInfo;
import com.nordeto.kmjbeauty.db.SeeTable;
import com.nordeto.kmjbeauty.engine.Received;
import com.nordeto.kmjbeauty.fragment.AfreecaBJFragment;
import com.nordeto.kmjbeauty.fragment.BaseFragment;
import com.nordeto.kmjbeauty.fragment.DetailFragment;
import com.nordeto.kmjbeauty.fragment.FavoritesFragment;
import com.nordeto.kmjbeauty.fragment.MovieFragment;
import com.nordeto.kmjbeauty.fragment.MovieListFragment;
import com.nordeto.kmjbeauty.util.Util;
import com.nordeto.kmjbeauty.widget.SearchDialog;
import com.nordeto.kmjbeauty.widget.TransparentProgressDialog;

import java.net.URLEncoder;

/**
 * The app's screen: a title bar with the search button, four tabs (channels, newest videos,
 * playlists, favourites) whose fragments live together for the activity's life, and the ad line.
 * A playlist or a video search opens a DetailFragment over the tabs, on the back stack.
 */
public class MainActivity extends FragmentActivity implements BaseFragment.TransactionStartListener,
        BaseFragment.TransactionEndListener, BaseFragment.ListViewItemClickListener,
        BaseFragment.ListViewLongClickListener, BaseFragment.BackButtonClickListener,
        BaseFragment.FragmentFinishListener, AfreecaBJFragment.AfreecaBJListViewClickListener {

    /**
     * SearchDialog reports its button through this; only the result "OK" starts a search, anything
     * else just closes the dialog.
     */
    public interface SearchDialogListener {
        public void searchDialogBtnClick(String result);
    }

    /**
     * Matched in onActivityResult to tell the watch page's return from any other result.
     */
    private static final int REQUEST_PLAY = 1;

    private ApplicationClass applicationClass = null;

    private AfreecaBJFragment afreecaBJFragment = null;
    private MovieFragment movieFragment = null;
    private MovieListFragment movieListFragment = null;
    private FavoritesFragment favoritesFragment = null;
    /**
     * tabs[i] switches to tabFragments[i], and i is also the value stored in
     * ApplicationClass.currentTabPosition, so both arrays must keep the same order.
     */
    private Fragment[] tabFragments = null;
    private TextView[] tabs = null;

    private TransparentProgressDialog progressDialog = null;
    private SearchDialog searchDialog = null;

    /** the video whose watch page was opened last */
    private String playingId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applicationClass = (ApplicationClass) getApplication();

        // The static view fields are set again on every onCreate, so they point at the views of
        // the newest activity.
        ApplicationClass.tv_app_title = (TextView) findViewById(R.id.tv_app_title);
        ApplicationClass.tv_ad = (TextView) findViewById(R.id.tv_ad);
        findViewById(R.id.layout_search).setOnClickListener(searchClickListener);

        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_channel), (TextView) findViewById(R.id.tv_tab_movie),
                (TextView) findViewById(R.id.tv_tab_movie_list), (TextView) findViewById(R.id.tv_tab_favorites)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(tabClickListener);
        }

        afreecaBJFragment = new AfreecaBJFragment();
        movieFragment = new MovieFragment();
        movieListFragment = new MovieListFragment();
        // newInstance is called on a fresh FavoritesFragment and its returned fragment is the one
        // kept.
        favoritesFragment = new FavoritesFragment().newInstance();
        tabFragments = new Fragment[]{afreecaBJFragment, movieFragment, movieListFragment, favoritesFragment};

        // All four fragments are added in one transaction and then kept; switching tabs only hides
        // them, so each keeps its views and scroll state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabFragments) {
            transaction.add(R.id.layout_fragment, fragment);
        }
        transaction.commit();
        // This transaction is committed after the add, so its show and hide calls apply to
        // fragments that are already in the container.
        showTab(0);
    }

    /**
     * Shows one tab's fragment and hides the others; an open DetailFragment is closed first.
     */
    private void showTab(int position) {
        // Any open DetailFragment is popped first so that it does not stay on top of the newly
        // shown tab; with an empty back stack the pop does nothing.
        closeDetail();
        ApplicationClass.currentTabPosition = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (i == position) {
                transaction.show(tabFragments[i]);
            } else {
                transaction.hide(tabFragments[i]);
            }
            tabs[i].setSelected(i == position);
        }
        transaction.commit();
    }

    private void closeDetail() {
        // Pops only the top entry; openDetail always closes the previous detail before adding one,
        // so the stack holds at most one entry.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Opens a DetailFragment (a playlist, or search results) over the shown tab, with the detail
     * paging state at its start.
     */
    private void openDetail(String playlistId, String title, String searchResult) {
        // Only the detail paging state is reset here; the main and movie-list paging and positions
        // are left as they are.
        ApplicationClass.detailListPageIndex = 1;
        ApplicationClass.detailCurrentPageToken = null;
        ApplicationClass.detailPrevPageToken = null;
        ApplicationClass.detailNextPageToken = null;
        ApplicationClass.detailListViewFirstVisiblePosition = 0;

        closeDetail();
        // The current tab is hidden, not removed, inside the back-stack transaction, so popping
        // that entry reverses the hide and the tab shows again.
        getSupportFragmentManager().beginTransaction()
                .hide(tabFragments[ApplicationClass.currentTabPosition])
                .add(R.id.layout_fragment, new DetailFragment().newInstance(playlistId, title, searchResult))
                .addToBackStack(null)
                .commit();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabs.length; i++) {
                if (v == tabs[i]) {
                    showTab(i);
                }
            }
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is made on every tap; the field keeps it so that the listener can
            // dismiss it and read its text afterwards.
            searchDialog = new SearchDialog(MainActivity.this, searchDialogListener);
            searchDialog.show();
        }
    };

    private SearchDialogListener searchDialogListener = new SearchDialogListener() {
        @Override
        public void searchDialogBtnClick(String result) {
            searchDialog.dismiss();
            if (result.equals("OK")) {
                search(searchDialog.getSearchEditText());
            }
        }
    };

    /**
     * On the channel tab the channels are searched; on the others, the channel's videos.
     */
    private void search(final String text) {
        // The progress dialog shows before either branch; on the channel tab this method returns
        // without hiding it, so it stays up until onActivityTransactionEnd is called.
        onActivityTransactionStart();
        if (ApplicationClass.currentTabPosition == 0) {
            afreecaBJFragment.bjSearchListener.bjSearch(text);
            return;
        }
        try {
            // The query is URL-encoded as UTF-8 between the fixed URL parts, so for example "a b"
            // is sent as "a+b".
            String url = UrlInfo.SEARCH_URL[0] + applicationClass.getBjChannelId() + UrlInfo.SEARCH_URL[1] + "YOUR_API_KEY"
                    + UrlInfo.SEARCH_URL[2] + URLEncoder.encode(text, "UTF-8");
            Received received = new Received() {
                @Override
                public void onReceived(Object result, String identifier) {
                    // The raw answer text goes to the DetailFragment as its search result, with a
                    // null playlist id and the query text as the title.
                    onActivityTransactionEnd();
                    openDetail(null, text, (String) result);
                }

                @Override
                public void onError(String error) {
                    // On error the dialog closes and no detail opens.
                    onActivityTransactionEnd();
                }
            };
            // bAPIVersion is true below the given level: on API 10 it is true and plain execute is
            // used, while on Honeycomb and later the task runs on the thread pool executor so that
            // it does not wait behind other AsyncTasks.
            if (Util.bAPIVersion(Build.VERSION_CODES.HONEYCOMB)) {
                new GetAsynctask(this, received, "search").execute(url);
            } else {
                new GetAsynctask(this, received, "search").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        } catch (Exception e) {
            // An encoding failure, or any other exception while building or starting the request,
            // only closes the progress dialog.
            e.printStackTrace();
            onActivityTransactionEnd();
        }
    }

    @Override
    public void onActivityTransactionStart() {
        // At most one dialog shows: a second start while one is up reuses it, and one end call
        // closes it however many starts came before.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = TransparentProgressDialog.show(this, false);
        }
    }

    @Override
    public void onActivityTransactionEnd() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A channel became current: its videos and playlists load and the videos tab shows.
     */
    @Override
    public void afreecaBJListViewClick() {
        // Both list tabs reload for the channel that was just chosen before the videos tab is
        // shown.
        movieFragment.youtubeDataListener.youtubeDataListener();
        movieListFragment.youtubeDataListener.youtubeDataListener();
        showTab(1);
    }

    /**
     * A playlist: its videos open.
     */
    @Override
    public void onListViewItemClick(String id, String param) {
        // The two-argument click is a playlist: its id and title open a DetailFragment.
        openDetail(id, param, null);
    }

    /**
     * A video: its watch page opens, and it is marked "view" until the user comes back.
     */
    @Override
    public void onListViewItemClick(String id) {
        // Inserts or updates, so the video has exactly one SeeTable row marked "view" whether or
        // not it was watched before.
        if (SeeTable.isExistData(this, id)) {
            SeeTable.update(this, id, "view");
        } else {
            SeeTable.insert(this, id, "view");
        }
        playingId = id;
        // playingId records which video onActivityResult marks "done"; the result code of the
        // watch page is not checked, so any return counts as watched.
        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + id)), REQUEST_PLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null playingId means no watch page is pending, so only the result of the watch page
        // request updates SeeTable.
        if (requestCode == REQUEST_PLAY && playingId != null) {
            SeeTable.update(this, playingId, "done");
            playingId = null;

            // The videos fragment is told to refresh only when lv_movie already has an adapter;
            // the favourites refresh runs in every case.
            ListView lv_movie = (ListView) findViewById(R.id.lv_movie);
            if (lv_movie.getAdapter() != null) {
                movieFragment.adapterValueChangedListener.adapterValueChanged();
            }
            favoritesFragment.adapterValueChangedListener.adapterValueChanged();
        }
    }

    @Override
    public void listViewLongClick() {
        // A long click changes the favourites table, so the favourites tab reloads it.
        favoritesFragment.favoritesTableValueChangedListener.favoritesTableValueChanged();
    }

    @Override
    public void onBackButtonClick() {
        // Both the back button and a finishing fragment pop the DetailFragment, which shows the
        // hidden tab again.
        closeDetail();
    }

    @Override
    public void onFragmentFinish() {
        closeDetail();
    }
}
