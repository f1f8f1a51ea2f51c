/*
 * A scrollable column of text rows where the middle row is the selection. setItems pads the list
 * and measures one row, and onMeasure then sizes the view to an exact number of rows. A touch
 * release posts scrollerTask, which settles the scroll and reports through notifySelected. items,
 * offset, selectedIndex and itemHeight are state of this view that ScrollSettleRunnable,
 * ScrollToItemRunnable and DividerDrawable are built around.
 */
package com.meta.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column picker showing 2 * offset + 1 rows. After a drag it settles on the row nearest the
 * middle (ScrollSettleRunnable) and reports that item to its OnItemSelectListener.
 */
public class WheelView extends ScrollView {
	LinearLayout itemsLayout;
	/**
	 * The items with offset blank rows before and after, so the first and last items can reach the
	 * middle. selectedIndex counts in this list.
	 */
	List<String> items = new ArrayList<String>();
	/**
	 * Number of blank rows on each side. With 1, three rows show and the middle one is selected.
	 * setItems reads it, so it affects only rows added afterwards.
	 */
	int offset = 1;
	/**
	 * Index into the padded list. With offset 1, position 0 of the caller's list is index 1.
	 */
	int selectedIndex = 1;
	/**
	 * Stays 0 until setItems runs, so onMeasure gives the view zero height before then.
	 */
	int itemHeight = 0;
	/**
	 * Scroll Y at the last touch release, taken just before scrollerTask is posted.
	 */
	int initialY;
	int viewWidth;
	/**
	 * Delay in milliseconds between a touch release and the run of scrollerTask.
	 */
	long checkDelay = 50;
	Runnable scrollerTask = new ScrollSettleRunnable(this);
	Paint paint;
	OnItemSelectListener listener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout);
		paint = new Paint();
		paint.setColor(Color.parseColor("#83cde6"));
		// Paint for the divider lines, with a stroke 3 px wide.
		paint.setStrokeWidth(3);
	}

	public void setItems(List<String> list) {
		// The padding is rebuilt on every call, so calling again replaces all rows.
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		itemsLayout.removeAllViews();
		for (String item : items) {
			TextView view = new TextView(getContext());
			view.setText(item);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(20);
			view.setPadding(15, 15, 15, 15);
			itemsLayout.addView(view);
		}
		// Every row has the height of the first, measured unconstrained.
		itemsLayout.getChildAt(0).measure(0, 0);
		itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		// requestLayout makes onMeasure run again with the new itemHeight.
		requestLayout();
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Scrolls so that the item at position (in the list given to setItems) is in the middle.
	 */
	public void setSelection(int position) {
		// Position 2 with offset 1 selects padded index 3. The scroll is posted so it runs after
		// the pending layout.
		selectedIndex = position + offset;
		post(new ScrollToItemRunnable(this, position));
	}

	/**
	 * Top and bottom of the middle row, where DividerDrawable draws its lines.
	 */
	int[] getSelectedAreaBorder() {
		// With offset 1 and 60 px rows, the lines fall at 60 and 120, the top and bottom of the
		// middle visible row.
		return new int[] { itemHeight * offset, itemHeight * (offset + 1) };
	}

	void notifySelected() {
		if (listener != null) {
			// Reports the position in the caller's list together with its text. For example,
			// selectedIndex 3 with offset 1 gives position 2.
			listener.onItemSelected(selectedIndex - offset, items.get(selectedIndex));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Offset 1 and 60 px rows give exactly 180 px, whatever the parent offers.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		// A new divider background is created on each size change, after viewWidth is updated.
		setBackgroundDrawable(new DividerDrawable(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only ACTION_UP starts the settling. The event still goes on to ScrollView, so drags
			// and flings behave as usual.
			initialY = getScrollY();
			postDelayed(scrollerTask, checkDelay);
		}
		return super.onTouchEvent(ev);
	}
}
