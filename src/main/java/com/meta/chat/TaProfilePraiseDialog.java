/*
 * Turns a pick in the praise dialog into a setTag request for the user whose profile is shown, and
 * sends it through RequestManager.
 */
package com.meta.chat;

import android.content.Context;

import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.view.PraiseDialog;

class TaProfilePraiseDialog extends PraiseDialog{
    final TaProfileActivity activity;
    TaProfilePraiseDialog(TaProfileActivity activity,Context context) {
        super(context);
        this.activity=activity;
    }
    @Override
    public void onPraiseSelected(int selectedIndex) {
        // The chosen index is kept on the activity before the setTag request is sent.
        activity.selectedIndex=selectedIndex;
        // The activity is passed to the handler twice, and setTag names the request.
        final ResultHandler handler=new ResultHandler(activity, activity, "setTag");
        // The target's id goes under username and the target's display name goes under name.
        handler.putParam("username", activity.targetUserId);
        handler.putParam("name", activity.targetName);
        // The tag is sent as its list position, boxed as an Integer.
        handler.putParam("tag", Integer.valueOf(selectedIndex));
        RequestManager.getInstance().send(handler);
    }
}
