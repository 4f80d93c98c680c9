/*
 * Binds a list of channels to ListView rows showing a title and an image, reusing row views
 * through a ViewHolder kept in each row's tag. On every bind the row's background is chosen by
 * comparing the channel's forUserName with the one saved in PreferencesManager, so the chosen
 * channel stands out. Images go through one ImageLoader per adapter.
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
import com.nordeto.kmjbeauty.data.AfreecaData;
import com.nordeto.kmjbeauty.image.ImageLoader;
import com.nordeto.kmjbeauty.util.PreferencesManager;

import java.util.ArrayList;

public class AfreecaAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * The caller's list is kept as it is, so changes to it show after notifyDataSetChanged.
	 */
	private ArrayList<AfreecaData> arrayListItem = null;
	private ImageLoader imageLoader = null;

	public AfreecaAdapter(Context context, ArrayList<AfreecaData> arrayListItem) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.arrayListItem = arrayListItem;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return arrayListItem.size();
	}

	@Override
	public AfreecaData getItem(int position) {
		return arrayListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		AfreecaData afreecaData = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with the parent for its layout params but not attached, as ListView
			// attaches rows itself.
			convertView = inflater.inflate(R.layout.adapter_afreeca, parent, false);

			holder.layout_lv_parent = (LinearLayout) convertView.findViewById(R.id.layout_lv_parent);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The current channel is marked by its background.
		if (afreecaData.getForUserName().equals(PreferencesManager.getYoutubeChannel(context))) {
			// Before any channel is chosen the saved value is null, equals gives false and no row
			// is highlighted.
			holder.layout_lv_parent.setBackgroundColor(context.getResources().getColor(R.color.color_current_channel));
		} else {
			// Both branches set a background because a recycled row may still carry the highlight
			// of the channel it showed before.
			holder.layout_lv_parent.setBackgroundResource(R.drawable.white_layout_background_pre);
		}

		holder.tv_title.setText(afreecaData.getTitle());
		// Called on every bind, reused row or not, so the loader knows which URL this image view
		// waits for now.
		imageLoader.DisplayImage(afreecaData.getUrl(), holder.iv_image);
		return convertView;
	}

	public class ViewHolder {
		private LinearLayout layout_lv_parent = null;
		private TextView tv_title = null;
		private ImageView iv_image = null;
	}
}
