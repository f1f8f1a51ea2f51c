/*
 * Turns each known broadcast action string into refresh calls on MainActivity, and only logs any
 * other action. uid_changed runs the combined refreshes of visit_changed, ta_changed and
 * account_changed: both message fragments, the badge, the settings tip and the settings. The app
 * and meet actions each update only their own tip.
 */
package com.meta.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meta.chat.ad.Logger;

class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The log call comes before matching, so every broadcast is logged even when its action is
        // unknown.
        Logger.logDetail("BroadcastReceiver", "BroadcastReceiver MainActivity");
        if ("com.meta.chat.action.visit_changed".equals(intent.getAction())) {
            activity.updateMessageFragment(1);
        } else if ("com.meta.chat.action.ta_changed".equals(intent.getAction())) {
            // MessageActionListener sends ta_changed after it edits conversation data, so fragment
            // 0 and the unread badge follow those edits.
            activity.updateMessageFragment(0);
            activity.updateMessageBadge();
        } else if ("com.meta.chat.action.app_changed".equals(intent.getAction())) {
            activity.updateHallTip();
        } else if ("com.meta.chat.action.meet_changed".equals(intent.getAction())) {
            activity.updateMeetTip();
        } else if ("com.meta.chat.action.account_changed".equals(intent.getAction())) {
            activity.updateSettingsTip();
            activity.refreshSettings();
        } else if ("com.meta.chat.action.uid_changed".equals(intent.getAction())) {
            activity.updateMessageFragment(0);
            activity.updateMessageFragment(1);
            activity.refreshSettings();
            activity.updateMessageBadge();
            activity.updateSettingsTip();
        }
    }
}
