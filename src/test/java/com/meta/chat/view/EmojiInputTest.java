/*
 * Follows one face from SendView's face panel to the sent text and back to an image. The face
 * button opens the panel; a face on page 1 goes into the edit text and into the recent faces. Send
 * hands the text to the listener, and CustomText turns the face character back into an ImageSpan.
 * Each step reads what the previous one left, so the order matters.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.dradavex.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiInputTest {

    @Test
    public void aFacePickedFromThePanelIsSentAndShownAgainAsItsImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendView sendView = new SendView(activity, null);
        List<Object> sent = new ArrayList<Object>();
        sendView.setSendEditListener((type, value) -> sent.add(value));
        activity.setContentView(sendView);
        sendView.findViewById(R.id.face).performClick();
        // Lets the queued work from the click run, so the panel's visibility can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sendView.faceView.getVisibility());

        sendView.faceView.pages[1].findViewById(R.id.face_05).performClick();
        // The face is the first of the recent faces, kept for the next panel.
        assertEquals(R.drawable.e006, new FaceView(activity).getEmojiRecords()[0]);
        sendView.editText.getText().append("好");
        sendView.findViewById(R.id.send).performClick();
        assertEquals("[\ue006好]", sent.toString());

        CustomText row = new CustomText(activity);
        row.setText((String) sent.get(0));
        // measure(0, 0) builds the layout, so getLayout() is non-null and carries the spans.
        row.measure(0, 0);
        ImageSpan[] images = ((Spanned) row.getLayout().getText()).getSpans(0, row.length(), ImageSpan.class);
        assertEquals("e006", images[0].getSource());
        // A positive width shows the drawable was loaded and given bounds, not merely named.
        assertTrue(images[0].getDrawable().getBounds().width() > 0);
    }
}
