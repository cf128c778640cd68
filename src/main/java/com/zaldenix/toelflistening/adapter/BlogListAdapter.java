/*
 * Binds each BlogContent of its own list to a recycled row, reading the read state from
 * preferences on every bind and loading the picture through the shared ImageLoader. formatDate is
 * static, so the post screen formats dates the same way.
 */
package com.zaldenix.toelflistening.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.BlogContent;
import com.zaldenix.toelflistening.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The news rows: picture, subject (grey once read), date and reply count.
 */
public class BlogListAdapter extends BaseAdapter {
	private Context mContext;
	public ArrayList<BlogContent> mList;

	public BlogListAdapter(Context context, ArrayList<BlogContent> list) {
		mContext = context;
		// a list of its own, changed only on the UI thread
		mList = new ArrayList<BlogContent>(list);
	}

	public void addList(ArrayList<BlogContent> list) {
		// Appends for paging; this does not notify the list, so callers must call
		// notifyDataSetChanged themselves.
		mList.addAll(list);
	}

	public void clearList() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their views kept in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.blog_list_item, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.blogPic);
			holder.subject = (TextView) convertView.findViewById(R.id.blogSubject);
			holder.date = (TextView) convertView.findViewById(R.id.blogDate);
			holder.replyNum = (TextView) convertView.findViewById(R.id.blogReplyNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BlogContent blog = mList.get(position);
		holder.subject.setText(blog.subject);
		holder.date.setText(formatDate(blog.dateline));
		holder.replyNum.setText(mContext.getString(R.string.blog_replynum, blog.replynum));
		// readIds is a comma-terminated list such as "5,17,"
		String readIds = "," + PreferenceUtils.getString(mContext, "readIds", "");
		holder.subject.setTextColor(readIds.contains("," + blog.blogid + ",") ? Color.GRAY
				: mContext.getResources().getColor(R.color.blog_unread));
		// An empty or null pic goes to the loader as null rather than a server path built from
		// nothing.
		String pic = blog.pic == null || blog.pic.length() == 0 ? null : ClientSession.toServer(blog.pic);
		ImageLoader.getInstance().displayImage(pic, holder.pic);
		return convertView;
	}

	/** dateline comes in seconds since 1970; anything else is shown as it is. */
	public static String formatDate(String dateline) {
		try {
			// Seconds are multiplied by 1000 because Date takes milliseconds; a null dateline also
			// makes parseLong throw NumberFormatException, so null comes back unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(dateline) * 1000));
		} catch (NumberFormatException e) {
			return dateline;
		}
	}

	private static class ViewHolder {
		ImageView pic;
		TextView subject, date, replyNum;
	}
}
