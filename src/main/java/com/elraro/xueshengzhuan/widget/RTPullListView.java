/*
 * Runs a state machine over touch events: at the list's top, downward travel opens the header to
 * half that distance, in state PULL or RELEASE depending on whether it reached the header height.
 * Lifting in RELEASE holds the header open as REFRESHING and calls the listener; lifting in PULL
 * closes it.
 */
package com.elraro.xueshengzhuan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh: pulled down from its top past the header's height and let go, it
 * shows "正在刷新..." and calls its OnRefreshListener until onRefreshComplete/onLoadComplete.
 */
public class RTPullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * REFRESHING lasts until onRefreshComplete or onLoadComplete, and during it finger moves leave
	 * the header alone.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	/** First visible row, whether the finger is down, and whether the list is at its top; kept by the scroll listener. */
	public int firstItemIndex;
	public boolean dragging;
	public boolean atTop = true;

	private final TextView header;
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private int state = DONE;
	private float startY;

	public RTPullListView(Context context) {
		super(context);
		// 50 dp in pixels, used both as the release threshold and as the header's height while
		// refreshing.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		// The header row holds the text; the row measures 0 high while the text is gone.
		FrameLayout headerRow = new FrameLayout(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextSize(14);
		header.setVisibility(GONE);
		headerRow.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerRow, null, false);
		// A ListView keeps one scroll listener, so a caller's setOnScrollListener would replace
		// this one and atTop would stop updating.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstItemIndex = firstVisibleItem;
				atTop = firstVisibleItem == 0;
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setListAdapter(BaseAdapter adapter) {
		setAdapter(adapter);
	}

	/** Ends a refresh: the header closes. */
	public void onRefreshComplete() {
		state = DONE;
		setHeaderHeight(0);
	}

	/** The load a pull started is done. */
	public void onLoadComplete() {
		onRefreshComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (atTop && state != REFRESHING) {
				// The header grows at half the finger's speed: with a 100 px header height, 150 px
				// of travel pulls 75 (PULL) and 200 px pulls 100 (RELEASE).
				int pulled = (int) ((event.getY() - startY) / 2);
				if (pulled > 0) {
					state = pulled >= headerHeight ? RELEASE : PULL;
					header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
					setHeaderHeight(pulled);
				} else if (state != DONE) {
					state = DONE;
					setHeaderHeight(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (state == RELEASE) {
				state = REFRESHING;
				header.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				// With no listener set, the list stays REFRESHING until onRefreshComplete is
				// called.
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				state = DONE;
				setHeaderHeight(0);
			}
			break;
		}
		// The list always receives the event as well, so it still scrolls during a pull.
		return super.onTouchEvent(event);
	}

	private void setHeaderHeight(int height) {
		// The cast holds because the header was added to a FrameLayout with FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
		// A height of 0 also hides the text, so the header row collapses.
		header.setVisibility(height > 0 ? VISIBLE : GONE);
	}
}
