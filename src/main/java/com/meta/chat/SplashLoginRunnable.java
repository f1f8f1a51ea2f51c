/*
 * Routes the splash screen: with a logged-in session it sends the session through RequestManager,
 * initialises the service for its username, opens MainActivity and finishes the splash; otherwise
 * it sends a login request through a ResultHandler.
 */
package com.meta.chat;

import android.content.Intent;

import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;

class SplashLoginRunnable implements Runnable{
    final SplashActivity activity;
    private final UserAccount session;
    SplashLoginRunnable(SplashActivity activity,UserAccount session){
        this.activity=activity;
        this.session=session;
    }

    @Override
    public void run() {
        if(session.isLoggedIn()){
            RequestManager.getInstance().send(session);
            activity.getService().initUser(session.getUsername());
            activity.startActivity(new Intent(activity, MainActivity.class));
            // Finishing after startActivity keeps the splash off the back stack.
            activity.finish();
        }
        else{
            final ResultHandler handler=new ResultHandler(activity, activity, "login");
            RequestManager.getInstance().send(handler);
        }
    }
}
