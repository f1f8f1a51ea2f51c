/*
 * Row cache for MessageAdapter, holding the avatar, last message, time, unread count and name
 * views.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageHolder {
    ImageView photo;
    TextView lastMessage;
    TextView lastTime;
    TextView unreadCount;
    TextView taName;
}
