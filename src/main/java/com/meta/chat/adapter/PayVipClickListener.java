/*
 * Opens PayVipActivity through the adapter's context whenever the lock view shown on a locked
 * MeetListAdapter row is tapped.
 */
package com.meta.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.meta.chat.PayVipActivity;

class PayVipClickListener implements View.OnClickListener {

    final MeetListAdapter adapter;

    PayVipClickListener(MeetListAdapter meetListAdapter) {
        this.adapter = meetListAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                PayVipActivity.class);
        adapter.context.startActivity(intent);
    }
}
