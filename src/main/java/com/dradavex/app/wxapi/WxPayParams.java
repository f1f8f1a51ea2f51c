/*
 * Reads the payment request fields from an Extras bundle by fixed lowercase keys, one getter per
 * PayReq field, and keeps the launcher that created it. The app id getter feeds both API creation
 * and the request's appId.
 */
package com.dradavex.app.wxapi;

import com.meta.chat.model.Extras;

public class WxPayParams {
    final WxPayLauncher payer;
    Extras info;

    public WxPayParams(WxPayLauncher payer, Extras info) {
        this.payer = payer;
        this.info = info;
    }

    public String getAppId() {
        return this.info.getString("appid");
    }

    public String getPartnerId() {
        return this.info.getString("partnerid");
    }

    public String getPrepayId() {
        return this.info.getString("prepayid");
    }

    public String getPackage() {
        return this.info.getString("package");
    }

    public String getNonceStr() {
        return this.info.getString("noncestr");
    }

    public String getTimeStamp() {
        return this.info.getString("timestamp");
    }

    public String getSign() {
        return this.info.getString("sign");
    }
}
