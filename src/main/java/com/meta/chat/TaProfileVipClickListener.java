/*
 * Click handler that opens PayVipActivity from the other user's profile, which stays on the back
 * stack beneath it.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;

class TaProfileVipClickListener implements View.OnClickListener{
    final TaProfileActivity activity;

    TaProfileVipClickListener(TaProfileActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        final Intent intent=new Intent(activity, PayVipActivity.class);
        activity.startActivity(intent);
    }
}
