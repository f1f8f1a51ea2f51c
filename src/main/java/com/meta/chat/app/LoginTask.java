/*
 * Opens an ice session for the user with the service handler and passes it to startSync.
 * Session-creation, permission and local ice failures are printed and reported to the service as
 * text. The finally block always clears the service's connecting flag under the service's lock, so
 * a later connection attempt can start.
 */
package com.meta.chat.app;

import Glacier2.CannotCreateSessionException;
import Glacier2.PermissionDeniedException;

import Ice.LocalException;

import com.meta.chat.ice.IceSession;

/**
 * 建立 ice 会话的任务，结束后清除连接中标志。
 */
class LoginTask implements Runnable {
    final MsService service;
    private final String userId;

    LoginTask(MsService service, String userId) {
        this.service = service;
        this.userId = userId;
    }

    public void run() {
        try {
            IceSession ice = new IceSession(service.handler, userId);
            service.startSync(ice);
        } catch (CannotCreateSessionException ex) {
            ex.printStackTrace();
            // The report is the fixed prefix followed by the exception's toString.
            service.notifyListener(String.format("Session creation failed: %s",
                    ex.toString()));
        } catch (PermissionDeniedException ex) {
            ex.printStackTrace();
            service.notifyListener(String.format("Login failed: %s",
                    ex.toString()));
        } catch (LocalException ex) {
            ex.printStackTrace();
            service.notifyListener(String.format("Login failed: %s",
                    ex.toString()));
        } finally {
            synchronized (service) {
                service.connecting = false;
            }
        }
    }

}
