/*
 * Lists the TitleInfo entries it was handed, sharing the list with the caller; each row shows the
 * title name and a test_item_count line filled with the question and right-answer totals.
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

import java.util.ArrayList;

/**
 * A pack's titles: name, number of questions, number answered right.
 */
public class TestAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TitleInfo> titleList;

	public TestAdapter(Context context, ArrayList<TitleInfo> titleList) {
		mContext = context;
		this.titleList = titleList;
	}

	@Override
	public int getCount() {
		return titleList.size();
	}

	@Override
	public Object getItem(int position) {
		return titleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is nothing to recycle; both texts are set anew for every
			// position, so recycled rows never show stale data.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.test_item, parent, false);
		}
		TitleInfo title = titleList.get(position);
		((TextView) convertView.findViewById(R.id.test_item_name)).setText(title.TitleName);
		((TextView) convertView.findViewById(R.id.test_item_count)).setText(
				mContext.getString(R.string.test_item_count, title.QuesNum, title.RightNum));
		return convertView;
	}
}
