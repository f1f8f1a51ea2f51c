/*
 * Holds the face image views of one page; it is stored as that page view's tag.
 */
package com.meta.chat.view;

import android.widget.ImageView;

class FaceGridHolder {
	final FacePagerAdapter adapter;
	ImageView[] faceImages;

	FaceGridHolder(FacePagerAdapter adapter) {
		this.adapter = adapter;
	}
}
