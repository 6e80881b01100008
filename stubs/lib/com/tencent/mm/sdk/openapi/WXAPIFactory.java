// A small stand-in for the WeChat SDK's WXAPIFactory, which can't be had here. WeChat pay is billing: no WeChat
// app is here to take a request, so sendReq always answers false and no payment is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
