/*
 * Hosts one page in a WebView: onCreateView inflates the layout, enables JavaScript, wires the
 * progress and title callbacks, attaches WebViewBridge and loads the URL from the arguments.
 * canBackward and goBack let a host step back through the page's history. onDestroyView detaches
 * the bridge and then destroys the WebView.
 */
package com.yd.android.ydz.fragment.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yd.android.ydz.R;
import com.yd.android.ydz.error.StartActionHandler;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;

/**
 * Shows the page of the "extra_url" argument, with its load progress. The page's scripts reach
 * the app through WebViewBridge; the page's title goes to the listener.
 */
public class WebFragment extends BaseFragment {

    /**
     * A single-method callback; here it carries the page title.
     */
    public interface ContentCallback {
        void onResult(String result);
    }

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private WebViewBridge mWebViewBridge;
    /**
     * May be null, and it is read each time a title arrives, so setting it after the page has
     * loaded misses titles already received.
     */
    private ContentCallback mOnReceiveTitleListener;

    public void setOnReceiveTitleListener(ContentCallback listener) {
        mOnReceiveTitleListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_web_page, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.web_view_load_progress);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                mProgressBar.setProgress(progress);
                // The bar shows only while the page is loading; for example, 40 keeps it visible
                // and 100 hides it.
                mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (mOnReceiveTitleListener != null) {
                    mOnReceiveTitleListener.onResult(title);
                }
            }
        });
        // Requires the host activity to be a BaseActivity; any other activity makes this cast
        // throw.
        mWebViewBridge = new WebViewBridge(mWebView, new StartActionHandler((BaseActivity) getActivity()));
        // Requires arguments; if getArguments returns null, this line throws.
        mWebView.loadUrl(getArguments().getString("extra_url"));
        return view;
    }

    public boolean canBackward() {
        // False before onCreateView has made the view, so a host can call this at any time.
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        // Unlike canBackward, this assumes the view exists; call it only after canBackward returns
        // true.
        mWebView.goBack();
    }

    @Override
    public void onDestroyView() {
        // The bridge's interface is removed while the WebView is still alive, before destroy.
        mWebViewBridge.removeInterface();
        mWebView.destroy();
        super.onDestroyView();
    }
}
