/*
 * Turns chat message parts into HTML for Html.fromHtml and shows them with clickable, coloured
 * user tags. filterText escapes angle brackets in Latin text and turns newlines into <br/>. It
 * also replaces each character that appendEmoji matches with an img tag or a placeholder word.
 * setText(List) joins the parts into one HTML string, records where each user tag falls in the
 * rendered text, then lays click and colour spans over those ranges. The tag colour comes from the
 * listener, so setOnPartClickListener must be called before setText(List) to change it.
 */
package com.meta.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meta.chat.app.ServerConfig;
import com.meta.chat.model.Extras;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class RichText extends TextView {

	private Context context;
	/**
	 * Static, so every RichText shares the getter built by whichever instance was constructed
	 * last.
	 */
	static Html.ImageGetter imageGetter;

	public RichText(Context context) {
		this(context, null);
	}

	public RichText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RichText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageGetter = new HtmlImageGetter(context);
	}

	private Pattern imagePattern = Pattern.compile("<img src=\"([0-9A-Fa-f]{4})\">");

	/**
	 * 过滤不能显示的字符
	 */

	public String filterText(String text, boolean useTag) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			byte[] bytes;
			int emotionCount = 0;
			char[] chars = text.toCharArray();
			// Works one UTF-16 char at a time; for example "a\nb" becomes "a<br/>b" and "x<y"
			// becomes "x&lt;y".
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] == '\n') {
					sb.append("<br/>");
					continue;
				}
				Character.UnicodeBlock ub = Character.UnicodeBlock.of(chars[i]);
				if (ub == Character.UnicodeBlock.BASIC_LATIN) {
					// Tags in the text show as text; its entities, as the sender escapes it, still render.
					sb.append(chars[i] == '<' ? "&lt;" : chars[i] == '>' ? "&gt;" : String.valueOf(chars[i]));
				} else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
					sb.append(chars[i]);
				} else {
					// Every other char is encoded with the "unicode" charset and given to
					// appendEmoji; when it is not matched, the char is kept as it is.
					bytes = String.valueOf(chars[i]).getBytes("unicode");
					if (appendEmoji(bytes, sb, chars[i], useTag , emotionCount)) {
						{
							// The count rises for every matched char even when appendPart wrote
							// nothing, so from the 52nd match on, matched chars are left out of
							// the output.
							emotionCount++;
						}
					} else {
						sb.append(chars[i]);
					}
				}
			}
		} catch (Exception e) {
			// the text collected so far is returned
		}
		return sb.toString();
	}
	
	/**
	 * Writes a matched char as an img tag whose src is the char's code in hex, or as the word [表情]
	 * when useTag is false; once emotionCount is over 50 it writes nothing.
	 */
	private static void appendPart(StringBuilder sb, char c, boolean useTag , int emotionCount){
		if(emotionCount > 50){
			return ;
		}
		if(useTag){
			sb.append("<img src=").append(Integer.toHexString(c)).append(">");
		}else{
			sb.append("[表情]");
		}
		
	}
	
	/**
	 * Returns true only when the char's bytes fall in one of the listed ranges and the char has
	 * been passed to appendPart; an encoding that is neither 2 nor 4 bytes long returns false.
	 */
	private boolean appendEmoji(byte[] bytes, StringBuilder sb, char c, boolean useTag ,int emotionCount) {
		byte h, l;
		if (bytes.length != 2 && bytes.length != 4) {
			return false;
		}
		byte array[] = new byte[2];
		// A 4-byte encoding is read from its last two bytes with their order swapped, a 2-byte one
		// in order; h selects the range and l must lie inside it.
		if (bytes.length == 4) {
			array[0] = bytes[3];
			array[1] = bytes[2];
		} else {
			array[0] = bytes[0];
			array[1] = bytes[1];
		}
		h = array[0];
		l = array[1];
		switch (h) {
		case (byte) 0xE0:
		case (byte) 0xE1:
			if (l >= 0x01 && l <= 0x5A) {
				appendPart(sb, c, useTag, emotionCount);
				return true;
			}
			return false;
		case (byte) 0xE2:
			if (l >= 0x01 && l <= 0x53) {
				appendPart(sb, c, useTag, emotionCount);
				return true;
			}
			return false;
		case (byte) 0xE3:
			if (l >= 0x01 && l <= 0x4D) {
				appendPart(sb, c, useTag, emotionCount);
				return true;
			}
			break;
		case (byte) 0xE4:
			break;
		case (byte) 0xE5:
			if (l >= 0x01 && l <= 0x37) {
				appendPart(sb, c, useTag, emotionCount);
				return true;
			}
			return false;
		default:
			return false;
		}
		// 0xE3 and 0xE4 share this range check
		if (l >= 0x01 && l <= 0x4C) {
			appendPart(sb, c, useTag, emotionCount);
			return true;
		}

		return false;
	}

	/**
	 * 构建可点击链接
	 */

	public ClickableSpan makeClickSpan(final Extras extras) {
		return new ClickableTagSpan(this, extras);
	}

	/**
	 * When null, user tags are drawn blue.
	 */
	RichTextListener partClickListener = null;

	/**
	 * 设置TAG等点击事件
	 */

	public void setOnPartClickListener(RichTextListener listener) {
		this.partClickListener = listener;
	}

	/**
	 * Sets the text with an editable buffer, so its spans can be changed in place afterwards.
	 */
	void setSuperText(CharSequence c) {
		super.setText(c, BufferType.EDITABLE);
	}

	/**
	 * Each Extras part needs a "type" and a "text"; image parts also need a "src".
	 */
	public void setText(List<Extras> eList) {
		Map<Extras, int[]> tagExtrasMap = new HashMap<Extras, int[]>();
		String outText = "";
		int lastIndex = 0;
		for (Extras e : eList) {
			String partType = e.getString("type");
			String text = e.getString("text");
			String partText = text;
			if (partType.equals("user")) {
				// Example: after outText "hi" (rendered length 2), the tag "bob" gives " @bob ",
				// and the rendered "hi @bob " is 8 long, so the span runs from 2 to 7 and covers "
				// @bob".
				String tagText = " @" + text + " ";
				// Offsets in the rendered text, where entities, images and line breaks take one char or
				// none; the trailing space stays out of the tag.
				tagExtrasMap.put(e, new int[] { lastIndex, Html.fromHtml(outText + TextUtils.htmlEncode(tagText), null, null).length() - 1 });
				partText = TextUtils.htmlEncode(tagText);
			} else if (partType.equals("text")) {
				partText = filterText(text, true);
			} else if (partType.equals("image")) {
				String src = e.getString("src");
				if (src.length() > 0) {
					// Full http URLs are used as they are; any other src is taken as relative to
					// ServerConfig.baseUrl.
					if (src.startsWith("http://")) {
						partText = "<img src=\"" + TextUtils.htmlEncode(src) + "\">";
					} else {
						partText = "<img src=\"" + TextUtils.htmlEncode(ServerConfig.baseUrl + src) + "\">";
					}
				}
			}
			outText += partText;
			// The next part starts where the rendered text now ends; the whole string is parsed
			// again after every part.
			lastIndex = Html.fromHtml(outText, null, null).length();
		}
		// Parsing with the image getter turns img tags into images; the offsets taken without it
		// still hold, since an img renders as one object character either way.
		Spanned spanned = Html.fromHtml(outText, imageGetter, null);
		// 接收key的迭代器键
		Set<Extras> keys = tagExtrasMap.keySet();
		SpannableString ss = new SpannableString(spanned);
		for (Extras et : keys) {
			int[] index = tagExtrasMap.get(et);
			int start = index[0], end = index[1];
			if (et.getString("type").equals("user")) {
				ss.setSpan(makeClickSpan(et), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int tagColor = Color.BLUE;
				if (partClickListener != null) {
					tagColor = this.partClickListener.getTagColor(et);
				}
				ss.setSpan(new ForegroundColorSpan(tagColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// LinkMovementMethod is what passes touches on to the ClickableSpans.
		setMovementMethod(LinkMovementMethod.getInstance());
		this.setText(ss);
	}

}
