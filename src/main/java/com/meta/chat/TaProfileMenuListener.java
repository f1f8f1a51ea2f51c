/*
 * Handles the other user's profile menu: item 0 opens ReportActivity with targetUserId as the user
 * extra, item 1 calls toggleBlock, and any other index does nothing.
 */
package com.meta.chat;

import android.content.Intent;

import com.meta.chat.view.OnItemSelectListener;

class TaProfileMenuListener  implements OnItemSelectListener{
    final TaProfileActivity activity;

    TaProfileMenuListener(TaProfileActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(int index, Object item) {
        // The intent is built for every index but only started for item 0.
        Intent intent=new Intent();
        switch (index){
            case 0://举报
                intent.setClass(activity, ReportActivity.class);
                intent.putExtra("user", activity.targetUserId);
                activity.startActivity(intent);
                break;
            case 1:
                activity.toggleBlock();
                break;
        }
    }
}
