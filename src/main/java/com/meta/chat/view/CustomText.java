/*
 * A text view that turns its raw text into HTML spans. Newlines become break tags, characters
 * matching a fixed byte-range table become image tags or a placeholder, and links are set up when
 * links are clickable. getText returns the raw text last passed to setText, not the parsed buffer;
 * decodeEmojiTags reverses quoted image tags. The image getter and the context are static, so each
 * new instance replaces them for all instances.
 */
package com.meta.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomText extends TextView {

    static Html.ImageGetter imageGetter;
    /**
     * Raw text as last given to setText, or empty before the first call.
     */
    private CharSequence text = "";
    private Pattern emojiPattern;
    private static Context appContext;

    public CustomText(Context context) {
        this(context, null);
    }

    public CustomText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context;
        // Only quoted sources of exactly four hex digits match.
        this.emojiPattern = Pattern.compile("<img src=\"([0-9A-Fa-f]{4})\">");
        imageGetter = new EmojiImageGetter(context);
    }

    private static void appendEmoji(StringBuilder stringBuilder, char cha, boolean isTag, int count) {
        // Once count passes 50 nothing is appended, yet the caller still treats the char as
        // handled, so any emoji past the 51st is dropped.
        if (count > 50) {
            return;
        }
        if (isTag) {
            stringBuilder.append("<img src=");
            // Lowercase hex without padding, unquoted: char 0x4e2d gives "<img src=4e2d>".
            stringBuilder.append(Integer.toHexString(cha));
            stringBuilder.append(">");
        } else {
            stringBuilder.append("[表情]");
        }
    }

    private boolean appendEmojiIfValid(byte[] bytes, StringBuilder buf, char cha, boolean isTag, int count) {
        // Only 2- or 4-byte encodings are tested, and a 4-byte one is read from its last two bytes
        // in reverse. The first chosen byte picks a case, and the second must fall in that case's
        // range: bytes {-30, 50} fall in 1..83, so they are appended and true is returned.
        if (bytes.length == 2 || bytes.length == 4) {
            byte[] realBit = new byte[2];
            if (bytes.length == 4) {
                realBit[0] = bytes[3];
                realBit[1] = bytes[2];
            } else {
                realBit[0] = bytes[0];
                realBit[1] = bytes[1];
            }
            switch (realBit[0]) {
                case -32:
                case -31:
                    // A failed range check falls through to the next case. That case's range is
                    // narrower, so it fails too, until the -29 check breaks or default is reached,
                    // and false is returned.
                    if (realBit[1] >= 1 && realBit[1] <= 90) {
                        appendEmoji(buf, cha, isTag, count);
                        return true;
                    }
                case -30:
                    if (realBit[1] >= 1 && realBit[1] <= 83) {
                        appendEmoji(buf, cha, isTag, count);
                        return true;
                    }
                case -29:
                    if (realBit[1] < 1 || realBit[1] > 77) {
                        break;
                    }

                    appendEmoji(buf, cha, isTag, count);
                    return true;
                case -28:
                    if (realBit[1] >= 1 && realBit[1] <= 76) {
                        appendEmoji(buf, cha, isTag, count);
                        return true;
                    }
                case -27:
                    if (realBit[1] >= 1 && realBit[1] <= 55) {
                        appendEmoji(buf, cha, isTag, count);
                        return true;
                    }

                default:
                    break;
            }
        }

        return false;
    }

    private Spanned fromHtmlWithLinks(String source) {
        if (getLinksClickable()) {
            // An anchor tag in the source switches auto-linking off and makes anchor spans
            // clickable; otherwise web addresses, phone numbers and map addresses are auto-linked.
            if (source.indexOf("<a") != -1) {
                setAutoLinkMask(0);
                setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
            }
        }
        return fromHtml(source, true);
    }

    public Spanned fromHtml(String source, boolean useTag) {
        if (source == null) {
            return null;
        }
        StringBuilder strBuf = new StringBuilder();
        try {
            char[] chars = source.toCharArray();
            int count = 0;
            for (int i = 0; i < chars.length; ++i) {
                // A raw newline would collapse to a space during HTML parsing, so it becomes a
                // break tag.
                if (chars[i] == '\n') {
                    strBuf.append("<br/>");
                    continue;
                }
                Character.UnicodeBlock ub = Character.UnicodeBlock.of(chars[i]);
                // Basic Latin, including '<' and '&', is copied as is, so any markup in the source
                // is parsed as HTML.
                if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                    strBuf.append(chars[i]);
                    continue;
                }
                if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                    strBuf.append(chars[i]);
                    continue;
                }
                // The big-endian UTF-16 encoding of the single char is passed on, and its byte length
                // decides whether it is tested at all.
                byte[] unicode = String.valueOf(chars[i]).getBytes("UTF-16BE");
                if (appendEmojiIfValid(unicode, strBuf, chars[i], useTag, count)) {
                    // count tallies the emoji found so far and feeds the cap in appendEmoji.
                    ++count;
                    continue;
                }
                strBuf.append(chars[i]);
            }
        } catch (Exception e) {
        }
        // An exception ends the walk, and whatever was built up to that point is still parsed.
        return Html.fromHtml(strBuf.toString(), imageGetter, null);
    }

    /**
     * 把表情图片标签还原成对应字符
     */
    public String decodeEmojiTags(String content) {
        Matcher matcher;
        if (content == null || content.equals("")) {
            return content;
        }
        matcher = emojiPattern.matcher(content);
        while (matcher.find()) {
            String code = matcher.group(1);
            // Each code becomes one char; replace swaps every copy of the matched tag, so later
            // repeats of it are already gone when found.
            String emojiChar = String.valueOf((char) (Integer.parseInt(code, 16)));
            content = content.replace(matcher.group(), emojiChar);
        }
        // 去掉单字母的Html标签
        content = content.replaceAll("<[a-zA-Z]>", "").replaceAll("</[a-zA-Z]>", "");
        return content;
    }

    protected void resetState() {
    }

    public Editable getSuperText() {
        // The cast holds only while the buffer is editable, as setSuperText and CustomEditText's
        // setText arrange.
        return (Editable) super.getText();
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    void setSuperText(CharSequence text) {
        // Sets the buffer directly, without HTML parsing, and leaves the raw text field unchanged.
        super.setText(text, BufferType.EDITABLE);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (imageGetter == null) {
            imageGetter = new EmojiImageGetter(appContext);
        }

        this.text = text;
        // Non-empty text is parsed, and when the view is enabled and the buffer editable, the
        // cursor moves to the end. Null or empty text resets subclass state and is set unparsed.
        if (text != null && !text.equals("")) {
            super.setText(this.fromHtmlWithLinks(this.text.toString()), type);
            if (this.isEnabled()) {
                text = super.getText();
                if (text instanceof Editable) {
                    Selection.setSelection((Editable) text, text.length());
                }
            }
        } else {
            this.resetState();
            super.setText(this.text, type);
        }
    }

    public void setText(String text) {
        // Routes through the overriding setText, so subclasses still apply their own buffer type.
        this.setText(text, TextView.BufferType.NORMAL);
    }
}
