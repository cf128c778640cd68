/*
 * Shows a pull-to-refresh list of blog entries, first from the in-memory list in DataManager or
 * the local BlogHelper database, then refreshed from the server. onCreate posts message 1 to the
 * handler. That message requests the newest 15 entries and replaces both the list and the database
 * copy only when the first blogid differs. Message 2 then redraws the adapter and closes the
 * refresh header. Pulling to refresh sends message 1 again, and scrolling to the bottom calls
 * loadmore, which asks for a larger count and replaces the whole list. Tapping an entry records it
 * as read in preferences and opens BlogActivity.
 */
package com.zaldenix.toelflistening.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.network.IResponseReceiver;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.widget.pulltorefresh.PullToRefreshListView;
import com.zaldenix.core.common.widget.pulltorefresh.PullToRefreshListView.OnRefreshListener;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.BlogListAdapter;
import com.zaldenix.toelflistening.entity.BlogContent;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.protocol.BlogListRequestNew;
import com.zaldenix.toelflistening.protocol.BlogListResponseNew;
import com.zaldenix.toelflistening.sqlite.BlogHelper;
import com.zaldenix.toelflistening.util.CheckNetWork;
import com.zaldenix.toelflistening.util.PreferenceUtils;
import com.zaldenix.toelflistening.widget.TitleBar;
import com.zaldenix.toelflistening.widget.dialog.CustomDialog;
import com.zaldenix.toelflistening.widget.dialog.WaittingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BlogList extends Activity  {
	private PullToRefreshListView listView;
	private TitleBar titleBar;
	/**
	 * After onCreate this is the same object as DataManager.Instance().blogList, so later
	 * comparisons against DataManager's list read this list's own first entry.
	 */
	private ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();
	private BlogListAdapter adapter;
	private BlogContent blogContent;
	private BlogHelper blogHelper;
	private Activity mActivity;
	private Context mContext;
	private Boolean isLastPage = false;
	private int startid = 0;
	private int GAP = 10;
	private int selectId = 0;
	private CustomDialog dialog;
	private String myblogsize = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_list);
		myblogsize = "20";
		mContext = this;
		blogHelper = new BlogHelper(mContext);
		if (DataManager.Instance().blogList.size() == 0) {
			// 此时正常情况下应该是第一个次加载该页面
			// 在去查本地的数据库，若数据库的数据为空，则没有本地缓存
			blogList = blogHelper.getBlogs(0, 0, 1);
		}else {//若不为空则说明是第n个次加载
			blogList = DataManager.Instance().blogList;
		}
		// The message is only queued here and is handled after onCreate returns. By then dialog,
		// adapter and listView have been assigned, even though they are set further down.
		handler.sendEmptyMessage(1);
		dialog = new WaittingDialog().wettingDialog(mContext);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("资讯");
		titleBar.setButtonVisible(View.INVISIBLE);
		initWidget();
		adapter = new BlogListAdapter(mContext, blogList);
		listView.setAdapter(adapter);
		DataManager.Instance().blogList = blogList;
		setListener();
		
	}

	private void setListener() {
		listView.setOnItemClickListener(listViewItemClickListener());
		listView.setOnScrollListener(listViewScrollListener());
	}

	private OnScrollListener listViewScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int lastVisiblePosition = listView.getLastVisiblePosition();
				Log.e("lastVisiblePosition", "lastVisiblePosition"
						+ lastVisiblePosition);
				// 列表带有下拉刷新头部，滚到底时最后可见位置等于数据条数
				if (lastVisiblePosition == blogList.size()
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Position 0 holds the refresh header, so with 15 entries the last row sits at
					// position 15. This call then asks for 35 entries, the current count plus 20,
					// and loadmore replaces the list rather than appending to it.
					loadmore((blogList.size() + 20) + "");
				}
			}
		};
	}

	private OnItemClickListener listViewItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,long id) {
				// The refresh header takes position 0, so the tapped index is shifted down by one
				// to index the data list.
				int position = index - 1;
				blogContent = adapter.mList.get(position);
				System.out.println(position);
				// 点击项目后标记为已读
				String readIds = PreferenceUtils.getString(getApplicationContext(), "readIds", "");
				// readIds is a comma-terminated string such as "12,34,". Prefixing a comma gives
				// ",12,34,", so a search for ",4," cannot match inside 34, and each id is stored
				// only once.
				if (!("," + readIds).contains("," + blogContent.blogid + ",")) {
					readIds += blogContent.blogid + ",";
					PreferenceUtils.putString(getApplicationContext(), "readIds", readIds);
				}
				TextView tittle= (TextView) v.findViewById(R.id.blogSubject);
					tittle.setTextColor(Color.GRAY);
				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("replynum", blogContent.replynum);
				Log.e("toefl", "replynum_put" + blogContent.replynum);
				intent.setClass(mContext, BlogActivity.class);
				// The entry itself is handed over through DataManager; the intent carries only
				// position and replynum.
				DataManager.Instance().blogContent = blogList.get(position); 
				startActivity(intent);
			}

		};
	}

	private void initWidget() {
		listView = (PullToRefreshListView) findViewById(R.id.blogslist);
		listView.setOnRefreshListener(onRefreshListener);
	}

	OnRefreshListener onRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Without a network no request is sent and the dialog is not shown; the header closes.
			if (CheckNetWork.isNetworkAvailable(mContext)) {
				dialog.show();

				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	};
	
	
	// 滑到底部时加载更多
	private void loadmore(String myblogs) {
		dialog.show();
		final String myblog = myblogs;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The callback clears and refills blogList in place, then posts the adapter update
				// to the UI thread. Message 2 is sent even when the result check fails, so the
				// header always closes and the dialog is dismissed.
				ClientSession.Instace().asynGetResponse(new BlogListRequestNew(
						"295544", "1", myblog), new IResponseReceiver() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						final BlogListResponseNew res = (BlogListResponseNew) response;
						if (res.result == 251) {
							blogList.clear();
							blogList.addAll(res.blogList);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.clearList();
									adapter.addList(res.blogList);
									adapter.notifyDataSetChanged();
								}
							});
						}
						handler.sendEmptyMessage(2);
						dialog.dismiss();
					}
				}, null, null);
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (blogList.size() < 10) {
					// 本地缓存不足时显示等待动画，否则在后台请求并比对是否有更新
					dialog.show();
				}
				// Asks for the newest 15 entries. The result replaces the list only when it is
				// non-empty and its first blogid differs from the current first entry. For
				// example, cached first id 100 against server first id 101 triggers a replace,
				// while an unchanged server list leaves the list and database untouched.
				ClientSession.Instace().asynGetResponse(new BlogListRequestNew(
						"295544", "1","15"), new IResponseReceiver() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						BlogListResponseNew res = (BlogListResponseNew) response;
						if (res.result == 251) {
							// 比较最新一条数据的id，判断是否有更新
							if (res.blogList.size() > 0) {
								int flag = 0;
								// Because DataManager holds this same list, it is empty here only
								// when neither memory nor the database supplied any entries.
								if (DataManager.Instance().blogList.size() == 0) {//如果为空，则说明是第一次加载
									flag = 1;
								}else {//这时说明不是第一次加载
									if (!res.blogList.get(0).blogid.equals(DataManager.Instance().blogList.get(0).blogid)) {//两个第一条不相同
										flag = 1;
									}
								}
								if (flag == 1) {
										blogList.clear();
										blogList.addAll(res.blogList);
										// the adapter's own list changes on the UI thread, before message 2
										runOnUiThread(() -> { adapter.clearList(); adapter.addList(res.blogList); });
										// Stores the replaced list through BlogHelper, the same
										// store onCreate reads from when the shared list is empty.
										blogHelper.insertBlogs(blogList);
								}
							}
						}
						handler.sendEmptyMessage(2);
						dialog.dismiss();
					}
				}, null, null);
				break;
			// Ends every load path by refreshing the adapter and closing the pull-to-refresh
			// header; onRefresh also sends it on its own when no network is available.
			case 2:
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
