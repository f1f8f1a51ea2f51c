/*
 * Logs the item chosen in the registration dialog and stores an age derived from its index.
 */
package com.meta.chat;

import com.meta.chat.ad.Logger;
import com.meta.chat.view.EventStub;

class RegistSelectionListener extends EventStub{
    final RegistActivity activity;
    RegistSelectionListener(RegistActivity activity){
        this.activity=activity;
    }

    @Override
    public void onEvent(int id, String event) {
        Logger.log(RegistActivity.simpleName, "[Dialog]selectedIndex: " + id + ", item: " + event);
        // Index 0 gives age 14 (0 + 16 - 2); index 5 gives 19.
        activity.age=id + 16-2;
    }
}
