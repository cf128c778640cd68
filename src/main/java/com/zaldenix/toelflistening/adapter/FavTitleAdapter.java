/*
 * Shows the favourite TitleInfo list it was given, sharing that list with the caller, and in
 * editing state puts a delete mark on every row. updateView removes from that shared list, clears
 * the flag, writes it through ZDBHelper and then refreshes.
 */
package com.zaldenix.toelflistening.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;

import java.util.ArrayList;

/**
 * The favourite titles. State 1 is browsing, 0 editing: then each row shows a delete mark and
 * updateView takes a title out of the favourites.
 */
public class FavTitleAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TitleInfo> favTitleList;
	private int state = 1;

	public FavTitleAdapter(Context context, ArrayList<TitleInfo> favTitleList) {
		mContext = context;
		this.favTitleList = favTitleList;
	}

	public int getState() {
		return state;
	}

	/**
	 * Changes no rows by itself; notifyDataSetChanged is needed to show or hide the marks.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/** Takes the title at position out of the favourites, saved and shown. */
	public void updateView(int position) {
		// Removing from the list first means getCount and getView already reflect the change when
		// the refresh runs.
		TitleInfo title = favTitleList.remove(position);
		title.Favorite = false;
		new ZDBHelper(mContext).setFavoriteTitle(title.TitleNum, false);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favTitleList.size();
	}

	@Override
	public Object getItem(int position) {
		return favTitleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fav_question_item, parent, false);
		}
		TitleInfo title = favTitleList.get(position);
		((TextView) convertView.findViewById(R.id.fav_question_item_name)).setText(title.TitleName);
		((TextView) convertView.findViewById(R.id.fav_question_item_pack)).setText(title.PackName);
		// Set on every bind, because a recycled row keeps the visibility it last had.
		convertView.findViewById(R.id.fav_question_item_delete).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
