/*
 * Activity form of the meet screen: two tabs toggle the visibility of a city-wide list and the
 * user's own list. The launch button opens MeetLaunchActivity with request code 1001 and adds the
 * returned meet to the user's list. Leaving by the back key or the back button goes through
 * finish, which clears the unread meet count and opens MainActivity on its "Wall" tab.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.RoomInfo;
import com.meta.chat.view.MeetListView;

public class MeetRoomActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    TextView cityTab; // 全城约会
    TextView myTab; // 我的约会
    TextView launchButton;
    private MeetListView myListView;
    private MeetListView cityListView;
    long startTime = System.currentTimeMillis();

    int pageSize = 50;
    int pageOffset = 0;

    /**
     * Calls finish itself so the back key takes the same exit path as the back button, then
     * returns false.
     */
    @Override
    protected boolean isBackEnabled() {
        finish();
        return false;
    }

    @Override
    protected void initData() {
        backButton = (TextView) findViewById(R.id.btn_back);
        cityTab = (TextView) findViewById(R.id.cityMeet);
        myTab = (TextView) findViewById(R.id.myMeet);
        launchButton = (TextView) findViewById(R.id.launchMeet);
        myListView = (MeetListView) findViewById(R.id.meetMyListView);
        cityListView = (MeetListView) findViewById(R.id.meetCityListView);
        backButton.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        launchButton.setOnClickListener(this);
        cityTab.setSelected(true);
        myTab.setSelected(false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_meet_room);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Resets the stored "meet_unread" counter to 0 before closing, then starts MainActivity with
     * tag "Wall", so exits through this method land there.
     */
    @Override
    public void finish() {
        UserAccount account = new UserAccount(this);
        account.putInt2("meet_unread", 0);
        super.finish();
        Intent in = new Intent(this, MainActivity.class);
        in.putExtra("tag", "Wall");
        startActivity(in);
    }

    @Override
    protected Boolean needsService() {
        return true;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Handled the same way as in MeetFragment: result code 1 from MeetLaunchActivity carries
        // the meet data under "meet", and parse or null-Intent failures are printed and ignored.
        if (reqCode == 1001 && resultCode == 1) {
            try {
                RoomInfo r = new RoomInfo(data.getStringExtra("meet"));
                r.putValue("flag", Integer.valueOf(0));
                myListView.addItem(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.launchMeet:
                startActivityForResult(new Intent(this, MeetLaunchActivity.class), 1001);
                break;
            // Unlike MeetFragment, tab taps here only swap visibility and do not re-initialize
            // either list.
            case R.id.cityMeet:
                cityTab.setSelected(true);
                myTab.setSelected(false);
                cityListView.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
                break;
            case R.id.myMeet:
                cityTab.setSelected(false);
                myTab.setSelected(true);
                cityListView.setVisibility(View.GONE);
                myListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
