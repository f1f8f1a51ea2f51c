package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat pay SDK's request: the fields that WxPayLauncher fills.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
