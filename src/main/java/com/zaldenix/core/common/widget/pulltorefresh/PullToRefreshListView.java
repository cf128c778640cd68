/*
 * Drag state is held in two fields. downY is set only when a touch starts with position 0 visible,
 * and refreshing blocks all pull handling until onRefreshComplete. Each move sizes the header to
 * half the finger's travel. On release the header either stays at headerHeight with the refreshing
 * text and calls the listener, or collapses to 0. The super call always runs, so the list still
 * scrolls.
 */
package com.zaldenix.core.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.toelflistening.R;

/**
 * A ListView whose header row (position 0) is pulled down to refresh: let go past the header's
 * height and OnRefreshListener.onRefresh() is called; onRefreshComplete() hides the header again.
 */
public class PullToRefreshListView extends ListView {
	private TextView header;
	private int headerHeight;
	private float downY = -1;
	private boolean refreshing = false;
	private OnRefreshListener onRefreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels; e.g. a density of 2.0 gives 100 px.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// ListView measures a row of height 0 as wrap_content; the idle header takes no room
				setMeasuredDimension(getMeasuredWidth(), getLayoutParams().height);
			}
		};
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setHeader(0, R.string.pull_to_refresh_pull);
		// Passed as not selectable, so the header cannot be chosen as a list item.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeader(0, R.string.pull_to_refresh_pull);
	}

	private void setHeader(int height, int textId) {
		// the same params object: ListView keeps the header's row type in it
		header.getLayoutParams().height = height;
		header.requestLayout();
		header.setText(textId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0) {
					// Half the drag distance and never negative: a 240 px drag gives 120, which
					// reaches a 100 px headerHeight and shows the release text.
					int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
					setHeader(pulled, pulled >= headerHeight ? R.string.pull_to_refresh_release
							: R.string.pull_to_refresh_pull);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL always collapses the header; only an UP after a pull that reached
				// headerHeight starts a refresh.
				if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0
						&& header.getLayoutParams().height >= headerHeight) {
					refreshing = true;
					setHeader(headerHeight, R.string.pull_to_refresh_refreshing);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					setHeader(0, R.string.pull_to_refresh_pull);
				}
				// Reset so later moves are ignored until the next DOWN at the top.
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
