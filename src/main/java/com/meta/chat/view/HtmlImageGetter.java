/*
 * Supplies drawables for img tags in Html.fromHtml. Sources starting with http go through the
 * shared ImageLoader, and any other source is looked up by name as a drawable resource of this
 * app.
 */
package com.meta.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.meta.chat.ad.Logger;
import com.meta.chat.cache.ImageLoader;

/**
 * 处理图片显示
 */
class HtmlImageGetter implements Html.ImageGetter {
	private Context context;

	public HtmlImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		try {
			Logger.logDetail("xx", source);
			if (source.startsWith("http")) {
				int cornerRadius = 0;
				drawable = ImageLoader.getInstance(context).load(source,cornerRadius, new ImageLoadCallback(this));
				if (drawable != null) {
					drawable.setBounds(0, 0, 80, 80);
				} else {
					// When the loader has nothing ready, an empty drawable with no bounds is
					// returned instead of null.
					drawable = new BitmapDrawable();
				}

			} else {
				// An unknown name yields id 0, and getDrawable(0) throws NotFoundException, which
				// ends in the empty drawable below.
				int imageResourceId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
				drawable = context.getResources().getDrawable(imageResourceId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			}
		} catch (Resources.NotFoundException e) {
			drawable = new BitmapDrawable();
		}
		return drawable;
	}

}
