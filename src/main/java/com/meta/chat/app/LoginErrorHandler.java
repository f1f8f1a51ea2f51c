/*
 * Reacts to a login error event by scheduling LoginRetryTask to reconnect the service thirty
 * seconds later. The new Handler binds to the calling thread's Looper.
 */
package com.meta.chat.app;

import android.os.Handler;

import com.meta.chat.ad.Logger;
import com.meta.chat.ice.EventListener;

class LoginErrorHandler implements EventListener {
    final MsService service;

    LoginErrorHandler(MsService service) {
        this.service = service;
    }

    @Override
    public void onEvent() {
        Logger.logDetail("ice", "onLoginError:");
        // 登录失败，稍后再尝试重连
        new Handler().postDelayed(new LoginRetryTask(this), 30 * 1000);
    }
}
