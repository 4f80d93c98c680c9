/*
 * Shows each PlaylistsItemsData of a PlaylistsData as an adapter_movie_list row with title, video
 * count, published value and thumbnail. getCount and getItem read the item list from playlistsData
 * on every call. Rows are reused through a ViewHolder tag and have no seen state, so each bind
 * fills the same four views. The thumbnail comes from the first available URL in a fixed fallback
 * order.
 */
package com.nordeto.kmjbeauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.data.PlaylistsData;
import com.nordeto.kmjbeauty.data.PlaylistsItemsData;
import com.nordeto.kmjbeauty.image.ImageLoader;

public class MovieListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private PlaylistsData playlistsData = null;
	private int pageIndex = 1;
	private ImageLoader imageLoader = null;

	public MovieListAdapter(Context context, PlaylistsData playlistsData,int pageIndex) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.playlistsData = playlistsData;
		// Replaces the default of 1 with the caller's value.
		this.pageIndex = pageIndex;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {

		return playlistsData.getPlaylistsItemsData().size();
	}

	@Override
	public PlaylistsItemsData getItem(int postion) {

		return playlistsData.getPlaylistsItemsData().get(postion);
	}

	@Override
	public long getItemId(int postion) {

		// Position doubles as id.
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder = null;
		PlaylistsItemsData playlistsItemsData = getItem(position);

		// Only new rows are inflated; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_movie_list, viewgroup, false);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_video_count = (TextView) convertView.findViewById(R.id.tv_video_count);
			holder.tv_published_at = (TextView) convertView.findViewById(R.id.tv_published_at);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}


		holder.tv_title.setText(playlistsItemsData.getTitle());
		// For a count of 12, the row shows the R.string.videos text, then a space, then 12.
		holder.tv_video_count.setText(context.getString(R.string.videos)+" "+playlistsItemsData.getItemCount());
		// The leading " | " separates this from the count in the row; substring keeps the first
		// ten characters and throws on a shorter or null value.
		holder.tv_published_at.setText(" | " + playlistsItemsData.getPublishedAt().substring(0, 10));

		// Use the first thumbnail URL that is available
		String Url = null;
		
		// Tries standard, maxres, high, medium, then default; if none is set, Url stays null and
		// null is passed to DisplayImage.
		if(playlistsItemsData.getStandardUrl() != null){
			Url = playlistsItemsData.getStandardUrl();
		}else if(playlistsItemsData.getMaxresUrl() != null){
			Url = playlistsItemsData.getMaxresUrl();
		}else if(playlistsItemsData.getHighUrl() != null){
			Url = playlistsItemsData.getHighUrl();
		}else if(playlistsItemsData.getMediumUrl() != null){
			Url = playlistsItemsData.getMediumUrl();
		}else if(playlistsItemsData.getDefaultUrl() != null){
			Url = playlistsItemsData.getDefaultUrl();
		}
		

		imageLoader.DisplayImage(Url, holder.iv_image);

		return convertView;
	}

	/**
	 * Holds one row's four bound views.
	 */
	public class ViewHolder {
		private TextView tv_title = null;
		private TextView tv_video_count = null;
		private TextView tv_published_at = null;
		private ImageView iv_image = null;
	}
}
