/*
 * Adds nothing to HtmlImageGetter and only passes the context on. The image lookup is inherited.
 */
package com.meta.chat.view;

import android.content.Context;

/**
 * Emoji img sources are drawable names such as "e415", which HtmlImageGetter looks up. The
 * context may still be null when CustomText's super constructor sets a text.
 */
class EmojiImageGetter extends HtmlImageGetter {

	EmojiImageGetter(Context context) {
		super(context);
	}
}
