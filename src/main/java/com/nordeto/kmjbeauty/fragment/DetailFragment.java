/*
 * Shows one page of video items in a list, taken either from a playlist fetched by id or from a
 * search-result JSON string passed in the arguments, and lets the user page, open a video, or add
 * and remove favorites. init reads the arguments during onCreateView. onResume then picks the
 * source: playlist mode when both id and title are set, search mode when only the search string is
 * set, and otherwise it asks the host activity to finish the fragment. Network replies come back
 * through the received callback tagged "detail" or "search", which replace the matching data
 * object, rebuild the adapter and redraw the page indicator. Page index, page count, page tokens
 * and scroll position live in static ApplicationClass fields, so they outlive this fragment
 * instance. The host activity must implement the six listener interfaces cast in onAttach.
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
import com.nordeto.kmjbeauty.adapter.DetailAdapter;
import com.nordeto.kmjbeauty.config.UrlInfo;
import com.nordeto.kmjbeauty.data.DBData;
import com.nordeto.kmjbeauty.data.PlaylistsData;
import com.nordeto.kmjbeauty.data.PlaylistsItemsData;
import com.nordeto.kmjbeauty.db.FavoritesTable;
import com.nordeto.kmjbeauty.engine.Received;
import com.nordeto.kmjbeauty.util.Util;
import com.nordeto.kmjbeauty.widget.DialogManager;

import java.net.URLEncoder;

public class DetailFragment extends BaseFragment {

	/**
	 * Together with playlistTitle this selects playlist mode in every branch below; it is null
	 * when the argument is absent.
	 */
	private String         playlistId               = null;
	private String         playlistTitle            = null;
	/**
	 * Raw JSON for search mode, parsed in onResume only while searchResultlistsData is still
	 * empty.
	 */
	private String         searchResult             = null;
	private ListView       lv_detail                = null;
	/**
	 * Starts empty so the size check in onResume triggers the first fetch; each "detail" reply
	 * replaces it entirely.
	 */
	private PlaylistsData  playlistsData            = new PlaylistsData();
	private DetailAdapter  detailAdapter            = null;
	private LinearLayout   layout_back              = null;
	private TextView       tv_play_list_title       = null;
	/**
	 * Row index saved on long click and read later by the two dialog listeners, which get no
	 * position of their own; -1 until the first long click.
	 */
	private int            listViewPostion          = -1;
	/**
	 * Starts empty; it is replaced on the first parse in onResume and on every "search" reply, so
	 * a later resume keeps the last fetched page.
	 */
	private PlaylistsData  searchResultlistsData    = new PlaylistsData();


	/**
	 * The bundle keys must match the ones read back in init.
	 */
	public DetailFragment newInstance(String playlistId, String playlistTitle, String searchResult) {
		DetailFragment frament = new DetailFragment();

		Bundle args = new Bundle();
		args.putString("PLAY_LIST_ID", playlistId);
		args.putString("PLAY_LIST_TITLE", playlistTitle);
		args.putString("SEARCH_RESULT", searchResult);
		frament.setArguments(args);

		return frament;
	}


	/**
	 * Each cast fails with ClassCastException if the activity lacks an interface, and it is
	 * rethrown with the activity's name in the message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			transactionStartListener   = (TransactionStartListener)activity;
			transactionEndListener     = (TransactionEndListener) activity;
			listViewItemClickListener  = (ListViewItemClickListener) activity;
			backButtonClickListener    = (BackButtonClickListener) activity;
			fragmentFinishListener     = (FragmentFinishListener) activity;
			listViewLongClickListener  = (ListViewLongClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement interface");
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself; init
		// must run here, before onResume touches lv_detail.
		View view = inflater.inflate(R.layout.fragment_detail, container, false);
		init(view);
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, before any loading decision.
		showInterstitialAd();

		if (playlistId != null && playlistTitle != null) {
			// A saved page token means the user paged before this instance existed, so that page
			// is fetched again on every resume, even if data is already loaded.
			if (ApplicationClass.detailCurrentPageToken != null) {
				transactionStartListener.onActivityTransactionStart();
				String urlString = UrlInfo.PLAY_LIST_ITEMS_URL + playlistId + "&pageToken=" + ApplicationClass.detailCurrentPageToken + "&key=" + "YOUR_API_KEY";
				goGetAsynctask(getActivity(), received, "detail", urlString);
			} else {
				// Without a token only the first page is fetched, and only while nothing is
				// loaded, so coming back to a loaded fragment does not fetch again.
				if (playlistsData.getPlaylistsItemsData().size() == 0) {
					transactionStartListener.onActivityTransactionStart();
					String urlString = UrlInfo.PLAY_LIST_ITEMS_URL + playlistId + "&key=" + "YOUR_API_KEY";
					goGetAsynctask(getActivity(), received, "detail", urlString);
				}
			}
		} else {
			if (searchResult != null) {
				try {
					if (searchResultlistsData.getPlaylistsItemsData().size() == 0) {
						searchResultlistsData = Util.getSearchResultDataJSONParsing(searchResult);
						if (searchResultlistsData.getPlaylistsItemsData().size() > 0) {
							setSeeStatusDetail(searchResultlistsData.getPlaylistsItemsData());	
							detailAdapter = new DetailAdapter(getActivity(), searchResultlistsData);
							lv_detail.setAdapter(detailAdapter);		
							// Restores the scroll position saved in onPause; if it is past the
							// item count the list starts at the top, e.g. 20 items and a saved
							// position of 30 gives 0.
							if (searchResultlistsData.getPlaylistsItemsData().size() < ApplicationClass.detailListViewFirstVisiblePosition) {
								lv_detail.setSelection(0);												
							} else {
								lv_detail.setSelection(ApplicationClass.detailListViewFirstVisiblePosition);	
							}
							setIndicatorSearchResult();
						}
					}
				} catch (Exception e) {
					// A parse failure is only printed, and the list stays empty with no adapter
					// set.
					e.printStackTrace();
				}
			} else {
				// Neither a playlist nor a search string was given, so there is nothing to show.
				fragmentFinishListener.onFragmentFinish();
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Saved in a static field so the next onResume, even in a new instance, can scroll back;
		// paging in layoutClickListener resets it to 0.
		ApplicationClass.detailListViewFirstVisiblePosition = lv_detail.getFirstVisiblePosition();
	}


	private void init(View view) {
		Bundle bundle = getArguments();
		if(bundle != null) {
			playlistId      = bundle.getString("PLAY_LIST_ID");
			playlistTitle   = bundle.getString("PLAY_LIST_TITLE");
			searchResult    = bundle.getString("SEARCH_RESULT");
		}
		lv_detail = (ListView) view.findViewById(R.id.lv_detail);
		lv_detail.setOnItemClickListener(detailListViewItemClickListener);
		lv_detail.setOnItemLongClickListener(detailListViewItemLongClickListener);
		layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		layout_back.setOnClickListener(layoutClickListener);
		tv_play_list_title = (TextView) view.findViewById(R.id.tv_play_list_title);
		tv_play_list_title.setText(playlistTitle);
		// ic_indicator and the layout and text fields below are inherited fields, filled here and
		// read by both indicator methods.
		ic_indicator = view.findViewById(R.id.ic_indicator);
		layout_previous_skip = (LinearLayout) ic_indicator.findViewById(R.id.layout_previous_skip);
		// Both skip buttons are hidden, so paging moves one page at a time through previous and
		// next only.
		layout_previous_skip.setVisibility(View.GONE);
		layout_previous = (LinearLayout) ic_indicator.findViewById(R.id.layout_previous);
		layout_previous.setOnClickListener(layoutClickListener);
		layout_next = (LinearLayout) ic_indicator.findViewById(R.id.layout_next);
		layout_next.setOnClickListener(layoutClickListener);
		layout_next_skip = (LinearLayout) ic_indicator.findViewById(R.id.layout_next_skip);
		layout_next_skip.setVisibility(View.GONE);
		tv_current_page = (TextView) ic_indicator.findViewById(R.id.tv_current_page);
		tv_total_page = (TextView) ic_indicator.findViewById(R.id.tv_total_page);
	}


	/**
	 * Sets the playlist page count as totalResults / resultsPerPage rounded up. For example, 120
	 * results at 50 per page gives 3. The indicator shows only when there is more
	 * than one page. The left arrow is hidden on page 1, and the right arrow on the last page.
	 */
	private void setIndicator() {
		int listSize = 0;
		if (playlistId != null && playlistTitle != null) {
			listSize = playlistsData.getPlaylistsItemsData().size();
			if (listSize > 0) {
				// Skips the division when resultsPerPage is 0 and keeps the previous page count.
				if (playlistsData.getResultsPerPage() != 0) {
					ApplicationClass.detailListMaxPageIndex = (playlistsData.getTotalResults() + playlistsData.getResultsPerPage() - 1) / playlistsData.getResultsPerPage();
				}
			}
		} else {
			listSize = searchResultlistsData.getPlaylistsItemsData().size();
			if (listSize > 0) {
				// Floor division here, so 120 results at 50 per page gives 2.
				ApplicationClass.detailListMaxPageIndex = searchResultlistsData.getTotalResults() / searchResultlistsData.getResultsPerPage();						
			}
		}
		if (listSize > 0 && ApplicationClass.detailListMaxPageIndex > 1) {
			ic_indicator.setVisibility(View.VISIBLE);
			// Page index counts from 1; INVISIBLE keeps the arrow's space, so the page text does
			// not shift.
			if (ApplicationClass.detailListPageIndex == 1) {
				ic_indicator.findViewById(R.id.layout_left).setVisibility(View.INVISIBLE);
				ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
			} else {
				ic_indicator.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);
				if (ApplicationClass.detailListPageIndex == ApplicationClass.detailListMaxPageIndex) {
					ic_indicator.findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
				} else {
					ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
				}
			}
			tv_current_page.setText(String.valueOf(ApplicationClass.detailListPageIndex));
			tv_total_page.setText(" / " + String.valueOf(ApplicationClass.detailListMaxPageIndex));
			ic_indicator.setVisibility(View.VISIBLE);
		} else {
			// With one page or none, dashes replace the numbers and the indicator is removed from
			// the layout.
			tv_current_page.setText("-");
			tv_total_page.setText(" / -");
			ic_indicator.setVisibility(View.GONE);
		}
	}


	private void setIndicatorSearchResult() {
		int listSize = searchResultlistsData.getPlaylistsItemsData().size();
		// No previous token and fewer items than a full page means a single short page, e.g. 10
		// items at 25 per page on the first page, so the indicator is hidden.
		if ((searchResultlistsData.getPrevPageToken() == null || searchResultlistsData.getPrevPageToken().length() == 0) 
		&& listSize < searchResultlistsData.getResultsPerPage()) {
			tv_current_page.setText("-");
			tv_total_page.setText("");
			ic_indicator.setVisibility(View.GONE);
			return;
		}
		// Page count is a ceiling built from floor plus one when there is a remainder: 60 results
		// at 25 per page gives 2, then remainder 10 makes it 3.
		if (listSize > 0) {
			if (searchResultlistsData.getResultsPerPage() != 0) {
				ApplicationClass.detailListMaxPageIndex = searchResultlistsData.getTotalResults() / searchResultlistsData.getResultsPerPage();						
			}
		}
		if (searchResultlistsData.getTotalResults() % searchResultlistsData.getResultsPerPage() != 0) {
			ApplicationClass.detailListMaxPageIndex++;
		}
		if (listSize > 0 && ApplicationClass.detailListMaxPageIndex > 1) {
			ic_indicator.setVisibility(View.VISIBLE);
			if (ApplicationClass.detailListPageIndex == 1) {
				ic_indicator.findViewById(R.id.layout_left).setVisibility(View.INVISIBLE);
				ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
			} else {
				ic_indicator.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);
				// A page with fewer than 25 items is taken as the last one, and the page count is
				// clamped to the current page, e.g. page 4 with 12 items makes the count 4 and
				// hides the right arrow.
				if (ApplicationClass.detailListPageIndex == ApplicationClass.detailListMaxPageIndex || listSize < 25 ) {
					ApplicationClass.detailListMaxPageIndex = ApplicationClass.detailListPageIndex;
					ic_indicator.findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
				} else {
					ic_indicator.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
				}
			}
			tv_current_page.setText(String.valueOf(ApplicationClass.detailListPageIndex));
			// In search mode only the current page number is shown, never a total.
			tv_total_page.setText("");
			ic_indicator.setVisibility(View.VISIBLE);
		} else {
			tv_current_page.setText("-");
			tv_total_page.setText("");
			ic_indicator.setVisibility(View.GONE);
		}
	}


	//============================== EVENT LISTENER ==============================//

	//ListView item Click
	private AdapterView.OnItemClickListener detailListViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes straight into the list the adapter was built from; both are
			// replaced together in received, so they stay aligned.
			if (playlistId != null && playlistTitle != null) {
				listViewItemClickListener.onListViewItemClick(playlistsData.getPlaylistsItemsData().get(position).getVideoId());	
			} else {
				listViewItemClickListener.onListViewItemClick(searchResultlistsData.getPlaylistsItemsData().get(position).getVideoId());
			}
		}
	};

	//ListView Item Long Click
	private AdapterView.OnItemLongClickListener detailListViewItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			listViewPostion = position;
			if (playlistId != null && playlistTitle != null) {
				// The dialog offered depends on whether the video is already a favorite: add if
				// absent, delete if present.
				if (!FavoritesTable.isExistData(getActivity(), playlistsData.getPlaylistsItemsData().get(position).getVideoId())) {
					DialogManager.openDialog(getActivity(), getString(R.string.dialog_favorites_title_add), getString(R.string.dialog_favorites_msg_add), 
							favoritesAddListener, null, false);
				} else {
					DialogManager.openDialog(getActivity(), getString(R.string.dialog_favorites_title_del), getString(R.string.dialog_favorites_msg_del), 
							favoritesDelListener, null, false);
				}
			} else {
				if (!FavoritesTable.isExistData(getActivity(), searchResultlistsData.getPlaylistsItemsData().get(position).getVideoId())) {
					DialogManager.openDialog(getActivity(), getString(R.string.dialog_favorites_title_add), getString(R.string.dialog_favorites_msg_add), 
							favoritesAddListener, null, false);
				} else {
					DialogManager.openDialog(getActivity(), getString(R.string.dialog_favorites_title_del), getString(R.string.dialog_favorites_msg_del), 
							favoritesDelListener, null, false);
				}
			}
			// Returning true consumes the long click so the normal item click does not also fire.
			return true;
		}
	};

	//Favorites Add Dialog Listener
	private DialogInterface.OnClickListener favoritesAddListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			DBData dbData = new DBData();
			if (playlistId != null && playlistTitle != null) {
				dbData.setId(playlistsData.getPlaylistsItemsData().get(listViewPostion).getVideoId());
				// Only playlist mode stores a name, taken from the app title text; the search
				// branch leaves it unset.
				dbData.setName(ApplicationClass.tv_app_title.getText().toString());
				dbData.setTitle(playlistsData.getPlaylistsItemsData().get(listViewPostion).getTitle());
				// Thumbnail preference is standard, then maxres, high, medium and default; if all
				// are null the url stays an empty string.
				String url = "";
				if (playlistsData.getPlaylistsItemsData().get(listViewPostion).getStandardUrl() != null) {
					url = playlistsData.getPlaylistsItemsData().get(listViewPostion).getStandardUrl();
				} else if (playlistsData.getPlaylistsItemsData().get(listViewPostion).getMaxresUrl() != null) {
					url = playlistsData.getPlaylistsItemsData().get(listViewPostion).getMaxresUrl();
				} else if (playlistsData.getPlaylistsItemsData().get(listViewPostion).getHighUrl() != null) {
					url = playlistsData.getPlaylistsItemsData().get(listViewPostion).getHighUrl();				
				} else if (playlistsData.getPlaylistsItemsData().get(listViewPostion).getMediumUrl() != null) {
					url = playlistsData.getPlaylistsItemsData().get(listViewPostion).getMediumUrl();
				} else if (playlistsData.getPlaylistsItemsData().get(listViewPostion).getDefaultUrl() != null) {
					url = playlistsData.getPlaylistsItemsData().get(listViewPostion).getDefaultUrl();					
				} 
				dbData.setUrl(url);
			} else {
				dbData.setId(searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getVideoId());
				dbData.setTitle(searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getTitle());
				String url = "";
				if (searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getStandardUrl() != null) {
					url = searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getStandardUrl();
				} else if (searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getMaxresUrl() != null) {
					url = searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getMaxresUrl();
				} else if (searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getHighUrl() != null) {
					url = searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getHighUrl();				
				} else if (searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getMediumUrl() != null) {
					url = searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getMediumUrl();
				} else if (searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getDefaultUrl() != null) {
					url = searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getDefaultUrl();					
				} 
				dbData.setUrl(url);
			}
			// Favorites are capped at 50: at or above the cap nothing is inserted and only a
			// message is shown.
			if (FavoritesTable.count(getActivity()) >= 50) {
				Toast.makeText(getActivity(), getString(R.string.favorites_max_msg), Toast.LENGTH_SHORT).show();
			} else {
				FavoritesTable.insert(getActivity(), dbData);
				Toast.makeText(getActivity(), getString(R.string.dialog_favorites_title_add), Toast.LENGTH_SHORT).show();
				// Tells the activity the favorites changed; it is called only after a real insert.
				listViewLongClickListener.listViewLongClick();
			}
		}
	};

	//Favorites Del Dialog Listener
	private DialogInterface.OnClickListener favoritesDelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (playlistId != null && playlistTitle != null) {
				// Deletes by video id using the row saved at long click time.
				FavoritesTable.delete(getActivity(), playlistsData.getPlaylistsItemsData().get(listViewPostion).getVideoId());
			} else {
				FavoritesTable.delete(getActivity(), searchResultlistsData.getPlaylistsItemsData().get(listViewPostion).getVideoId());
			}
			Toast.makeText(getActivity(), getString(R.string.dialog_favorites_title_del), Toast.LENGTH_SHORT).show();
			listViewLongClickListener.listViewLongClick();
		}
	};

	//Layout Click
	private View.OnClickListener layoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == layout_previous) {
				transactionStartListener.onActivityTransactionStart();
				// Scroll resets to the top for the new page, and the page index moves before the
				// request, so setIndicator sees the target page when the reply arrives.
				ApplicationClass.detailListViewFirstVisiblePosition = 0;
				--ApplicationClass.detailListPageIndex;
				String urlString = "";
				if (playlistId != null && playlistTitle != null) {
					ApplicationClass.detailPrevPageToken = playlistsData.getPrevPageToken();
					// The token is also stored as the current one, so onResume in a new instance
					// fetches this same page again.
					ApplicationClass.detailCurrentPageToken = playlistsData.getPrevPageToken();
					urlString = UrlInfo.PLAY_LIST_ITEMS_URL + playlistId + "&pageToken=" + ApplicationClass.detailCurrentPageToken + "&key=" + "YOUR_API_KEY";
					goGetAsynctask(getActivity(), received, "detail", urlString);
				} else {
					ApplicationClass.detailPrevPageToken = searchResultlistsData.getPrevPageToken();
					ApplicationClass.detailCurrentPageToken = searchResultlistsData.getPrevPageToken();
					try {
						// The search URL is assembled from the SEARCH_URL pieces, the channel id
						// and a page token, with playlistTitle as the UTF-8 encoded query; encode
						// throws a checked exception, hence the try.
						urlString = UrlInfo.SEARCH_URL[0] + applicationClass.getBjChannelId() + UrlInfo.SEARCH_URL[1] + "YOUR_API_KEY" 
								+ "&pageToken=" + ApplicationClass.detailCurrentPageToken + UrlInfo.SEARCH_URL[2] + URLEncoder.encode(playlistTitle, "UTF-8");
						goGetAsynctask(getActivity(), received, "search", urlString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (v == layout_next) {
				transactionStartListener.onActivityTransactionStart();
				ApplicationClass.detailListViewFirstVisiblePosition = 0;
				// Mirrors the previous branch, moving forward with the next page token.
				++ApplicationClass.detailListPageIndex;
				String urlString = "";
				if (playlistId != null && playlistTitle != null) {
					ApplicationClass.detailNextPageToken = playlistsData.getNextPageToken();
					ApplicationClass.detailCurrentPageToken = playlistsData.getNextPageToken();
					urlString = UrlInfo.PLAY_LIST_ITEMS_URL + playlistId + "&pageToken=" + ApplicationClass.detailCurrentPageToken + "&key=" + "YOUR_API_KEY";
					goGetAsynctask(getActivity(), received, "detail", urlString);
				} else {
					ApplicationClass.detailNextPageToken = searchResultlistsData.getNextPageToken();
					ApplicationClass.detailCurrentPageToken = searchResultlistsData.getNextPageToken();
					try {
						urlString = UrlInfo.SEARCH_URL[0] + applicationClass.getBjChannelId() + UrlInfo.SEARCH_URL[1] + "YOUR_API_KEY" 
								+ "&pageToken=" + ApplicationClass.detailCurrentPageToken + UrlInfo.SEARCH_URL[2] + URLEncoder.encode(playlistTitle, "UTF-8");
						goGetAsynctask(getActivity(), received, "search", urlString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (v == layout_back) {
				// Delegates to onBackButtonClick, which hands the event to the host activity.
				onBackButtonClick();
			} 
		}
	};

	//Received
	private Received received = new Received() {
		@Override
		public void onReceived(Object result, String direction) {
			// Ending the transaction first means the progress state ends even when parsing below
			// throws.
			transactionEndListener.onActivityTransactionEnd();
			try {
				// The direction tag is the one passed to goGetAsynctask: "detail" for playlist
				// pages, anything else is treated as a search reply.
				if (direction.equals("detail")) {
					playlistsData = Util.getPlaylistsDataJSONParsing((String)result);
					
					// The rows always show the new data, so an empty response empties the list; the
					// indicator then stays as it was.
					detailAdapter = new DetailAdapter(getActivity(), playlistsData);
					lv_detail.setAdapter(detailAdapter);
					if (playlistsData.getPlaylistsItemsData().size() > 0) {
						setIndicator();									
					}					
				} else {
					// Same flow as the playlist branch, but the indicator uses the search rules.
					searchResultlistsData = Util.getSearchResultDataJSONParsing((String)result);
					
					detailAdapter = new DetailAdapter(getActivity(), searchResultlistsData);
					lv_detail.setAdapter(detailAdapter);
					if (searchResultlistsData.getPlaylistsItemsData().size() > 0) {
						setIndicatorSearchResult();					
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String errorMessage) {
			// On error only the transaction ends; the current list and indicator are left as they
			// were.
			transactionEndListener.onActivityTransactionEnd();
		}
	};


	//============================== BACK BUTTON EVENT ==============================//
	private void onBackButtonClick() {
		// Back handling is left entirely to the host activity.
		backButtonClickListener.onBackButtonClick();
	}
}
