/*
 * Escapes chat text for HTML display, then replaces '%' and '+' with numeric entities. For
 * example, "a+b" becomes "a&#43;b".
 */
package com.meta.chat.util;

import android.text.TextUtils;

public class TextHelper {

    /**
     * Chat text is shown as HTML, so the typed text is escaped to show as it was typed. The
     * conversation list URL-decodes it first, so '%' and '+' are kept out as entities too.
     */
    public static String format(String text) {
        return TextUtils.htmlEncode(text).replace("%", "&#37;").replace("+", "&#43;");
    }
}
