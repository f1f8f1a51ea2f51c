/*
 * Starts an app payment through the IWXAPI SDK. pay wraps the Extras in WxPayParams, then creates
 * and registers an API for its app id. It copies the order fields into a PayReq and sends it. The
 * result is -1 when the client app is not installed, 1 when sendReq accepts the request and 0 when
 * it does not.
 */
package com.dradavex.app.wxapi;

import android.content.Context;

import com.meta.chat.model.Extras;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayLauncher {
    WxPayParams params;
    Context context;
    private IWXAPI api;

    public WxPayLauncher(Context context) {
        this.context = context;
    }

    public int pay(Extras extras) {
        this.params = new WxPayParams(this, extras);
        this.api = WXAPIFactory.createWXAPI(this.context, this.params.getAppId());
        if (!this.api.isWXAppInstalled()) {
            return -1;
        }
        this.api.registerApp(this.params.getAppId());
        PayReq req = new PayReq();
        req.appId = this.params.getAppId();
        req.partnerId = this.params.getPartnerId();
        req.prepayId = this.params.getPrepayId();
        req.nonceStr = this.params.getNonceStr();
        req.timeStamp = this.params.getTimeStamp();
        req.packageValue = this.params.getPackage();
        req.sign = this.params.getSign();
        return !this.api.sendReq(req) ? 0 : 1;
    }
}
