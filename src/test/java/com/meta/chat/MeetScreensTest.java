/*
 * Exercises the meet screens: launching a meet, which needs an uploaded avatar and is refused a
 * second time on the same day, choosing a subject on the edit screen and passing it back, and the
 * city and my-meet lists of the main screen's Meet tab. Meets and joins are created through
 * backend requests, for me and for another user, before the lists are opened, and each list is
 * read by building rows from its adapter.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.model.RoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Meets: launching one with its subject, time, fee and plan, editing the subject, and the lists. */
@RunWith(RobolectricTestRunner.class)
public class MeetScreensTest extends ScreensTesting {

    /** Uploads my avatar as the profile screen does, and logs in again so the app knows of it. */
    void uploadAvatar() throws Exception {
        send("upload", ProfileTesting.picture(0), "type", 11);
        request("login");
    }

    /** The meet format of the app's meet requests. */
    static final String FORMAT = "{'id':'{id}','subject':'{subject}'}";

    @Test
    public void aMeetIsLaunchedOnceADayWithItsSubjectTimeFeeAndPlanByAUserWithAnAvatar() throws Exception {
        // The first submit, with no avatar yet, is refused with a dialog; confirming it sends the
        // user to MyProfileActivity to add one.
        click(open(MeetLaunchActivity.class), R.id.btn_submit);
        assertTrue(dialogMessage().startsWith("必须上传头像后才能发起约会哦!"));
        press(CONFIRM);
        assertEquals(MyProfileActivity.class.getName(), started().getComponent().getClassName());

        uploadAvatar();
        MeetLaunchActivity launch = open(MeetLaunchActivity.class);
        // The subject field starts MeetEditActivity; its result is delivered back to the launch
        // screen by hand with receiveResult, and tv_subject_3 fills the field with its subject.
        click(launch, R.id.et_subject);
        Intent edit = started();
        MeetEditActivity subjects = open(MeetEditActivity.class, edit);
        click(subjects, R.id.tv_subject_3);
        click(subjects, R.id.btn_save);
        shadowOf(launch).receiveResult(edit, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
        assertEquals("看电影", ((TextView) launch.findViewById(R.id.et_subject)).getText().toString());
        // The chosen time, fee and end options reach the result intent, which carries result code
        // 1 and a meet extra whose fields are joined with spaces for one comparison.
        click(launch, R.id.tv_meet_time_3);
        click(launch, R.id.tv_meet_pay_1);
        click(launch, R.id.tv_meet_end_2);
        click(launch, R.id.btn_submit);
        // Every launch shows the once-a-day notice before submitting, and confirming it sends the
        // meet.
        assertEquals("为保证约会诚意,一天只能发起一次约会哦!", dialogMessage());
        press(CONFIRM);
        assertEquals("约会已发起!", toast());
        assertEquals(1, shadowOf(launch).getResultCode());
        RoomInfo meet = new RoomInfo(shadowOf(launch).getResultIntent().getStringExtra("meet"));
        assertEquals("看电影 周末 我请客 看电影", meet.getString("subject") + " " + meet.getString("time") + " "
                + meet.getString("fee") + " " + meet.getString("plans"));

        // A second launch the same day gets the notice with the already-sent clause appended.
        click(open(MeetLaunchActivity.class), R.id.btn_submit);
        assertEquals("为保证约会诚意,一天只能发起一次约会哦!今天您已经发过了。", dialogMessage());
    }

    @Test
    public void backFromTheSubjectsReturnsNone() {
        // Back after a pick must finish with RESULT_CANCELED and no intent, so the launch screen
        // keeps its old subject.
        MeetEditActivity subjects = open(MeetEditActivity.class);
        click(subjects, R.id.tv_subject_1);
        click(subjects, R.id.btn_back);
        assertTrue(subjects.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(subjects).getResultCode());
        assertNull(shadowOf(subjects).getResultIntent());
    }

    /** The subject of a row of a meet list, and the row itself. */
    static String subject(ListView list, int position) {
        // Builds a fresh row view for the position from the adapter and reads its tv_subject text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_subject)).getText()
                .toString();
    }

    @Test
    public void theMeetRoomListsTheCitysMeetsToJoinAndMineToUnlock() throws Exception {
        // mine is created by me and Dave then joins it, while Dave's own meet is the one the city
        // list offers me.
        String ta = user("Dave", 385, 26);
        RoomInfo mine = new RoomInfo(String.valueOf(
                request("setMeet", "format", FORMAT, "subject", "去唱歌", "time", "明天", "fee", "AA制", "plan", "唱歌")));
        as(ta, "setMeet", null, "format", FORMAT, "subject", "喝咖啡", "time", "今天", "fee", "AA制", "plan", "随意");
        as(ta, "addToMeet", null, "format", FORMAT, "id", mine.getString("id"));
        uploadAvatar();

        // The tag extra opens the main screen straight on the Meet tab.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tag", "Meet"));
        ListView city = (ListView) main.findViewById(R.id.meetCityListView);
        // Each list fills from an asynchronous reply, so the wait is for an adapter with at least
        // one row.
        await(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0);
        assertEquals("喝咖啡", subject(city, 0));
        // The request button is clicked on a freshly built row, and the toast confirms the join
        // request.
        city.getAdapter().getView(0, null, city).findViewById(R.id.btn_request_meet).performClick();
        assertEquals("求约会成功，等待Ta响应", toast());

        // Who answered my meet is locked for a man without VIP, which the lock offers.
        click(main, R.id.myMeet);
        ListView my = (ListView) main.findViewById(R.id.meetMyListView);
        await(() -> my.getAdapter() != null && my.getAdapter().getCount() > 0);
        assertEquals("去唱歌", subject(my, 0));
        my.getAdapter().getView(0, null, my).findViewById(R.id.Lock).performClick();
        assertEquals(PayVipActivity.class.getName(), started().getComponent().getClassName());
    }
}
