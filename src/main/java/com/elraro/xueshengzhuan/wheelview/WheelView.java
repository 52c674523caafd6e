/*
 * Keeps the wheel's position as a selected row index plus a pixel offset of at most half a row.
 * Drags feed GestureDetector deltas straight into scrollRows; a fling starts the Scroller, and
 * computeScroll turns each scroller step into a delta for scrollRows. When the finger lifts with
 * no fling, or a fling ends between rows, settle animates the leftover offset back to zero, and
 * endScrolling then reports the stop. Only scrollRows moves the selection across rows, wrapping or
 * clamping at the ends and reporting each change.
 */
package com.elraro.xueshengzhuan.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the selected row sits in a highlighted band in the middle, with a few
 * fading rows above and below. Dragging or flinging moves through the rows; on release the
 * wheel settles on the row nearest the band.
 */
public class WheelView extends View {

	/** Rows drawn either side of the selected one. */
	private static final int SIDE_ROWS = 2;
	/** Duration of the settle animation, in ms. */
	private static final int SETTLE_MS = 200;

	private static final int COLOR_SELECTED = 0xFF333333;
	private static final int COLOR_OTHER = 0xFF888888;
	private static final int COLOR_BAND = 0x0F000000;
	private static final int COLOR_BAND_LINE = 0xFFD8D8D8;

	/**
	 * Text size of the rows, in pixels. Despite its name this is not a row count: callers set it
	 * to a pixel size (30) before the wheel is shown. It is read at measure and draw time.
	 */
	public int visibleItems;

	private WheelAdapter adapter;
	/**
	 * Index of the row in the band; setAdapter, setCurrentItem and scrollRows keep it within
	 * 0..count-1 whenever rows exist.
	 */
	private int currentItem;
	private boolean cyclic;
	private String label;

	/** Pixel distance the rows are shifted from their resting place; kept within half a row. */
	private int offset;
	/**
	 * True from the first drag or fling until endScrolling, so the start and finish callbacks fire
	 * once per gesture.
	 */
	private boolean scrolling;
	/**
	 * True while settle's animation runs; computeScroll then finishes instead of settling again,
	 * and scrollRows lets the scroller run on at an end.
	 */
	private boolean settling;
	/** True while a fling or settle animation is driven by the scroller. */
	private boolean animating;
	/**
	 * Scroller position at the previous step; both fling and settle start from 0, so it is reset
	 * before each.
	 */
	private int lastScrollerY;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final GestureDetector gestures;
	private final Scroller scroller;
	private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		visibleItems = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		textPaint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				animating = false;
				settling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				beginScrolling();
				// The detector reports the previous position minus the current one, so the value
				// is negated to make downward movement positive, as scrollRows expects.
				scrollRows((int) -dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				beginScrolling();
				lastScrollerY = 0;
				// The fling starts at 0 with the finger's speed; the very wide bounds leave the
				// wheel's own ends to scrollRows.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
				animating = true;
				invalidate();
				return true;
			}
		});
		// With long press on, the detector stops reporting scrolls after a held touch; with it
		// off, a slow drag still moves the wheel.
		gestures.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// A shorter list clamps the selection: row 10 with 5 new rows becomes row 4; an empty list
		// gives row 0 and no offset.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		if (count == 0) {
			offset = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text drawn just after the selected row (e.g. a unit). */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects row {@code index} (0-based) at once. Out-of-range values wrap when the wheel is
	 * cyclic and are clamped otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// With 12 rows, a cyclic wheel maps -1 to 11 and 13 to 1; a non-cyclic one clamps 15 to
		// 11.
		index = cyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
		scroller.forceFinished(true);
		animating = false;
		offset = 0;
		changeItem(index);
		endScrolling();
		invalidate();
	}

	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		// Java's % keeps the sign of the dividend, so -1 % 12 is -1, which is lifted to 11.
		int r = index % count;
		return r < 0 ? r + count : r;
	}

	private int rowHeight() {
		// At least 1, because with a height of 0 the row-crossing loops in scrollRows would never
		// end.
		return Math.max(1, visibleItems * 2);
	}

	private void changeItem(int index) {
		int old = currentItem;
		currentItem = index;
		if (old != index) {
			for (WheelChangedListener l : new ArrayList<WheelChangedListener>(changingListeners)) {
				l.onWheelChanged(this, old, index);
			}
		}
	}

	private void beginScrolling() {
		if (!scrolling) {
			scrolling = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			for (WheelScrollListener l : new ArrayList<WheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void endScrolling() {
		settling = false;
		if (scrolling) {
			scrolling = false;
			for (WheelScrollListener l : new ArrayList<WheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}

	/** Moves the rows by {@code dy} pixels (positive = downwards, towards earlier rows). */
	private void scrollRows(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = rowHeight();
		int target = currentItem;
		offset += dy;
		// Each half row of offset crosses one row. With h = 36, row 5, offset 10 and dy 15: the
		// offset becomes 25, 50 > 36, so the offset turns into -11 and the target into row 4.
		while (offset * 2 > h) {
			offset -= h;
			target--;
		}
		while (offset * 2 < -h) {
			offset += h;
			target++;
		}
		if (cyclic) {
			target = wrap(target, count);
		} else {
			boolean stop = false;
			// At the first row, further downward movement (offset > 0) or a target before it pins
			// row 0 with no offset; the last row mirrors this for upward movement.
			if (target <= 0 && (target < 0 || offset > 0)) {
				target = 0;
				stop = true;
			} else if (target >= count - 1 && (target > count - 1 || offset < 0)) {
				target = count - 1;
				stop = true;
			}
			if (stop) {
				offset = 0;
				// A fling is stopped at an end so it does not keep pushing; a settle is left to
				// run out, and its remaining steps hit the same clamp.
				if (!settling) {
					scroller.forceFinished(true);
				}
			}
		}
		changeItem(target);
		invalidate();
	}

	/** Animates the rows back so the nearest one rests in the band. */
	private void settle() {
		if (offset == 0) {
			endScrolling();
			return;
		}
		settling = true;
		lastScrollerY = 0;
		// Scrolls by -offset: with an offset of 12 the scroller goes from 0 to -12 over SETTLE_MS,
		// and computeScroll passes each step to scrollRows until the offset is 0. Because the
		// offset is within half a row, this never crosses into another row.
		scroller.startScroll(0, 0, 0, -offset, SETTLE_MS);
		animating = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		// The detector sees the event first, so a fling detected on this lift has already started
		// the scroller and the settle below is skipped; computeScroll settles after the fling.
		gestures.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			settle();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!animating) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int dy = y - lastScrollerY;
			lastScrollerY = y;
			if (dy != 0) {
				scrollRows(dy);
			}
		}
		if (!scroller.isFinished()) {
			invalidate();
			return;
		}
		// The fling or settle animation has run out (or hit the end of a non-cyclic wheel).
		animating = false;
		// After a settle, or after a fling that stopped exactly on a row, the offset is forced to
		// 0 and the gesture ends; a fling that stopped between rows is settled first.
		if (settling || offset == 0) {
			offset = 0;
			endScrolling();
			invalidate();
		} else {
			settle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(visibleItems);
		int maxLen = adapter == null ? 0 : adapter.getMaximumLength();
		// Each character is estimated at one text size wide, with at least 2 counted: text size 30
		// with a longest row of 4 and no label gives 120, plus a 30 margin, so 150 before padding.
		float textWidth = Math.max(maxLen, 2) * visibleItems;
		if (label != null && label.length() > 0) {
			textWidth += textPaint.measureText(label) + visibleItems / 2;
		}
		int wantW = (int) textWidth + visibleItems + getPaddingLeft() + getPaddingRight();
		// Five rows tall (2 on each side plus the selected one): text size 30 gives rows of 60 and
		// a height of 300 before padding.
		int wantH = rowHeight() * (SIDE_ROWS * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(wantW, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(wantH, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = rowHeight();
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float bandTop = cy - h / 2f;
		float bandBottom = cy + h / 2f;

		bandPaint.setColor(COLOR_BAND);
		canvas.drawRect(0, bandTop, getWidth(), bandBottom, bandPaint);
		bandPaint.setColor(COLOR_BAND_LINE);
		canvas.drawRect(0, bandTop, getWidth(), bandTop + 2, bandPaint);
		canvas.drawRect(0, bandBottom - 2, getWidth(), bandBottom, bandPaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		textPaint.setTextSize(visibleItems);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so this moves the baseline down by half the glyph height, centring
		// the text on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		float fadeSpan = h * (SIDE_ROWS + 1);

		for (int i = -SIDE_ROWS - 1; i <= SIDE_ROWS + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = cy + i * h + offset;
			float dist = Math.abs(y - cy);
			float fade = 1f - dist / fadeSpan;
			if (fade <= 0f) {
				continue;
			}
			// A row counts as selected when it is within half a row of the centre, so the dark
			// colour follows whichever row is in the band during a drag.
			boolean selected = dist * 2 < h;
			textPaint.setColor(selected ? COLOR_SELECTED : COLOR_OTHER);
			// setColor also sets alpha, so the fade is applied after it. With h = 60, a row 60 px
			// away has a fade of 2/3, times 1.3 gives alpha 221; the centre row is capped at 255.
			textPaint.setAlpha((int) (255 * Math.min(1f, fade * 1.3f)));
			float baseline = y + baselineShift;
			canvas.drawText(text, cx, baseline, textPaint);
			if (selected && label != null && label.length() > 0) {
				// Left alignment starts the label just right of the centred text; centre alignment
				// is restored for the following rows.
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, cx + textPaint.measureText(text) / 2f + visibleItems / 4f,
						baseline, textPaint);
				textPaint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}
}
