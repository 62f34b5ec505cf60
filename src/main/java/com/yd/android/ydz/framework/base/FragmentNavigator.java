/*
 * Package-private contract for a fragment host: tab selection, animated fragment transitions,
 * attach, detach and resume events, and back, finish and exit requests.
 */
package com.yd.android.ydz.framework.base;

import android.support.annotation.AnimRes;

interface FragmentNavigator {

    public void onTabSelected(int index);

    public void onFragmentTransition(BaseFragment fragment, @AnimRes int _inAnimRes, @AnimRes int _outAnimRes);

    public void onFragmentAttached(BaseFragment fragment);

    public void onFragmentDetached(BaseFragment fragment);

    public void onFragmentResumed(BaseFragment fragment);

    public void onBackPressed();

    public void onFinish();

    public void onExit();

}
