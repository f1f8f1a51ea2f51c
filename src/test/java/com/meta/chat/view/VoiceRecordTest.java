package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        List<String> clips = new ArrayList<String>();
        VoiceRecordPopup popup = new VoiceRecordPopup(activity, LayoutInflater.from(activity).inflate(R.layout.mic_layout, null), -2, -2);
        popup.setRecordListener((path, duration) -> clips.add(path));
        // SendExtraView stops the recording whenever the popup closes.
        popup.setOnDismissListener(popup::stopRecord);

        popup.showAtLocation(anchor, 17, 0, 0);
        popup.startRecord();
        popup.dismiss();
        assertEquals(1, clips.size());
        assertTrue(clips.get(0).endsWith(".amr") && new File(clips.get(0)).exists());

        popup.showAtLocation(anchor, 17, 0, 0);
        popup.startRecord();
        popup.cancel();
        assertEquals(1, clips.size());
    }
}
