package com.meta.chat.view;

import com.meta.chat.model.Extras;

/**
 * Two callbacks per Extras tag: one handles its click and one returns its int color.
 */
public interface RichTextListener {
	void onTagClicked(Extras tag) ;

	int getTagColor(Extras tag) ;
}
