/*
 * Base for an action-bar fragment whose content is a pager built in code, with its tabs shown in
 * the action bar's tab host. onCreateContentView takes page binders from the subclass through
 * onBuildFragmentBinderList and wraps them in a BinderPagerAdapter on the child fragment manager.
 * It wires the tab host to the pager and keeps every page created. Page callbacks arrive through
 * the tab host and are left empty, and currentFragment reads the selected page back through the
 * adapter.
 */
package com.yd.android.ydz.framework.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.widget.SlidingTabHost;
import com.yd.android.ydz.framework.ResourceIds;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.FreezableViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class TopSlidingPagerFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener {

    protected SlidingTabHost mPagerTitle;
    protected FreezableViewPager mPagerContent;
    protected BinderPagerAdapter mPagerAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController actionBarController = getActionBarController();
        actionBarController.showTabs();

        mPagerTitle = actionBarController.getTabHost();
        mPagerContent = new FreezableViewPager(inflater.getContext());
        // The pager is created in code rather than from a layout, so it gets its background here.
        mPagerContent.setBackgroundResource(ResourceIds.Color2.normal_background);
        mPagerContent.setId(ResourceIds.Id.sliding_pager_content);
        mPagerAdapter = new BinderPagerAdapter(getChildFragmentManager(), buildFragmentBinders());
        mPagerContent.setAdapter(mPagerAdapter);

        mPagerTitle.setTabLayoutAverageSpace(true);
        mPagerTitle.setViewPager(mPagerContent);
        // This is set after the adapter so the count is known; a limit equal to the page count
        // keeps every page alive, and 5 pages give a limit of 5.
        mPagerContent.setOffscreenPageLimit(mPagerAdapter.getCount());

        mPagerTitle.setOnPageChangeListener(this);
        return mPagerContent;
    }

    private List<BinderPagerAdapter.FragmentBinder> buildFragmentBinders() {
        List<BinderPagerAdapter.FragmentBinder> fragmentBinders = new ArrayList<>();
        onBuildFragmentBinderList(fragmentBinders);
        return fragmentBinders;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    protected abstract void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> bindFragments);

    /**
     * Returns null until onCreateContentView has created the pager and adapter.
     */
    public BaseFragment currentFragment() {
        if (mPagerContent != null && mPagerAdapter != null) {
            int currentPosition = mPagerContent.getCurrentItem();
            return (BaseFragment) mPagerAdapter.getItem(currentPosition);
        } else {
            return null;
        }
    }
}
