/*
 * Pairs an avatar ImageView with the GridImageAdapter that created the holder.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;

public class AvatarHolder {
    ImageView avatar;
	public AvatarHolder(GridImageAdapter imageAdapter) {
		source = imageAdapter ;
	}
	final GridImageAdapter source;	 
}
