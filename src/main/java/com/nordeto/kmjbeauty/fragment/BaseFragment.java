/*
 * Holds shared state and helpers for this package's list fragments. onCreate caches the
 * application object, subclasses fill the protected listener fields (FavoritesFragment sets
 * listViewItemClickListener from its activity in onAttach), and the nested interfaces define the
 * callbacks between fragments and their host. The setSeeStatus helpers look up each item's watched
 * status in SeeTable one row at a time. goGetAsynctask starts an HTTP GET task whose result goes
 * to a Received listener, and showInterstitialAd manages a stored click counter.
 */
package com.nordeto.kmjbeauty.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordeto.kmjbeauty.ApplicationClass;
import com.nordeto.kmjbeauty.asynctask.GetAsynctask;
import com.nordeto.kmjbeauty.data.DBData;
import com.nordeto.kmjbeauty.data.PlaylistsItemsData;
import com.nordeto.kmjbeauty.db.SeeTable;
import com.nordeto.kmjbeauty.engine.Received;
import com.nordeto.kmjbeauty.util.PreferencesManager;
import com.nordeto.kmjbeauty.util.Util;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseFragment extends Fragment{
	/**
	 * Set in onCreate, so it is null until the fragment has been created.
	 */
	protected ApplicationClass applicationClass	= null;
	
	protected TextView tv_current_page			= null;
	protected TextView tv_total_page			= null;
	
	protected LinearLayout layout_previous_skip	= null;
	protected LinearLayout layout_previous 		= null;
	protected LinearLayout layout_next_skip 	= null;
	protected LinearLayout layout_next			= null;
	
	protected View ic_indicator					= null;
	
	protected TransactionStartListener transactionStartListener	= null;
	protected TransactionEndListener transactionEndListener		= null;
	protected ListViewItemClickListener	listViewItemClickListener		= null;
	protected BackButtonClickListener backButtonClickListener	= null;
	protected FragmentFinishListener fragmentFinishListener		= null;
	protected ListViewLongClickListener listViewLongClickListener	= null;

	public BaseFragment() {
		
	}

	// litener start ---------------------------------------------------------------------------------
	public interface TransactionStartListener {
		public void onActivityTransactionStart();
	}
	public interface TransactionEndListener {
		public void onActivityTransactionEnd();
	}
	public interface ListViewItemClickListener {
		public void onListViewItemClick(final String id);
		public void onListViewItemClick(final String id, final String param);
	}
	public interface ListViewLongClickListener {
		public void listViewLongClick();
	}
	public interface BackButtonClickListener {
		public void onBackButtonClick();
	}
	public interface FragmentFinishListener {
		public void onFragmentFinish();
	}
	public interface FavoritesTableValueChangedListener {
		public void favoritesTableValueChanged();
	}
	public interface YoutubeDataListener {
		public void youtubeDataListener();
	}
	public interface AdapterValueChangedListener {
		public void adapterValueChanged();
	}
	
	// listener end ---------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() must be non-null here, and the application context must be an
		// ApplicationClass or this cast throws.
		applicationClass	= (ApplicationClass)getActivity().getApplicationContext();
	}
	
	// listener variable start ---------------------------------------------------------------------------------
	public FavoritesTableValueChangedListener favoritesTableValueChangedListener = null;
	public YoutubeDataListener youtubeDataListener	= null;
	public AdapterValueChangedListener adapterValueChangedListener = null;
	
	/** DB에 SAVE된 값들 가져와 넣어주는 부분 */
	protected void setSeeStatus(ArrayList<PlaylistsItemsData> listItem) {
		int size = listItem.size();
		
		for(int i=0; i<size; i++) {
			String see = SeeTable.select(getActivity(), listItem.get(i).getVideoId());
			listItem.get(i).setSee(see);
		}
	}
	
	protected void setSeeStatusDetail(ArrayList<PlaylistsItemsData> listItem) {
		int size = listItem.size();
		
		for(int i=0; i<size; i++) {
			String see = SeeTable.select(getActivity(), listItem.get(i).getVideoId());
			listItem.get(i).setSee(see);
		}
	}
	
	/**
	 * Same lookup as setSeeStatus, but keyed by DBData.getId() rather than a video id.
	 */
	protected void setSeeStatusFavorites(ArrayList<DBData> listItem) {
		int size = listItem.size();
		
		for(int i=0; i<size; i++) {
			String see = SeeTable.select(getActivity(), listItem.get(i).getId());
			listItem.get(i).setSee(see);
		}
	}
	
	/**
	 * AsyncTask (httpget) 실행부분
	 * @param 파라미터 context, 회신받는 listener, 우회신받용 id, host 로 작성된 요청
	 */
	protected void goGetAsynctask(Context context, Received listener, String id, String getParams) {
		// Any exception thrown while creating or starting the task is printed and swallowed, so
		// the caller gets no result and no error.
		try {
			// When Util.bAPIVersion reports true for HONEYCOMB the task uses plain execute;
			// otherwise it runs on AsyncTask's shared thread pool executor.
			if (Util.bAPIVersion(Build.VERSION_CODES.HONEYCOMB)) {
				new GetAsynctask(getActivity(), listener, id).execute(getParams);
			} else {
				new GetAsynctask(getActivity(), listener, id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showInterstitialAd() {
		// Only resets the stored click count: a count of 2 or more goes back to 0 (3 becomes 0),
		// while 0 or 1 is left as is.
		if (PreferencesManager.getClickCount(getActivity()) >= 2) {
			PreferencesManager.setClickCount(getActivity(), 0);
		}
	}
	
}
