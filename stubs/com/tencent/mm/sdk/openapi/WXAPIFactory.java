package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory. WeChat is a billing service that is not rebuilt: the API
 * it hands out says that WeChat is not installed, so no payment is ever made.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean isWXAppInstalled() {
                return false;
            }

            // Always false here, whereas the WeChat SDK returns true once registration succeeds.
            public boolean registerApp(String id) {
                return false;
            }

            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
