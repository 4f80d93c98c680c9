/*
 * Lists PlaylistsItemsData from an ArrayList, one adapter_movie row per item. Rows are recycled
 * through a ViewHolder tag, and the item's seen value toggles the label and the background. Each
 * row shows the title and the first ten characters of the published value. Unlike the other
 * playlist adapters, it always loads the high thumbnail URL and has no fallback.
 */
package com.nordeto.kmjbeauty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.data.PlaylistsItemsData;
import com.nordeto.kmjbeauty.image.ImageLoader;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<PlaylistsItemsData> arrayListItem = null;
	private ImageLoader imageLoader = null;
	private Paint paint_changed = new Paint();
	private Paint paint_origin = new Paint();

	public MainAdapter(Context context, ArrayList<PlaylistsItemsData> arrayListItem) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.arrayListItem = arrayListItem;
		this.imageLoader = new ImageLoader(context);

		// Both paints are black and differ only in alpha, 70 against 100 out of 255.
		paint_changed.setColor(Color.BLACK);
		paint_changed.setAlpha(70);
		paint_origin.setColor(Color.BLACK);
		paint_origin.setAlpha(100);
	}

	@Override
	public int getCount() {
		return arrayListItem.size();
	}

	@Override
	public PlaylistsItemsData getItem(int position) {
		return arrayListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids are not stable when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		PlaylistsItemsData playlistsItemsData = getItem(position);

		// Inflation and view lookup happen once per row; reused rows take the holder from their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_movie, parent, false);

			holder.layout_lv_parent = (LinearLayout) convertView.findViewById(R.id.layout_lv_parent);
			holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_updated = (TextView) convertView.findViewById(R.id.tv_updated);
			holder.tv_view_count = (TextView) convertView.findViewById(R.id.tv_view_count);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both cases are set on each bind so a recycled row drops the previous item's label and
		// background.
		if (playlistsItemsData.getSee() == null) {
			holder.tv_see.setVisibility(View.GONE);
			holder.layout_lv_parent.setBackgroundResource(R.drawable.white_layout_background_pre);
		} else {
			holder.tv_see.setVisibility(View.VISIBLE);
			// The getSee() string is shown as-is, with no mapping to string resources.
			holder.tv_see.setText(playlistsItemsData.getSee());
			holder.layout_lv_parent.setBackgroundColor(context.getResources().getColor(R.color.color_layout_background));
		}

		holder.tv_title.setText(playlistsItemsData.getTitle());
		// Keeps the first ten characters; a shorter or null value throws.
		holder.tv_updated.setText(playlistsItemsData.getPublishedAt().substring(0, 10));

		// Only getHighUrl is used; when it is null, null goes to DisplayImage.
		imageLoader.DisplayImage(playlistsItemsData.getHighUrl(), holder.iv_image);
		return convertView;
	}

	/**
	 * Caches one row's child views for rebinding.
	 */
	public class ViewHolder {
		private LinearLayout layout_lv_parent = null;
		private TextView tv_see = null;
		private TextView tv_title = null;
		private TextView tv_duration = null;
		private TextView tv_updated = null;
		private TextView tv_view_count = null;
		private ImageView iv_image = null;
	}
}
