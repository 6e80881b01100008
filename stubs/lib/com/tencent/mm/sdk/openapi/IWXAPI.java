// A small stand-in for the WeChat SDK's IWXAPI, which can't be had here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    /** True when WeChat accepted the request. */
    boolean sendReq(PayReq req);
}
