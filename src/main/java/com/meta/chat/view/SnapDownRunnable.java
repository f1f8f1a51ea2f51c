/*
 * Finishes a settle that stopped at most half a row past a row start. It scrolls back by remainder
 * to that start and selects row quotient plus the wheel's offset.
 */
package com.meta.chat.view;

class SnapDownRunnable implements Runnable
{
	private final int remainder;
	private final int quotient;
	final ScrollSettleRunnable parent;

	SnapDownRunnable(ScrollSettleRunnable runnable, int remainder, int quotient)
	{
		this.parent = runnable;
		this.remainder = remainder;
		this.quotient = quotient;
	}

	@Override
	public void run()
	{
		parent.wheelView.smoothScrollTo(0, parent.wheelView.initialY - remainder);//退回到当前格子
		parent.wheelView.selectedIndex = quotient + parent.wheelView.offset;
		parent.wheelView.notifySelected();
	}
}
