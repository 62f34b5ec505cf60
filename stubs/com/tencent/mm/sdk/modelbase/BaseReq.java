/*
 * Stand-in for the WeChat SDK's request from WeChat to the app (com.tencent.mm.sdk.modelbase.BaseReq),
 * which no registry serves; the stand-in WeChat sends none.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
