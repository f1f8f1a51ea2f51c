/*
 * Runnable that only finishes the SplashActivity, so it can be posted to close the splash screen.
 */
package com.meta.chat;

class SplashFinishRunnable implements Runnable{
    final SplashActivity activity;
    SplashFinishRunnable(SplashActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
