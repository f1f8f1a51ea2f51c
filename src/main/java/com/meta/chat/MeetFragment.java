/*
 * Shows two meet lists, a city-wide one and the user's own, each wrapped in a pull-to-refresh
 * container, with two tabs choosing which pair is visible. Pulls on either container call back
 * here, and the selected tab decides which list reloads or pages, with 1 always passed for the
 * city list and 0 for the user's list. The launch button opens MeetLaunchActivity with request
 * code 1001, and a meet it returns is inserted into the user's list.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.model.RoomInfo;
import com.meta.chat.view.MeetListView;
import com.meta.chat.view.OnFooterRefreshListener;
import com.meta.chat.view.OnHeaderRefreshListener;
import com.meta.chat.view.PullToRefreshView;

public class MeetFragment extends BaseFragment implements View.OnClickListener, OnHeaderRefreshListener,
        OnFooterRefreshListener {

    private PullToRefreshView myRefreshView;
    private PullToRefreshView cityRefreshView;
    private MeetListView myListView;
    private MeetListView cityListView;
    TextView cityTab;            // 全城约会
    TextView myTab;             //      我的约会
    TextView launchButton;
    long startTime = System.currentTimeMillis();
    int count = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_meet_room, container, false);
    }

    /**
     * Dispatches by the selected tab rather than by the view argument, so a pull reloads the list
     * of whichever tab is selected; if neither tab is selected, nothing reloads.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 下拉刷新
        if (cityTab.isSelected()) {
            cityListView.reloadMeets(1);
        } else if (myTab.isSelected()) {
            myListView.reloadMeets(0);
        }
    }

    /**
     * Uses the same tab-based routing as the header pull, but asks the selected list for its next
     * page instead of a full reload.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 上拉加载更多
        if (cityTab.isSelected()) {
            cityListView.loadNextPage(1);
        } else if (myTab.isSelected()) {
            myListView.loadNextPage(0);
        }
    }

    /**
     * Starts with the city tab selected, which matches loadData initializing only the city list;
     * the user's list is first initialized when its tab is tapped.
     */
    @Override
    protected void initViews() {
        cityTab = (TextView) findViewById(R.id.cityMeet);
        myTab = (TextView) findViewById(R.id.myMeet);
        launchButton = (TextView) findViewById(R.id.launchMeet);
        myListView = (MeetListView) findViewById(R.id.meetMyListView);
        cityListView = (MeetListView) findViewById(R.id.meetCityListView);
        cityRefreshView = (PullToRefreshView) findViewById(R.id.meetCityfreshView);
        myRefreshView = (PullToRefreshView) findViewById(R.id.meetMyfreshView);
        myRefreshView.setOnHeaderRefreshListener(this);
        myRefreshView.setOnFooterRefreshListener(this);
        cityRefreshView.setOnHeaderRefreshListener(this);
        cityRefreshView.setOnFooterRefreshListener(this);
        cityTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        launchButton.setOnClickListener(this);
        cityTab.setSelected(true);
        myTab.setSelected(false);
    }

    @Override
    protected void loadData() {
        cityListView.init(this, 1);
    }

    /**
     * Puts the header and footer of both containers back to their idle state, whichever tab is
     * showing.
     */
    public void refreshLists() {
        myRefreshView.resetHeader();
        myRefreshView.resetFooter();
        cityRefreshView.resetHeader();
        cityRefreshView.resetFooter();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Result code 1 comes from MeetLaunchActivity, which returns the created meet's data
        // string under "meet". Any failure, including a null Intent or a string RoomInfo cannot
        // parse, is printed and dropped, leaving the list unchanged.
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
            case R.id.launchMeet:
                startActivityForResult(new Intent(context, MeetLaunchActivity.class), 1001);
                break;
            // Each tab tap re-initializes its own list before showing it, so switching tabs
            // reloads that list; the two containers swap between VISIBLE and GONE so only one
            // takes up space.
            case R.id.cityMeet:
                cityTab.setSelected(true);
                myTab.setSelected(false);
                cityListView.init(this, 1);
                cityRefreshView.setVisibility(View.VISIBLE);
                myRefreshView.setVisibility(View.GONE);
                break;
            case R.id.myMeet:
                cityTab.setSelected(false);
                myTab.setSelected(true);
                myListView.init(this, 0);
                cityRefreshView.setVisibility(View.GONE);
                myRefreshView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

}
