/*
 * Exposes methods to JavaScript running in a WebView, each marked @JavascriptInterface so the page
 * can call it. Most methods log the call and forward it to the WebViewBridge given at
 * construction. Share arguments are URL-decoded first, and imei falls back to a device id.
 */
package com.yd.android.ydz.fragment.web;

import android.webkit.JavascriptInterface;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.base.BaseApplication;

public class WebJsInterface
{
    private static final String TAG = "WebJsInterface";
    /**
     * The forwarding methods use it without a null check, so the bridge passed in must not be
     * null.
     */
    private WebViewBridge mWebCallManager;

    public WebJsInterface(WebViewBridge manager)
    {
        mWebCallManager = manager;
    }

    @JavascriptInterface
    public String imei()
    {
        String imei = AppContext.NetworkUtils.getImei();
        // When the IMEI is null or empty, the device id is returned instead without any further
        // check.
        if (StringUtils.isEmpty(imei))
        {
            imei = AppContext.NetworkUtils.getDeviceId();
        }
        return imei;
    }

    @JavascriptInterface
    public void closePage()
    {
        Logger.errorM(TAG, "close page");
        mWebCallManager.onClosePage();
    }

    @JavascriptInterface
    public void createNewTuan()
    {
        Logger.errorM(TAG, "createNewTuan");
        mWebCallManager.onCreateNewTuan();
    }

    @JavascriptInterface
    public void shareOpenMenu(String title, String note, String link, String logo)
    {
        // All four values are decoded before they are logged and forwarded, and the bridge
        // receives them in the order title, note, link, logo.
        title = StringUtils.urlDecode(title);
        note = StringUtils.urlDecode(note);
        link = StringUtils.urlDecode(link);
        logo = StringUtils.urlDecode(logo);
        Logger.errorM(TAG, "shareOpenMenu %s %s %s %s", title, note, link, logo);
        mWebCallManager.handleJsCall(title, note, link, logo);
    }

    @JavascriptInterface
    public void showToast(String msg)
    {
        Logger.errorM(TAG, "showToast");
        // Uses the application context, so showing the toast does not depend on the page's
        // activity.
        ToastUtils.showText(BaseApplication.getInstance(), msg);
    }

    @JavascriptInterface
    public void showGroup(long groupId)
    {
        mWebCallManager.handleJsLong(groupId);
    }
}
