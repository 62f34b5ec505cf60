/*
 * Stand-in for the WeChat SDK's answer to a request (com.tencent.mm.sdk.modelbase.BaseResp), which
 * no registry serves: its error code (0 done, -2 cancelled by the user, else failed).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
