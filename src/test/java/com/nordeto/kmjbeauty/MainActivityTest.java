/*
 * Drives MainActivity under Robolectric against the stub server, one feature per test: channel
 * loading and fallback, channel choice and search, paging of videos, playlists and search results,
 * playing, and favourites. Each test relaunches after Host resets the static state, then waits on
 * list counts and on the progress dialog being gone before asserting. Helpers read rows straight
 * from list adapters and read results from the app's tables, static fields, toasts and started
 * intents.
 */
package com.nordeto.kmjbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordeto.kmjbeauty.config.UrlInfo;
import com.nordeto.kmjbeauty.data.AfreecaData;
import com.nordeto.kmjbeauty.data.DBData;
import com.nordeto.kmjbeauty.db.BJTable;
import com.nordeto.kmjbeauty.db.FavoritesTable;
import com.nordeto.kmjbeauty.db.SeeTable;
import com.nordeto.kmjbeauty.dslv.DragSortListView;
import com.nordeto.kmjbeauty.util.PreferencesManager;
import com.nordeto.kmjbeauty.widget.SearchDialog;
import com.nordeto.kmjbeauty.widget.TransparentProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each feature of the app, from MainActivity's start, against the stub (stubs/data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Channel id that the stub holds videos for; used to give the first saved channel real data
     * when the channel page is missing.
     */
    private static final String KMJ = "UCkmjBeauty00000000001";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.startStubAndPointUrlInfo();
    }

    private void launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume before background loading is
        // awaited.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoading();
    }

    private void waitForLoading() throws InterruptedException {
        // Loading is done only when both the video and playlist lists are filled and no progress
        // dialog is showing.
        Host.waitUntil(() -> list(R.id.lv_movie).getCount() > 0 && list(R.id.lv_movie_list).getCount() > 0 && !spinning());
    }

    private boolean spinning() {
        // Only the most recent dialog is checked, so a dialog opened after the progress dialog
        // makes this report false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TransparentProgressDialog && dialog.isShowing();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** a row as the list's adapter makes it */
    private View row(int listId, int position) {
        ListView list = list(listId);
        // Passing a null convertView builds a new row from the adapter's current data, so
        // positions that are not laid out on screen can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    private String rowTitle(int listId, int position) {
        return text(row(listId, position), R.id.tv_title);
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // waitUntil idles the looper before its first check, so work the click posts starts before
        // the spinner is tested.
        Host.waitUntil(() -> !spinning());
    }

    private void search(String text) throws InterruptedException {
        click(R.id.layout_search);
        // The search button is expected to open a SearchDialog as the latest dialog; the cast
        // fails otherwise.
        SearchDialog dialog = (SearchDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_popup_search)).setText(text);
        dialog.findViewById(R.id.layout_popup_search_ok).performClick();
        Host.waitUntil(() -> !spinning());
    }

    private void longPressAndConfirm(int listId, int position) throws InterruptedException {
        ListView list = list(listId);
        // The listener is called directly with a null view and an id equal to the position, the
        // only arguments the long-press handler is given here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling once lets the work posted by the confirm button run before the caller asserts.
        Host.waitUntil(() -> true);
    }

    private Intent played() {
        // Consumes the next activity started for a result, so each call returns a later launch.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void startShowsTheFirstChannelByTitleAndItsNewestVideosAndPlaylists() throws Exception {
        launch();
        assertEquals("KMJ 뷰티", ApplicationClass.tv_app_title.getText().toString());
        assertEquals("12월 신상 리뷰 이벤트 진행 중!", ApplicationClass.tv_ad.getText().toString());
        assertEquals("kmjbeauty", PreferencesManager.getYoutubeChannel(activity));
        assertEquals("Everyday base makeup #30", rowTitle(R.id.lv_movie, 0));
        assertEquals("전체 영상 All videos", rowTitle(R.id.lv_movie_list, 0));

        List<String> saved = new ArrayList<>();
        for (AfreecaData channel : BJTable.selectAll(activity)) {
            saved.add(channel.getTitle());
        }
        // The saved channels keep the order in which the page listed them.
        assertEquals(Arrays.asList("KMJ 뷰티", "Lily 네일아트", "데일리 메이크업", "소소한 화장품 리뷰"), saved);
        click(R.id.tv_tab_channel);
        assertEquals("Lily 네일아트", rowTitle(R.id.lv_afreeca, 1));
    }

    @Test
    public void withoutTheChannelPageTheListComesFromTheTable() throws Exception {
        // An unreachable channel page makes the activity fall back to channels already saved in
        // BJTable.
        UrlInfo.AFREECA_URL = Host.local("http://x/no-such-page");
        BJTable.insertAll(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                RulesTest.channel("Lily 네일아트", "lilynail"), RulesTest.channel("KMJ 뷰티", "kmjbeauty"))));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitUntil(() -> list(R.id.lv_afreeca).getCount() == 2 && !spinning());
        // Lily was inserted first, so the fallback list's first channel supplies the title.
        assertEquals("Lily 네일아트", ApplicationClass.tv_app_title.getText().toString());
    }

    @Test
    public void choosingAChannelLoadsItsVideosAndPlaylists() throws Exception {
        launch();
        click(R.id.tv_tab_channel);
        list(R.id.lv_afreeca).performItemClick(null, 1, 1);
        // The stub gives the chosen channel 4 videos and 2 playlists, which this wait tells apart
        // from the first channel's lists.
        Host.waitUntil(() -> list(R.id.lv_movie).getCount() == 4 && list(R.id.lv_movie_list).getCount() == 2 && !spinning());

        assertEquals("Lily 네일아트", ApplicationClass.tv_app_title.getText().toString());
        assertEquals("lilynail", PreferencesManager.getYoutubeChannel(activity));
        assertEquals(1, ApplicationClass.currentTabPosition);
        assertEquals("Nail art for beginners", rowTitle(R.id.lv_movie, 0));
        // The chosen row's background is expected to carry the current-channel color.
        assertEquals(activity.getResources().getColor(R.color.color_current_channel),
                ((ColorDrawable) row(R.id.lv_afreeca, 1).getBackground()).getColor());
    }

    @Test
    public void choosingAChannelWithoutVideosEmptiesBothLists() throws Exception {
        UrlInfo.AFREECA_URL = Host.local("http://x/no-such-page");
        AfreecaData kmj = RulesTest.channel("KMJ 뷰티", "kmjbeauty");
        // Giving the first saved channel the stub's known id lets launch() find loaded lists; the
        // second channel's id, UCnewch, has no stub videos.
        kmj.setChannelId(KMJ);
        BJTable.insertAll(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(kmj, RulesTest.channel("새 채널", "newch"))));
        launch();
        click(R.id.tv_tab_channel);
        list(R.id.lv_afreeca).performItemClick(null, 1, 1);
        Host.waitUntil(() -> list(R.id.lv_movie).getCount() == 0 && list(R.id.lv_movie_list).getCount() == 0 && !spinning());
        assertEquals("새 채널", ApplicationClass.tv_app_title.getText().toString());
    }

    @Test
    public void channelSearchShowsMatchesToastsOnNoneAndAllForEmptyText() throws Exception {
        launch();
        click(R.id.tv_tab_channel);
        search("lily");
        // Matching ignores ASCII case, so lily finds "Lily 네일아트".
        assertEquals(1, list(R.id.lv_afreeca).getCount());
        assertEquals("Lily 네일아트", rowTitle(R.id.lv_afreeca, 0));

        search("없는 채널");
        assertEquals(activity.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        // Empty search text brings back all 4 channels.
        search("");
        Host.waitUntil(() -> list(R.id.lv_afreeca).getCount() == 4);
    }

    @Test
    public void newestVideosPageForwardAndBack() throws Exception {
        launch();
        View indicator = activity.findViewById(R.id.lv_movie).getRootView();
        assertEquals(25, list(R.id.lv_movie).getCount());
        // The page indicator is two views, and the total view's text carries its own " / ", so the
        // texts join to "1 / 2"; 30 videos at 25 per page give 2 pages.
        assertEquals("1 / 2", text(indicator, R.id.tv_current_page) + text(indicator, R.id.tv_total_page));

        activity.findViewById(R.id.layout_next).performClick();
        // The progress dialog is shown synchronously by the click, before the looper runs
        // anything.
        assertTrue(spinning());
        Host.waitUntil(() -> list(R.id.lv_movie).getCount() == 5 && !spinning());
        // Page 2 holds the remaining 5 of 30 videos, newest first (numbers 5 down to 1), so row 1
        // is number 4.
        assertEquals("Cushion foundation review #4", rowTitle(R.id.lv_movie, 1));
        assertEquals("2", text(indicator, R.id.tv_current_page));

        click(R.id.layout_previous);
        Host.waitUntil(() -> list(R.id.lv_movie).getCount() == 25);
        assertEquals("1", text(indicator, R.id.tv_current_page));
    }

    @Test
    public void playlistsPageAndOpenTheirVideosWithPagingAndBack() throws Exception {
        launch();
        click(R.id.tv_tab_movie_list);
        ListView playlists = list(R.id.lv_movie_list);
        // The first playlist reports 30 videos.
        assertEquals(activity.getString(R.string.videos) + " 30", text(row(R.id.lv_movie_list, 0), R.id.tv_video_count));
        View page = (View) playlists.getParent();
        assertEquals("1 / 2", text(page, R.id.tv_current_page) + text(page, R.id.tv_total_page));
        page.findViewById(R.id.layout_next).performClick();
        // The playlists page 2 holds 2 rows, so 27 playlists in all.
        Host.waitUntil(() -> playlists.getCount() == 2 && !spinning());
        assertEquals("Tips & tricks", rowTitle(R.id.lv_movie_list, 1));

        page.findViewById(R.id.layout_previous).performClick();
        Host.waitUntil(() -> playlists.getCount() == 25 && !spinning());
        playlists.performItemClick(null, 0, 0);
        // Opening a playlist adds a detail view with its own list; that list is null until the
        // view exists.
        Host.waitUntil(() -> activity.findViewById(R.id.lv_detail) != null && list(R.id.lv_detail).getCount() == 25 && !spinning());
        assertEquals("전체 영상 All videos", text(activity.getWindow().getDecorView(), R.id.tv_play_list_title));

        View detail = (View) list(R.id.lv_detail).getParent();
        detail.findViewById(R.id.layout_next).performClick();
        Host.waitUntil(() -> list(R.id.lv_detail).getCount() == 5 && !spinning());
        // The opened playlist's 30 videos split as 25 and 5, so the second page is the last of 2.
        assertEquals("2 / 2", text(detail, R.id.tv_current_page) + text(detail, R.id.tv_total_page));

        click(R.id.layout_back);
        // Back removes the detail view and shows the playlists again.
        Host.waitUntil(() -> activity.findViewById(R.id.lv_detail) == null);
        assertTrue(playlists.isShown());
    }

    @Test
    public void videoSearchShowsResultsWithPaging() throws Exception {
        launch();
        // "#" matches every stub video title, giving the same 30 results as the newest list.
        search("#");
        Host.waitUntil(() -> activity.findViewById(R.id.lv_detail) != null && list(R.id.lv_detail).getCount() == 25);
        View detail = (View) list(R.id.lv_detail).getParent();
        assertEquals("#", text(detail, R.id.tv_play_list_title));
        assertEquals("Everyday base makeup #30", rowTitle(R.id.lv_detail, 0));

        detail.findViewById(R.id.layout_next).performClick();
        Host.waitUntil(() -> list(R.id.lv_detail).getCount() == 5 && !spinning());
        assertEquals("2", text(detail, R.id.tv_current_page));

        // a next page that comes back empty (here: the channel has no such videos) empties the list
        detail.findViewById(R.id.layout_previous).performClick();
        Host.waitUntil(() -> list(R.id.lv_detail).getCount() == 25 && !spinning());
        ((ApplicationClass) activity.getApplication()).setBjChannelId("UCnoVideos");
        detail.findViewById(R.id.layout_next).performClick();
        Host.waitUntil(() -> !spinning());
        assertEquals(0, list(R.id.lv_detail).getCount());

        // The system back key closes the search detail the same way the back button does.
        activity.onBackPressed();
        Host.waitUntil(() -> activity.findViewById(R.id.lv_detail) == null);
    }

    @Test
    public void playingAVideoOpensItsPageAndMarksItViewThenDone() throws Exception {
        launch();
        ListView movies = list(R.id.lv_movie);
        movies.performItemClick(null, 0, 0);
        Intent intent = played();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Playing opens a view intent for the video's watch page rather than an in-app player.
        assertEquals("https://www.youtube.com/watch?v=kmjV30", intent.getDataString());
        // The video is recorded as "view" before the player returns.
        assertEquals("view", SeeTable.select(activity, "kmjV30"));

        // Any return from the player, here a cancel, promotes the record to "done", and the list
        // row shows it.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("done", SeeTable.select(activity, "kmjV30"));
        assertEquals("done", text(row(R.id.lv_movie, 0), R.id.tv_see));

        movies.performItemClick(null, 0, 0);
        assertEquals("view", SeeTable.select(activity, "kmjV30"));
        // Replaying updates the existing record back to "view" instead of adding a second row.
        assertEquals(1, SeeTable.count(activity));
    }

    @Test
    public void longPressAddsAndRemovesFavourites() throws Exception {
        launch();
        longPressAndConfirm(R.id.lv_movie, 0);
        assertTrue(FavoritesTable.isExistData(activity, "kmjV30"));
        assertEquals("KMJ 뷰티", FavoritesTable.selectAll(activity).get(0).getName());
        // The favourites tab's drag-sort list refreshes at once with the new favourite.
        assertEquals(1, list(R.id.drag_sort_list_view).getCount());
        longPressAndConfirm(R.id.lv_movie, 0);
        assertFalse(FavoritesTable.isExistData(activity, "kmjV30"));

        search("glow");
        // The "glow" search gives 3 results; row 2 is video kmjV02.
        Host.waitUntil(() -> activity.findViewById(R.id.lv_detail) != null && list(R.id.lv_detail).getCount() == 3);
        longPressAndConfirm(R.id.lv_detail, 2);
        assertTrue(FavoritesTable.isExistData(activity, "kmjV02"));
        longPressAndConfirm(R.id.lv_detail, 2);
        // An empty favourites table reads as null, not as an empty list.
        assertNull(FavoritesTable.selectAll(activity));
    }

    @Test
    public void favouritesStopAtFifty() throws Exception {
        FavoritesTable.insertAll(RuntimeEnvironment.getApplication(), favourites(50));
        launch();
        longPressAndConfirm(R.id.lv_movie, 0);
        // At 50 stored favourites, a further add is refused with a toast and the count stays at
        // 50.
        assertEquals(activity.getString(R.string.favorites_max_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(50, FavoritesTable.count(activity));
    }

    @Test
    public void favouritesTabPlaysReordersByDragAndDeletes() throws Exception {
        FavoritesTable.insertAll(RuntimeEnvironment.getApplication(), favourites(3));
        launch();
        click(R.id.tv_tab_favorites);
        DragSortListView favourites = (DragSortListView) list(R.id.drag_sort_list_view);
        Host.waitUntil(() -> favourites.getChildCount() == 3);

        favourites.performItemClick(null, 1, 1);
        assertEquals("https://www.youtube.com/watch?v=f1", played().getDataString());

        // Dragging row 0's move handle over row 2 moves f0 to the end, and the new order is saved
        // to the table.
        touch(favourites, 0, R.id.iv_adapter_favorites_move, 2);
        assertEquals(Arrays.asList("f1", "f2", "f0"), savedFavourites());
        assertEquals("f1", text(row(R.id.drag_sort_list_view, 0), R.id.tv_adapter_favorites_title));

        // Touching and releasing on the same row taps row 1's delete icon, removing f2.
        touch(favourites, 1, R.id.iv_adapter_favorites_delete, 1);
        assertEquals(Arrays.asList("f1", "f0"), savedFavourites());
        Host.waitUntil(() -> favourites.getChildCount() == 2);
    }

    @Test
    public void thumbnailsReachTheRows() throws Exception {
        launch();
        ImageView image = (ImageView) row(R.id.lv_movie, 0).findViewById(R.id.iv_image);
        // The stub's thumbnail is 160 pixels wide, so this width proves the downloaded bitmap, not
        // a placeholder, reached the row.
        Host.waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
    }

    /** A press on that view of one row, released over another row. */
    private void touch(ListView list, int row, int viewId, int toRow) throws InterruptedException {
        View view = list.getChildAt(row).findViewById(viewId);
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        // The handle's rectangle is converted into the list's coordinates, because the list
        // receives the touch events.
        list.offsetDescendantRectToMyCoords(view, rect);
        View target = list.getChildAt(toRow);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        // When toRow equals row the pointer never moves, which makes the gesture a tap rather than
        // a drag.
        float y = toRow == row ? rect.centerY() : (target.getTop() + target.getBottom()) / 2f;
        // Events are 50 ms apart and share one down time, forming a single gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, rect.centerX(), y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, rect.centerX(), y, 0));
        Host.waitUntil(() -> true);
    }

    private List<String> savedFavourites() {
        List<String> ids = new ArrayList<>();
        for (DBData data : FavoritesTable.selectAll(activity)) {
            ids.add(data.getId());
        }
        return ids;
    }

    /**
     * Builds favourites f0 to f(count-1) under one channel name, with thumbnails served by the
     * stub.
     */
    private static ArrayList<DBData> favourites(int count) {
        ArrayList<DBData> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DBData data = new DBData();
            data.setId("f" + i);
            data.setName("KMJ 뷰티");
            data.setTitle("f" + i);
            data.setUrl(Host.local("http://x/thumb/f" + i + "/high.png"));
            list.add(data);
        }
        return list;
    }
}
