/*
 * Connects page JavaScript in a WebView to native app actions. The constructor registers a
 * WebJsInterface under a fixed name, and each public handler forwards to the StartActionHandler.
 * removeInterface unregisters that same name.
 */
package com.yd.android.ydz.fragment.web;

import android.webkit.WebView;

import com.yd.android.ydz.error.StartActionHandler;

public class WebViewBridge {
  private static final String JS_INTERFACE_NAME = "YiDaoZou";

  private WebView webView;

  private StartActionHandler actionHandler;

  public WebViewBridge(WebView webView, StartActionHandler actionHandler) {
    this.webView = webView;
    this.actionHandler = actionHandler;
    webView.addJavascriptInterface(new WebJsInterface(this), JS_INTERFACE_NAME);
  }

  public void removeInterface() {
    try {
      webView.removeJavascriptInterface(JS_INTERFACE_NAME);
    } catch (NoSuchMethodError e) {
      e.printStackTrace();
    }
  }

  public void onClosePage() {
    actionHandler.finishTopFragment();
  }

  public void onCreateNewTuan() {
    actionHandler.chooseDestination();
  }

  public void handleJsCall(String shareTitle, String shareContent, String shareUrl, String sharePicUrl) {
    // The picture URL moves from last to first position for shareH5.
    actionHandler.shareH5(sharePicUrl, shareTitle, shareContent, shareUrl);
  }

  public void handleJsLong(long groupId) {
    actionHandler.launchGroupHome(groupId);
  }
}
