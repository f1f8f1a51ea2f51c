/*
 * Opens TaProfileActivity for the owner of a meet in the meet list, passing the owner's name and
 * username as the name and user extras.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.TaProfileActivity;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.RoomInfo;

class MeetOwnerProfileClickListener implements View.OnClickListener {

    final MeetListAdapter adapter;

    MeetOwnerProfileClickListener(MeetListAdapter meetListAdapter, RoomInfo meet) {
        this.adapter = meetListAdapter;
        this.meet = meet;
    }

    /**
     * The meet this listener was built for; its user object supplies the owner's username and
     * name.
     */
    private final RoomInfo meet;

    /**
     * Opens the meet owner's profile. When the owner is the signed-in user, the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        UserAccount acc = new UserAccount(adapter.context);
        String ownerUsername = meet.getUser().getString("username");
        // The stored account's username is compared with the owner's, and getUsername must not
        // return null or the comparison throws.
        if (!acc.getUsername().equals(ownerUsername)) {
            Intent intent = new Intent(adapter.context,
                    TaProfileActivity.class);
            intent.putExtra("name", meet.getUser().getString("name"));
            intent.putExtra("user", ownerUsername);
            adapter.context.startActivity(intent);
        }
    }
}
