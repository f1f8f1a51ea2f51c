/*
 * Listener shared by FaceView's face pager and its dot row. It reads currentFace on every call, so
 * it follows tab changes without being attached again.
 */
package com.meta.chat.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots and the shown face pager together: a page turn moves the dots, a tapped dot
 * turns the page. Both act on the pager of the selected tab.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener, OnDotListener {
	final FaceView faceView;

	PageChangeListener(FaceView faceView) {
		this.faceView = faceView;
	}

	@Override
	public void onPageSelected(int position) {
		// The tab's adapter records the page before the dots move, so both end up at the same
		// index.
		faceView.pageAdapters[faceView.currentFace].setCurrentPage(position);
		faceView.dotView.setPos(position);
	}

	@Override
	public void onDotSelected(int position) {
		faceView.pages[faceView.currentFace].setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
