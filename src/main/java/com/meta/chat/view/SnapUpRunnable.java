/*
 * Finishes a settle that stopped more than half a row into a row. It scrolls forward to initialY
 * minus remainder plus itemHeight and selects quotient + offset + 1.
 */
package com.meta.chat.view;

class SnapUpRunnable implements Runnable
{
	private final int remainder;
	private final int quotient;
	final ScrollSettleRunnable parent;

	SnapUpRunnable(ScrollSettleRunnable runnable, int remainder, int quotient)
	{
		this.parent=runnable;
		this.remainder = remainder;
		this.quotient = quotient;
	}

	@Override
	public void run()
	{
		parent.wheelView.smoothScrollTo(0, parent.wheelView.initialY - remainder + parent.wheelView.itemHeight);//移动到下一个格子
		parent.wheelView.selectedIndex = quotient + parent.wheelView.offset + 1;
		parent.wheelView.notifySelected();
	}
}
