/*
 * An editable form of CustomText whose getText returns the shown buffer rather than the raw text
 * the parent keeps. Emoji are inserted as HTML image tags parsed with the shared image getter.
 * Edits that build new text go through setSuperText, which skips the parent's HTML pass. Copy, cut
 * and getTxt turn content back into plain text with emoji tags decoded. Every setText path ends in
 * the parent's parsing with an editable buffer.
 */
package com.meta.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.Toast;

public class CustomEditText extends CustomText {
    private int emojiCount;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLinksClickable(false);
    }

    @Override
    protected void resetState() {
        // The parent calls this when text is set to empty, so clearing the field restores the full
        // emoji allowance.
        this.emojiCount = 0;
    }

    public void insertEmoji(int emoji) {
        // The check runs before counting, so 51 emoji fit and the 52nd is refused with a toast.
        if (emojiCount > 50) {
            Toast.makeText(getContext(), "你发送的表情过多", 1000).show();
            return;
        }
        Spanned src;
        try {
            // The tag source is the resource entry name. An unknown id throws, which inserts
            // nothing and leaves the count unchanged.
            src = Html.fromHtml("<img src=" + getResources().getResourceEntryName(emoji) + ">", imageGetter, null);
            this.insertText(src);
            this.emojiCount++;
        } catch (Resources.NotFoundException e) {
        }
    }

    public void insertText(CharSequence text) {
        Editable editable = this.getText();
        // A negative offset, meaning no selection, is treated as 0. The selected range is
        // replaced: with "abcd" and the cursor at 2, inserting "X" gives "abXcd" and leaves the
        // cursor at 3.
        int start = Math.max(this.getSelectionStart(), 0);
        int end = Math.max(this.getSelectionEnd(), 0);
        CharSequence temp = editable.subSequence(end, editable.length());
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append(editable.subSequence(0, start));
        ssb.append(text);
        int finalPosition = ssb.length();
        ssb.append(temp);
        setSuperText(ssb);
        // Clamped in case the stored text ends up shorter than the built text.
        if (finalPosition > getText().length()) {
            finalPosition = getText().length();
        }
        this.setSelection(finalPosition);
    }

    public void deleteLastChar() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append(getText());
        if (ssb.length() > 0) {
            // Removes one char; for an inserted emoji this is the single character that carries
            // its image. Empty text is left unchanged.
            ssb.delete(ssb.length() - 1, ssb.length());
            setSuperText(ssb);
            this.setSelection(ssb.length());
        }
    }

    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public Editable getText() {
        return super.getSuperText();
    }

    public String getTxt() {
        return toPlainText(this.getText());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        Editable editable = this.getText();
        // Without focus the whole text is the target.
        if (!this.isFocused()) {
            start = 0;
            end = editable.length();
        }

        int min = Math.min(start, end);
        int max = Math.max(start, end);
        min = Math.max(min, 0);
        max = Math.max(max, 0);
        ClipboardManager systemClipboard = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        switch (id) {
            case android.R.id.copy:
                // An empty selection copies the whole text.
                if (min == max) {
                    min = 0;
                    max = editable.length();
                }

                String copyText = toPlainText(editable.subSequence(min, max));
                systemClipboard.setText(copyText);
                return true;
            case android.R.id.cut:
                if (min == max) {
                    min = 0;
                    max = editable.length();
                }

                CharSequence cutText = editable.subSequence(min, max);

                systemClipboard.setText(toPlainText(cutText));
                editable.delete(min, max);
                // Rebuilds the view from the remaining plain text, so any emoji in it pass through
                // the parent's HTML parsing again.
                setText(toPlainText(editable));
                return true;
            case android.R.id.paste:
                // After the platform paste, the whole content is read back as plain text and set
                // again, keeping at most its first 2000 characters.
                super.onTextContextMenuItem(id);
                String pasteText = this.getTxt();
                if (pasteText != null) {
                    setText(pasteText.subSequence(0, Math.min(2000, pasteText.length())));
                }
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    private String toPlainText(CharSequence chars) {
        if (chars == null) {
            return null;
        } else {
            // Spans are turned into HTML, image tags with four-hex-digit sources become characters
            // again, and parsing the HTML back drops the remaining markup.
            String text = Html.fromHtml(decodeEmojiTags(Html.toHtml(new SpannedString(chars)))).toString();
            if (text.length() > 0) {
                // Drops one trailing space, or a trailing space followed by two newlines. The
                // length > 2 check keeps index length-3 valid.
                if (text.charAt(text.length() - 1) == ' ') {
                    text = text.substring(0, text.length() - 1);
                } else if (text.length() > 2 && text.charAt(text.length() - 1) == '\n' && text.charAt(text.length() - 2) == '\n' && text.charAt(text.length() - 3) == ' ') {
                    text = text.substring(0, text.length() - 3);
                }
            }
            return text;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsis) {
        if (ellipsis == TextUtils.TruncateAt.MARQUEE) {
            // Marquee is refused; every other mode goes to the parent.
            throw new IllegalArgumentException("EditText cannot use the ellipsize mode TextUtils.TruncateAt.MARQUEE");
        } else {
            super.setEllipsize(ellipsis);
        }
    }

    public void setSelection(int start) {
        Selection.setSelection(this.getText(), start);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The buffer is always editable, whatever type the caller asks for.
        super.setText(text, BufferType.EDITABLE);
    }
}
