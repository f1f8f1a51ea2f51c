/*
 * Holds the views of one item_meet row, found once when the row is inflated and reused by
 * MeetListAdapter.getView each time that row is recycled.
 */
package com.meta.chat.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 约会缓存信息
 * 
 */
public class MeetViewHolder {

    // 图片，时间，主题，时间，付款，约会后，已请求
    ImageView headImage;
    TextView timeText, subjectText, meetTimeText, payText,
    endText, requestButton;
    TextView usersCountText;      //约会用户数
    GridView usersGrid;          //约会用户列表
    View lockView;              //锁定检测

}
