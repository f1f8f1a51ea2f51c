/*
 * Checks PullToRefreshView's two gestures. A pull down from the top calls the header listener and
 * shows the refreshing text; a pull up at the end calls the footer listener and shows the loading
 * text. The view wraps a three-row ListView and is driven by synthetic touch sequences from drag.
 * Between the two gestures resetHeader puts the header back at rest.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavex.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    /**
     * Sends DOWN at from, then 21 MOVE events from from to to in 20 equal steps, then UP at to,
     * with times one millisecond apart. From 10 to 450 that is 22 px per step.
     */
    void drag(PullToRefreshView view, int from, int to) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 0; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, ++t, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, ++t, MotionEvent.ACTION_UP, 50, to, 0));
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshView view = new PullToRefreshView(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_listitem, Arrays.asList("a", "b", "c")));
        // Height 0 with weight 1 makes the list fill whatever space the LinearLayout params leave
        // it.
        view.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Called by hand because the view is built in code and never inflated, so this method
        // would otherwise never run.
        view.onFinishInflate();
        List<String> calls = new ArrayList<String>();
        view.setOnHeaderRefreshListener(v -> calls.add("refresh"));
        view.setOnFooterRefreshListener(v -> calls.add("more"));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        // A 440 px pull down starting at the top calls only the header listener, and the header
        // text becomes "正在刷新…".
        drag(view, 10, 450);
        assertEquals("[refresh]", calls.toString());
        assertEquals("正在刷新…", ((TextView) view.findViewById(R.id.pull_to_refresh_text)).getText().toString());
        view.resetHeader();
        shadowOf(Looper.getMainLooper()).idle();

        // Three rows leave the list at its end as well as its top, so a 370 px pull up calls the
        // footer listener and shows "正在加载…".
        drag(view, 380, 10);
        assertEquals("[refresh, more]", calls.toString());
        assertEquals("正在加载…", ((TextView) view.findViewById(R.id.pull_to_load_text)).getText().toString());
    }
}
