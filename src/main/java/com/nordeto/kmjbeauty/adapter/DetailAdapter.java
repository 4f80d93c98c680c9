/*
 * Binds each item of a PlaylistsData to one row inflated from adapter_detail for a list widget.
 * getCount and getItem read from playlistsData.getPlaylistsItemsData() on every call, and the
 * adapter keeps no list of its own. getView reuses recycled rows through a ViewHolder stored in
 * the row's tag. It then sets the seen label and background, shows the title and the channel line,
 * and passes the first available thumbnail URL to one ImageLoader that all rows share.
 */
package com.nordeto.kmjbeauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.data.PlaylistsData;
import com.nordeto.kmjbeauty.data.PlaylistsItemsData;
import com.nordeto.kmjbeauty.image.ImageLoader;

public class DetailAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private PlaylistsData playlistsData = null;
	private ImageLoader imageLoader = null;

	public DetailAdapter(Context context, PlaylistsData playlistsData) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.playlistsData = playlistsData;
		// One loader is created per adapter and used for every row it binds.
		this.imageLoader = new ImageLoader(context);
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

		// The id is just the position, so an id follows the slot and not the item when the list
		// changes.
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder = null;
		PlaylistsItemsData playlistsItemsData = getItem(position);

		// Only a new row pays for inflation and the findViewById lookups; a recycled row already
		// carries the ViewHolder set on its first pass.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_detail, viewgroup, false);

			holder.layout_lv_parent = (LinearLayout) convertView.findViewById(R.id.layout_lv_parent);
			holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.tv_channel_title = (TextView) convertView.findViewById(R.id.tv_channel_title);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility and background because a recycled row still holds the
		// previous item's state; setting only one case would leave stale labels on other rows.
		if (playlistsItemsData.getSee() == null) {
			holder.tv_see.setVisibility(View.GONE);
			holder.layout_lv_parent.setBackgroundResource(R.drawable.white_layout_background_pre);
		} else {
			holder.tv_see.setVisibility(View.VISIBLE);
			holder.tv_see.setText(playlistsItemsData.getSee());
			holder.layout_lv_parent.setBackgroundColor(context.getResources().getColor(R.color.color_layout_background));
		}

		holder.tv_title.setText(playlistsItemsData.getTitle());
		// substring(0, 10) keeps the first ten characters of the published value; a shorter or
		// null value throws here.
		holder.tv_channel_title.setText(playlistsItemsData.getChannelTitle()+" | "+playlistsItemsData.getPublishedAt().substring(0, 10));

		// Use the first thumbnail URL that is available
		String Url = null;
		// Fallback order is standard, maxres, high, medium, default; for example, an item with
		// only high and default set shows the high URL. If none is set, Url stays null and null is
		// passed to DisplayImage.
		if (playlistsItemsData.getStandardUrl() != null) {
			Url = playlistsItemsData.getStandardUrl();
		} else if (playlistsItemsData.getMaxresUrl() != null) {
			Url = playlistsItemsData.getMaxresUrl();
		} else if (playlistsItemsData.getHighUrl() != null) {
			Url = playlistsItemsData.getHighUrl();
		} else if (playlistsItemsData.getMediumUrl() != null) {
			Url = playlistsItemsData.getMediumUrl();
		} else if (playlistsItemsData.getDefaultUrl() != null) {
			Url = playlistsItemsData.getDefaultUrl();
		}

		imageLoader.DisplayImage(Url, holder.iv_image);

		return convertView;
	}

	/**
	 * Holds one row's child views so a rebind can skip searching the view tree.
	 */
	public class ViewHolder {
		private LinearLayout layout_lv_parent = null;
		private TextView tv_see = null;
		private TextView tv_title = null;
		private TextView tv_duration = null;
		private TextView tv_channel_title = null;
		private ImageView iv_image = null;
	}
}
