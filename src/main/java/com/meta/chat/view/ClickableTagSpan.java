/*
 * A clickable text span holding one Extras tag. A click forwards that tag to the RichText's
 * partClickListener, and the click is ignored while that listener is null.
 */
package com.meta.chat.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.meta.chat.model.Extras;

class ClickableTagSpan extends ClickableSpan {
	final RichText richText;
	private final Extras tag;
	
	ClickableTagSpan(RichText richText, Extras tag) {
		this.richText = richText;
		this.tag = tag;
	}

	@Override
	public void onClick(View widget) {
		if (richText.partClickListener != null) {
			richText.partClickListener.onTagClicked(tag);
		}
	}
}
