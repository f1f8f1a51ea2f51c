/*
 * Stores the bound MsService on the application when the bind succeeds; a disconnect leaves the
 * stored reference unchanged.
 */
package com.meta.chat.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MsServiceConnection implements ServiceConnection {
    final MsApplication application;

    MsServiceConnection(MsApplication application) {
        this.application = application;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // 获取服务的操作对象
        if (service.getClass() == MsServiceBinder.class) {
            // The exact class check skips binders of any other type, so application.service then
            // stays as it was.
            application.service = ((MsServiceBinder) service).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
