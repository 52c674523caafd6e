/*
 * Adds swipe-to-reveal buttons to a ListView by wrapping every adapter row in a RowLayout, whose
 * content view slides left over a right-aligned strip of buttons. setAdapter wraps the given
 * adapter in MenuAdapter, which builds or reuses RowLayouts and keeps each one's position current.
 * onInterceptTouchEvent picks the touched row on finger-down and closes any other open row.
 * onTouchEvent then slides that row once the drag is clearly horizontal, settles it on release and
 * records it in openRow, so at most one row is open.
 */
package com.elraro.xueshengzhuan.swipmenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows, swiped left, uncover a menu of buttons made by the SwipeMenuCreator; a tap on
 * a button tells the OnMenuItemClickListener the row's position, the menu and the button's index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Read only when a RowLayout is built, so it must be set before rows are first created;
	 * recycled rows keep the menu they were built with.
	 */
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * Smallest distance in pixels that a drag must cover before it counts as a swipe.
	 */
	private final int touchSlop;
	/**
	 * Where the current gesture began; onTouchEvent measures dx and dy from here.
	 */
	private float downX, downY;
	/**
	 * True once the current gesture has been taken as a horizontal swipe; reset on every
	 * finger-down.
	 */
	private boolean swiping;
	/** The row being swiped and the row left open. */
	private RowLayout touchedRow, openRow;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through unwrapped, so clearing the list still works.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index. Off any row the index is negative, getChildAt
			// returns null and no row is tracked.
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchedRow = child instanceof RowLayout ? (RowLayout) child : null;
			if (touchedRow != null) {
				// Remembers the current offset, so a swipe on a row that is already open continues
				// from -menuWidth instead of jumping.
				touchedRow.start = touchedRow.content.getTranslationX();
			}
			// Touching any other row closes the open one.
			if (openRow != null && openRow != touchedRow) {
				openRow.close();
				openRow = null;
			}
		}
		// Interception is left to the ListView, so taps and vertical scrolls behave as usual.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchedRow != null) {
			float dx = ev.getX() - downX;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Example with slop 8: dx 20 and dy 5 starts a swipe, while dx 20 and dy 30 does
				// not, and the list scrolls instead.
				if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
				}
				if (swiping) {
					touchedRow.swipe(dx);
					// Consuming the move keeps the ListView from scrolling while the row slides.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					// settle snaps the row and reports whether it ended open.
					openRow = touchedRow.settle() ? touchedRow : null;
					// The ListView receives a copy of the release turned into a cancel. It drops
					// its pressed state and does not take the end of a swipe as an item click.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** A row: the adapter's view over the menu, slid left to uncover it. */
	class RowLayout extends FrameLayout {
		View content;
		final LinearLayout menuView;
		final SwipeMenu menu;
		int position;
		/** Where the content was when the finger went down. */
		float start;

		/**
		 * The creator is asked for buttons once per RowLayout and is not told which position the
		 * row holds.
		 */
		RowLayout(Context context) {
			super(context);
			menu = new SwipeMenu(context);
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			// Each button gets its item's background, an optional icon, the full row height and
			// the item's width.
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				ImageView button = new ImageView(context);
				button.setBackgroundDrawable(item.background);
				if (item.icon != 0) {
					button.setImageResource(item.icon);
				}
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the row before notifying, and clears openRow so the next touch
						// does not try to close it again.
						close();
						openRow = null;
						if (menuItemClickListener != null) {
							// position is read at click time, so it is the row's current position
							// after any recycling.
							menuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Added before any content, so the content view added later draws on top and hides the
			// menu until it slides left.
			addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}

		void setContent(View view) {
			// Views are only swapped when the adapter returned a different one; a reused view
			// stays attached.
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.items) {
				width += item.width;
			}
			return width;
		}

		void swipe(float dx) {
			// Clamps the offset to between -menuWidth and 0. With a 200 px menu, start 0 and dx
			// -250 gives -200, dx 30 gives 0, and an open row (start -200) dragged by 50 gives
			// -150.
			content.setTranslationX(Math.max(-menuWidth(), Math.min(0, start + dx)));
		}

		/** Ends a swipe open or closed, whichever is nearer; true when open. */
		boolean settle() {
			// Opens past the halfway point. With a 200 px menu, -120 settles open at -200 and -80
			// settles closed at 0.
			boolean open = content.getTranslationX() < -menuWidth() / 2f;
			content.setTranslationX(open ? -menuWidth() : 0);
			return open;
		}

		void close() {
			// content is null until setContent runs, which is the case when getView closes a newly
			// built row.
			if (content != null) {
				content.setTranslationX(0);
			}
		}
	}

	/** Wraps each row of the list's adapter in a RowLayout. */
	class MenuAdapter implements ListAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row this adapter hands out is a RowLayout, so any non-null convertView can be
			// reused as one.
			RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// A recycled row may have been left open for an earlier item, so it starts closed.
			row.close();
			row.position = position;
			// The row's old content is passed to the wrapped adapter as its convertView, so that
			// adapter can reuse its own view.
			row.setContent(adapter.getView(position, row.content, row));
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// One view type, because every row is a RowLayout whatever the wrapped adapter would
			// report.
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
