/*
 * Hosts a WebFragment as a child inside a plain FrameLayout, driven entirely by its argument
 * Bundle: the URL, the title and optional serializable share content. The factory methods add the
 * app version to the URL as a query parameter. The share menu action appears only when share
 * content was given, and it opens the share screen. Page titles come back through updateTitle, and
 * back presses step through the web history before closing this fragment.
 */
package com.yd.android.ydz.fragment.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.share.ShareContent;
import com.yd.android.ydz.share.ShareMainActivity;

public class WebSlidingClosableFragment extends ActionBarFragment
{
    public static final String EXTRA_PIC_URL = "extra_pic_url";
    public static final String EXTRA_SHARE_INFO = "extra_share_info";

    private WebFragment mWebFragment;

    @Override
    protected boolean needMenuAction()
    {
        // Depends only on the arguments, so the share content must be in place before the action
        // bar asks for it.
        return getShareInfoArgument() != null;
    }

    @Override
    public void onToggleMenuView(boolean showMenu)
    {
        ShareContent shareContent = getShareInfoArgument();
        if (shareContent != null)
        {
            ShareMainActivity.openShareActivity(getActivity(), shareContent);
        }
    }

    public ShareContent getShareInfoArgument()
    {
        Bundle args = getArguments();
        // getSerializable gives null when the key is absent, so the URL/title/logo factory, which
        // never stores share content, yields null here.
        return args != null ? (ShareContent)args.getSerializable(EXTRA_SHARE_INFO) : null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        // args is used below without a null check, so this fragment must be created with
        // arguments, as every instantiate factory does.
        Bundle args = getArguments();

        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The id is needed because the child transaction below places the WebFragment into
        // R.id.layout_container.
        frameLayout.setId(R.id.layout_container);

        String title = args.getString("extra_title");
        if (StringUtils.isEmpty(title))
        {
            title = getString(R.string.app_name);
        }
        getActionBarController().setTitle(title);

        Class<?> clazz = WebFragment.class;
        // The same Bundle is passed on, so WebFragment sees extra_url, extra_title and any share
        // keys.
        mWebFragment = (WebFragment)Fragment.instantiate(getActivity(), clazz.getName(), args);
        mWebFragment.setOnReceiveTitleListener(SlidingFragmentCallback.create(this));
        // commitAllowingStateLoss avoids an IllegalStateException if this runs after state has
        // been saved, but the transaction may then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_container, mWebFragment).commitAllowingStateLoss();

        return frameLayout;
    }

    final void updateTitle(String title)
    {
        // A null or empty title is ignored, so the initial title or the app name stays in place.
        if (!StringUtils.isEmpty(title))
        {
            getActionBarController().setTitle(title);
        }
    }

    @Override
    protected void onBackPressed()
    {
        // mWebFragment is null until the content view is created, so back presses before that fall
        // through to the default handling.
        if (mWebFragment != null && mWebFragment.canBackward())
        {
            mWebFragment.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public static WebSlidingClosableFragment instantiate(String url, String title, String logoUrl)
    {
        WebSlidingClosableFragment fragment = new WebSlidingClosableFragment();
        Bundle args = new Bundle();
        // Picks '&' or '?' depending on whether the URL already has a query: "page" becomes
        // "page?version=V" and "page?x=1" becomes "page?x=1&version=V". A null url throws here.
        url += (url.lastIndexOf('?') >= 0 ? "&" : "?") + "version=" + AppContext.AppInfo.getVersion();
        args.putString("extra_url", url);
        args.putString("extra_title", title);
        args.putString(EXTRA_PIC_URL, logoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public static WebSlidingClosableFragment instantiate(String url, String title, final ShareContent shareContent)
    {
        WebSlidingClosableFragment fragment = new WebSlidingClosableFragment();
        Bundle args = new Bundle();
        url += (url.lastIndexOf('?') >= 0 ? "&" : "?") + "version=" + AppContext.AppInfo.getVersion();
        args.putString("extra_url", url);
        args.putString("extra_title", title);
        // Share content is optional; without it the key is absent and needMenuAction returns
        // false.
        if (shareContent != null)
        {
            args.putSerializable(EXTRA_SHARE_INFO, shareContent);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static WebSlidingClosableFragment instantiate(Bundle bundle)
    {
        WebSlidingClosableFragment fragment = new WebSlidingClosableFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
