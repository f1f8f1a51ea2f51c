/*
 * The delayed step of the login retry, which asks the service to reconnect when run.
 */
package com.meta.chat.app;

class LoginRetryTask implements Runnable {
    final LoginErrorHandler owner;

    LoginRetryTask(LoginErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.service.reconnect();
    }
}
