/*
 * Handles taps on a meet's request button, passing them to the adapter's onMeetStateClick only
 * when the meet's "state" is 0 and the adapter reports an avatar.
 */
package com.meta.chat.adapter;

import android.view.View;

import com.meta.chat.model.RoomInfo;
import com.meta.chat.ad.Logger;

class MeetClickListener implements View.OnClickListener {

    final MeetListAdapter adapter;

    MeetClickListener(MeetListAdapter meetListAdapter, RoomInfo meet) {
        this.adapter = meetListAdapter;
        this.meet = meet;
    }

    private final RoomInfo meet;

    @Override
    public void onClick(View v) {
        if (meet.getInt("state") == 0) {
            // ensureAvatarSet shows a prompt and returns false when there is no avatar.
            if (adapter.ensureAvatarSet()) {
                Logger.logDetail("meet.getInt(state)",meet.getInt("state") + "");
                adapter.onMeetStateClick(v, meet);
            }
        }
    }
}
