package com.meta.chat.view;

class SnapDownRunnable implements Runnable
{
	private final int index;
	private final int quotient;
	final ScrollSettleRunnable parent;

	SnapDownRunnable(ScrollSettleRunnable runnable, int i, int j)
	{
		this.parent = runnable;
		index = i;
		quotient = j;
	}

	@Override
	public void run()
	{
		// For example, initialY 170 with remainder 20 scrolls back to 150.
		parent.wheelView.smoothScrollTo(0, parent.wheelView.initialY - index);//退回到当前格子
		parent.wheelView.selectedIndex = quotient + parent.wheelView.offset;
		parent.wheelView.notifySelected();
	}
}
