/*
 * Checks whether the wheel has stopped scrolling. Once it has, it snaps the wheel to the nearest
 * row and reports the index; while the wheel still moves, it reposts scrollerTask.
 */
package com.meta.chat.view;

class ScrollSettleRunnable implements Runnable {
	final WheelView wheelView;
	
	ScrollSettleRunnable(WheelView wheelview) {
		wheelView = wheelview;
	}

	@Override
	public void run()
	{

		int i = wheelView.getScrollY();
		if (wheelView.initialY - i == 0)// 如果没有滚动
		{
			int j = wheelView.initialY % wheelView.itemHeight;//计算剩下多少
			int k = wheelView.initialY / wheelView.itemHeight;//计算有几格了
			if (j == 0)//刚好就移动到格子上
			{
				wheelView.selectedIndex = k + wheelView.offset;
				wheelView.notifySelected();
			} else
			{
				// With itemHeight 50 and initialY 130, j is 30 and k is 2, so it snaps up to 150;
				// at 110 it snaps back to 100.
				if (j > wheelView.itemHeight / 2)//如果移动多过半格
					wheelView.post(new SnapUpRunnable(this, j, k));//移动到下一个格子
				else
					wheelView.post(new SnapDownRunnable(this, j, k));//退回到当前格子
			}
		} else
		{
			wheelView.initialY = wheelView.getScrollY();//记录当前坐标
			wheelView.postDelayed(wheelView.scrollerTask, wheelView.checkDelay);//稍微延时后再叫移动到格子上
		}
	}
}
