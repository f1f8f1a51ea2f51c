/*
 * Saves a config reply into the stored account: the reply's text is parsed as Extras and handed to
 * UserAccount.saveConfig.
 */
package com.meta.chat.app;

import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.model.Extras;

class ConfigCallback implements MessageCallback {
    final MsService service;

    ConfigCallback(MsService service) {
        this.service = service;
    }

    @Override
    public void onMessage(int type, Object result, String tag) {
        // type and tag are ignored; result must not be null, since toString is called on it.
        Extras extra = new Extras(result.toString());
        UserAccount acc = new UserAccount(service);
        acc.saveConfig(extra);
    }

}
