/*
 * Shows favorite entries held as DBData in an ArrayList, one adapter_favorites row each. The seen
 * state is not kept on the item. Each getView looks it up in SeeTable by the item's id, and the
 * stored value chooses the label text. The adapter keeps its own reference to the list it also
 * hands to ArrayAdapter, and its getCount and getItem read that reference. Rows are recycled
 * through a ViewHolder tag, and thumbnails load through one ImageLoader per adapter.
 */
package com.nordeto.kmjbeauty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordeto.kmjbeauty.R;
import com.nordeto.kmjbeauty.data.DBData;
import com.nordeto.kmjbeauty.db.SeeTable;
import com.nordeto.kmjbeauty.image.ImageLoader;

import java.util.ArrayList;

public class FavoritesAdapter extends ArrayAdapter<DBData> {
	private Context context = null;
	private LayoutInflater inflater = null;
	private int resource;
	private ArrayList<DBData> arrayListFavorites = null;
	private ImageLoader imageLoader = null;
	/**
	 * Static, so one value is shared by every FavoritesAdapter and can be read without an
	 * instance.
	 */
	public static boolean moveEnabled = false;

	public FavoritesAdapter(Context context, int resource, ArrayList<DBData> arrayListFavorites) {
		// The same list object goes to the superclass and to the field below, so both see the same
		// contents.
		super(context, resource, arrayListFavorites);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.arrayListFavorites = arrayListFavorites;

		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// Reads the field list directly instead of relying on ArrayAdapter's count.
		return arrayListFavorites.size();
	}

	@Override
	public DBData getItem(int position) {
		return arrayListFavorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		DBData dbData = getItem(position);

		// New rows are inflated and their views cached; recycled rows reuse the ViewHolder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_favorites, parent, false);

			holder.layout_lv_parent = (LinearLayout) convertView.findViewById(R.id.layout_lv_parent);
			holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
			holder.iv_favorites_delete = (ImageView) convertView.findViewById(R.id.iv_adapter_favorites_delete);
			holder.iv_favorites_image = (ImageView) convertView.findViewById(R.id.iv_adapter_favorites_image);
			holder.tv_favorites_name = (TextView) convertView.findViewById(R.id.tv_adapter_favorites_name);
			holder.tv_favorites_title = (TextView) convertView.findViewById(R.id.tv_adapter_favorites_title);
			holder.iv_favorites_move = (ImageView) convertView.findViewById(R.id.iv_adapter_favorites_move);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This lookup runs on every bind, including while scrolling; a null result means no state
		// is stored for this id.
		String see = SeeTable.select(context, dbData.getId());
		if (see == null) {
			holder.tv_see.setVisibility(View.GONE);
			holder.layout_lv_parent.setBackgroundResource(R.drawable.white_layout_background_pre);
		} else {
			holder.tv_see.setVisibility(View.VISIBLE);
			// Only the exact value "view" maps to R.string.see; any other non-null value shows
			// R.string.done.
			if (see.equals("view")) {
				holder.tv_see.setText(context.getString(R.string.see));
			} else {
				holder.tv_see.setText(context.getString(R.string.done));
			}
			// Seen rows get a flat color instead of the drawable; both cases are set every time so
			// recycled rows carry no stale background.
			holder.layout_lv_parent.setBackgroundColor(context.getResources().getColor(R.color.color_layout_background));
		}

		holder.tv_favorites_name.setText(dbData.getName());
		holder.tv_favorites_title.setText(dbData.getTitle());
		// Same item as dbData; its URL is passed as-is, null included.
		imageLoader.DisplayImage(arrayListFavorites.get(position).getUrl(), holder.iv_favorites_image);
		return convertView;
	}

	public class ViewHolder {
		private LinearLayout layout_lv_parent = null;
		private TextView tv_see = null;
		private ImageView iv_favorites_delete = null;
		private TextView tv_favorites_name = null;
		private TextView tv_favorites_title = null;
		private ImageView iv_favorites_image = null;
		private ImageView iv_favorites_move = null;
	}
}
