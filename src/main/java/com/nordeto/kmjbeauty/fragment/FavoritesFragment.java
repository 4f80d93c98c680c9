/*
 * Shows the saved favorites in a drag-sortable list and keeps the favorites table in step with the
 * user's edits. Each onResume reloads the rows from FavoritesTable, fills in their watched status,
 * rebuilds the adapter and scrolls back to the position onPause stored in a static field of
 * ApplicationClass. Drag-drop and swipe-remove change the adapter, and favoritesTableUpdate then
 * clears the table and writes listItem back. A tap passes the item's id to the host activity
 * through the listener that onAttach requires. Two public listener objects let other code trigger
 * a full reload or a watched-status refresh.
 */
package com.nordeto.kmjbeauty.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordeto.kmjbeauty.ApplicationClass;
import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.adapter.FavoritesAdapter;
import com.nordeto.kmjbeauty.data.DBData;
import com.nordeto.kmjbeauty.db.FavoritesTable;
import com.nordeto.kmjbeauty.dslv.DragSortListView;

import java.util.ArrayList;

public class FavoritesFragment extends BaseFragment {

	public FavoritesFragment newInstance() {
		return new FavoritesFragment();
	}
	
	private DragSortListView lv_favorites 		= null;
	
	private ArrayList<DBData> listItem			= new ArrayList<DBData>();
	
	private FavoritesAdapter favoritesAdapter	= null;
	
	/**
	 * Copied into the static FavoritesAdapter.moveEnabled and the list's drag flag on each adapter
	 * rebuild, so the two always agree.
	 */
	private boolean moveEnabled					= true;
	
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		
		try {
			// The host activity must implement ListViewItemClickListener; otherwise attaching
			// fails with a ClassCastException naming the activity.
			listViewItemClickListener = (ListViewItemClickListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement interface");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorites, container, false);
		// init runs here, before onResume, so lv_favorites is set by the time onResume uses it.
		init(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(savedInstanceState != null) {
			// Returns null if the last save stored nothing (an empty list); in any case onResume
			// replaces listItem with a fresh database read right after.
			listItem = savedInstanceState.getParcelableArrayList("ITEM");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		showInterstitialAd();
		
		// A null result from the table is replaced with an empty list, so the code below can
		// always call size() and build the adapter.
		listItem	= FavoritesTable.selectAll(getActivity());
		if(listItem == null) {
			listItem = new ArrayList<DBData>();
		}
		setSeeStatusFavorites(listItem);
		
		favoritesAdapter	= new FavoritesAdapter(getActivity(), R.layout.adapter_favorites, listItem);
		lv_favorites.setAdapter(favoritesAdapter);
		
		FavoritesAdapter.moveEnabled = moveEnabled;
		lv_favorites.setDragEnabled(moveEnabled);
		favoritesAdapter.notifyDataSetChanged();
		
		// A stored position past the end of the reloaded list falls back to the top: a saved
		// position of 10 with 4 favorites selects row 0.
		if(listItem.size() < ApplicationClass.favoriteListViewFirstVisiblePosition) {
			lv_favorites.setSelection(0);
		} else {
			lv_favorites.setSelection(ApplicationClass.favoriteListViewFirstVisiblePosition);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Kept in a static field so the scroll position outlives this fragment instance and is
		// reused on the next onResume.
		ApplicationClass.favoriteListViewFirstVisiblePosition = lv_favorites.getFirstVisiblePosition();
	}
	
	// master listener start ------------------------------------------------------------------------------------------------------
	private void init(View view) {
		lv_favorites	= (DragSortListView) view.findViewById(R.id.drag_sort_list_view);
		lv_favorites.setOnItemClickListener(dslvItemClickListener);
		lv_favorites.setDropListener(dropListener);
		lv_favorites.setRemoveListener(removeListener);
		lv_favorites.setDragEnabled(moveEnabled);
	}
	
	private AdapterView.OnItemClickListener dslvItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only clicks from the favorites list are handled; the id passed on is that of the
			// listItem entry at the clicked position.
			if(parent == lv_favorites) {
				listViewItemClickListener.onListViewItemClick(listItem.get(position).getId());
			}
		}
	};
	
	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Moves by removing then inserting: dragging from 0 to 2 in [A, B, C] gives [B, C]
			// then [B, C, A].
			DBData favoritesDTO = favoritesAdapter.getItem(from);
			favoritesAdapter.remove(favoritesDTO);
			favoritesAdapter.insert(favoritesDTO, to);
		
			favoritesTableUpdate();
		}
	};
	
	private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int position) {
			// Removes the row at the given position from the adapter, then saves the new list to
			// the table.
			favoritesAdapter.remove(favoritesAdapter.getItem(position));
			
			favoritesTableUpdate();
		}
	};

	// master listener end ------------------------------------------------------------------------------------------------------

	public FavoritesTableValueChangedListener favoritesTableValueChangedListener = new FavoritesTableValueChangedListener() {
		@Override
		public void favoritesTableValueChanged() {
			// Performs the same reload as onResume, but keeps the scroll position and does not
			// refresh watched status.
			listItem	= FavoritesTable.selectAll(getActivity());
			if(listItem == null) {
				listItem = new ArrayList<DBData>();
			}
			
			favoritesAdapter	= new FavoritesAdapter(getActivity(), R.layout.adapter_favorites, listItem);
			lv_favorites.setAdapter(favoritesAdapter);
			
			FavoritesAdapter.moveEnabled = moveEnabled;
			lv_favorites.setDragEnabled(moveEnabled);
			favoritesAdapter.notifyDataSetChanged();
		}
	};

	public AdapterValueChangedListener adapterValueChangedListener = new AdapterValueChangedListener() {
		@Override
		public void adapterValueChanged() {
			// An empty or null list is skipped; otherwise each item's watched status is looked up
			// again and the rows are redrawn.
			if(listItem != null 
					&& listItem.size() > 0) {
				setSeeStatusFavorites(listItem);
				
				favoritesAdapter.notifyDataSetChanged();
			}
		}
	};

	// db methods start -----------------------------------------------------------------------------------------------------------
	private void favoritesTableUpdate() {
		// The table is rewritten from listItem, and the adapter refreshed, only when deleteAll
		// succeeds (it returns the number of rows removed, or -1 on failure).
		if(FavoritesTable.deleteAll(getActivity()) >= 0) {
			// Writes the rows in the current order of listItem, so the saved order is that list's
			// order.
			FavoritesTable.insertAll(getActivity(), listItem);
			favoritesAdapter.notifyDataSetChanged();
		}
	}
	// db methods end -------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Nothing is saved for an empty list, which is why the restore in onActivityCreated can
		// get null.
		if(listItem != null && listItem.size() > 0) {
			outState.putParcelableArrayList("ITEM", listItem);
		}
	}
	
}
