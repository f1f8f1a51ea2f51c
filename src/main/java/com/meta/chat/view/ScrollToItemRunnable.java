/*
 * Smoothly scrolls the wheel to y = index * itemHeight; index 4 with rows of 50 goes to 200.
 */
package com.meta.chat.view;

class ScrollToItemRunnable implements Runnable
{
	final WheelView wheelView;
	private final int index;

	ScrollToItemRunnable(WheelView wheelview, int index)
	{
		super();
		wheelView = wheelview;
		this.index = index;
	}

	@Override
	public void run()
	{
		wheelView.smoothScrollTo(0, index * wheelView.itemHeight);
	}
}
