/*
 * Pages a flat array of face drawable ids through a ViewPager at 21 faces per page.
 * instantiateItem builds each page once from the face grid layout and wires every image to the
 * FaceView click listener. It keeps the page in pageViews by position and then fills it through
 * bindPage. destroyItem drops the cached page, so a later instantiateItem builds it again.
 */
package com.meta.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dradavex.app.R;

import java.util.HashMap;

class FacePagerAdapter extends PagerAdapter {
	final FaceView faceView;
	int currentPage;
	int[] faces;
	LayoutInflater inflater;

	@SuppressLint("UseSparseArrays")
	private HashMap pageViews;

	public FacePagerAdapter(FaceView faceView, int[] faces) {
		this.faceView = faceView;
		inflater = (LayoutInflater) this.faceView.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageViews = new HashMap();
		this.faces = faces;
	}

	/**
	 * Does nothing for a page that is not cached; each slot shows face page*21+i and stores that
	 * id as the image's tag.
	 */
	final void bindPage(final int page) {
		final View v = (View) pageViews.get(page);
		if (v != null) {
			FaceGridHolder holder = (FaceGridHolder) v.getTag();
			for (int i = 0; i < holder.faceImages.length; ++i) {
				// Each page covers 21 consecutive faces, however many image slots the grid holds.
				int position = page * 21 + i;
				if (position < faces.length) {
					holder.faceImages[i].setImageResource(faces[position]);
					if (!holder.faceImages[i].isShown()) {
						holder.faceImages[i].setVisibility(View.VISIBLE);
					}
					holder.faceImages[i].setTag(faces[position]);
				} else {
					// Slots past the end of the array are hidden but keep their space in the grid.
					holder.faceImages[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setFaces(int[] faces) {
		this.faces = faces;
		// Notifies the pager so getCount is read again for the new array.
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (pageViews.containsKey(position)) {
			View v = (View) pageViews.remove(position);
			((ViewPager) container).removeView(v);
		}
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		// Ceiling of length/21: 45 faces gives 2 + 1 = 3 pages, and an empty array gives 0.
		return faces.length / 21 + (faces.length % 21 > 0 ? 1 : 0);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View v = (View) pageViews.get(position);
		// A page is built only when it is not cached; a cached page is only rebound.
		if (v == null) {
			inflater.inflate(R.layout.guide_item, null);
			FaceGridHolder holder = new FaceGridHolder(this);
			v = inflater.inflate(R.layout.face_layout, null);
			v.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));

			// One slot per id in FaceView.faceIds, each looked up in the freshly inflated page.
			holder.faceImages = new ImageView[this.faceView.faceIds.length];

			for (int i = 0; i < this.faceView.faceIds.length; ++i) {
				holder.faceImages[i] = (ImageView) v
						.findViewById(this.faceView.faceIds[i]);
				holder.faceImages[i]
						.setOnClickListener(this.faceView.itemClickListener);
			}
			v.setTag(holder);

			pageViews.put(position, v);

			((ViewPager) container).addView(v);
		}

		bindPage(position);

		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check matches it.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No page state is kept, so a recreated pager starts with an empty cache.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
