package com.meta.chat.util;

import android.text.TextUtils;

public class TextHelper {

    /**
     * Chat text is shown as HTML, so the typed text is escaped to show as it was typed.
     */
    public static String format(String text) {
        return TextUtils.htmlEncode(text);
    }
}
