/*
 * Handles a click on MainActivity's msgTip. Depending on how the listener was built, it opens a
 * chat, a profile, or a profile named by a message, then hides the tip.
 */
package com.meta.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Mode 0 opens the chat and mode 1 the profile for name and user.
 */
class MainTipClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * kind, userId and userName are read only in the fallback branch, when mode is neither 0 nor
     * 1.
     */
    private final int kind;
    private final String userName;
    private final int mode;
    /**
     * name and user fill the "name" and "user" extras for modes 0 and 1.
     */
    private final String name;
    private final String user;
    private final String userId;

    MainTipClickListener(MainActivity activity, int mode, String name, String user,
                          int kind, String userId, String userName) {
        this.activity = activity;
        this.mode = mode;
        this.name = name;
        this.user = user;
        this.kind = kind;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 and 1 send the same extras and differ only in the screen they open: ChatActivity
        // or TaProfileActivity.
        if (mode == 0) {
            Intent intent = new Intent(
                    activity, ChatActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("user", user);
            activity.startActivity(intent);
        } else if (mode == 1) {
            Intent intent = new Intent(activity,
                    TaProfileActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("user", user);
            activity.startActivity(intent);
        } else {
            // Other modes open a profile only for kind 5 with a non-empty userId. Otherwise
            // nothing opens.
            if (kind == 5
                    && !TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(activity,
                        TaProfileActivity.class);
                intent.putExtra("user", userId);
                intent.putExtra("name", userName);
                activity.startActivity(intent);
            }
        }
        // The tip is hidden on every click, even when no screen opens.
        activity.msgTip.setVisibility(View.GONE);
    }
}
