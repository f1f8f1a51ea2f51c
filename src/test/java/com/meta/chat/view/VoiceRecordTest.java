/*
 * Puts one VoiceRecordPopup through a dismiss round and a cancel round, then a second popup whose
 * Context can hide the vibrator service. Clips reach the shared clips list only through the record
 * listener, so each size check counts the recordings handed on so far.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.dradavex.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mic popup: a recording is handed on when the popup closes, and dropped when cancelled. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    @Test
    public void micPopupHandsOnTheClipWhenItClosesAndNothingWhenCancelled() throws Exception {
        // setup() runs the activity through to visible, and the anchor becomes its content so
        // showAtLocation has a window to attach the popup to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        List<String> clips = new ArrayList<String>();
        // -2, -2 is WRAP_CONTENT for width and height.
        VoiceRecordPopup popup = new VoiceRecordPopup(activity, LayoutInflater.from(activity).inflate(R.layout.mic_layout, null), -2, -2);
        popup.setRecordListener((path, duration) -> clips.add(path));
        // SendExtraView stops the recording whenever the popup closes.
        popup.setOnDismissListener(popup::stopRecord);

        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16), with no offset.
        popup.showAtLocation(anchor, 17, 0, 0);
        popup.startRecord();
        popup.dismiss();
        assertEquals(1, clips.size());
        // The path must end in .amr and name a file that exists once the recording has stopped.
        assertTrue(clips.get(0).endsWith(".amr") && new File(clips.get(0)).exists());

        popup.showAtLocation(anchor, 17, 0, 0);
        popup.startRecord();
        popup.cancel();
        // Still one: the cancelled round added no clip.
        assertEquals(1, clips.size());

        // A recording that failed to start (here the phone has no vibrator at first) leaves the next
        // one on the same popup to work.
        boolean[] vibrator = { false };
        // The array lets the test flip the flag after this Context exists; getSystemService reads
        // it on every call, and only the vibrator lookup is affected.
        Context phone = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return name.equals(VIBRATOR_SERVICE) && !vibrator[0] ? null : super.getSystemService(name);
            }
        };
        VoiceRecordPopup failing = new VoiceRecordPopup(phone, LayoutInflater.from(activity).inflate(R.layout.mic_layout, null), -2, -2);
        failing.setRecordListener((path, duration) -> clips.add(path));
        failing.setOnDismissListener(failing::stopRecord);
        failing.showAtLocation(anchor, 17, 0, 0);
        assertTrue(failing.startRecord());
        vibrator[0] = true;
        failing.showAtLocation(anchor, 17, 0, 0);
        assertFalse(failing.startRecord());
        failing.dismiss();
        // One clip from the first popup plus one from the failing popup's dismiss.
        assertEquals(2, clips.size());
    }
}
