/*
 * Handles a click on a face cell. The face id is read from the clicked view's tag, so every face
 * cell must carry an Integer tag or the cast fails.
 */
package com.meta.chat.view;

import android.view.View;

/**
 * Click on a face cell, whose tag is the face's drawable id: the face moves to the front of the
 * recent list, which is saved and shown again on the recent page, and goes to the input listener.
 */
class FaceClickListener implements View.OnClickListener {
	final FaceView faceView;

	FaceClickListener(FaceView faceView) {
		this.faceView = faceView;
	}

	@Override
	public void onClick(View v) {
		int res = (Integer) v.getTag();
		faceView.addHistoryFace(res);
		// The history is saved first and page 0 is rebound from getEmojiRecords. The face goes to
		// the input last, and only when a listener is set.
		faceView.saveHistory(faceView.historyFaces);
		faceView.pageAdapters[0].setFaces(faceView.getEmojiRecords());
		faceView.pageAdapters[0].bindPage(0);
		if (faceView.inputListener != null) {
			faceView.inputListener.insertFace(res);
		}
	}
}
