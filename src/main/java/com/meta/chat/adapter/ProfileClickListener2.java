package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.TaProfileActivity;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.RoomInfo;

class ProfileClickListener2 implements View.OnClickListener {

    final MeetListAdapter adapter;

    ProfileClickListener2(MeetListAdapter meetListAdapter, RoomInfo meet) {
        this.adapter = meetListAdapter;
        this.meet = meet;
    }

    private final RoomInfo meet;

    /**
     * Opens the meet owner's profile. When the owner is the signed-in user, the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        UserAccount acc = new UserAccount(adapter.context);
        String takey = meet.getUser().getString("username");
        if (!acc.getUsername().equals(takey)) {
            Intent intent = new Intent(adapter.context,
                    TaProfileActivity.class);
            intent.putExtra("name", meet.getUser().getString("name"));
            intent.putExtra("user", takey);
            adapter.context.startActivity(intent);
        }
    }
}
