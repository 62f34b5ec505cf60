/*
 * Base for a closable fragment that shows its tabs in the action bar instead of a layout.
 * onCreateContentView turns on the action bar's tab host and uses it as the title strip. It builds
 * a FreezableViewPager in code and fills it with a BinderPagerAdapter built from the subclass's
 * binders. The pager itself is returned as the content view. Each page selection goes through
 * setCurrentPosition, which picks the sliding close mode from whether the page is at an edge; page
 * 0 is applied once at creation.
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

public abstract class TopSlidingClosablePagerFragment extends SlidingClosableFragment implements ViewPager.OnPageChangeListener {

    protected SlidingTabHost mPagerTitle;
    protected FreezableViewPager mPagerContent;
    protected BinderPagerAdapter mPagerAdapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarController actionBarController = getActionBarController();
        actionBarController.showTabs();

        // The action bar's tab host serves as the title strip, so no tab layout is inflated here.
        mPagerTitle = actionBarController.getTabHost();
        mPagerContent = new FreezableViewPager(inflater.getContext());
        // This gives the pager built in code the same id that the inflated pager layouts use.
        mPagerContent.setId(ResourceIds.Id.sliding_pager_content);
        mPagerAdapter = new BinderPagerAdapter(getChildFragmentManager(), buildFragmentBinders());
        mPagerContent.setAdapter(mPagerAdapter);

        mPagerTitle.setTabLayoutAverageSpace(true);
        mPagerTitle.setViewPager(mPagerContent);

        // onBuildActionBar runs after the tab host is wired to the pager, so the subclass sees the
        // tabs already set up.
        onBuildActionBar(getActionBarController());
        mPagerTitle.setOnPageChangeListener(this);
        // Sets the close mode for the first page at creation, since no page-selected callback runs
        // for it.
        setCurrentPosition(0);
        return mPagerContent;
    }

    /**
     * Example with 3 pages: position 0 gives mode 2, position 2 gives mode 1, and position 1 gives
     * mode 0.
     */
    private void setCurrentPosition(int position) {
        // the sliding close mode depends on whether the page is at the left or right edge
        int closeMode = 0;
        if (isSlidingAtTheLeftEdge(position)) {
            closeMode = 2;
        } else if (isSlidingAtTheRightEdge(position)) {
            closeMode = 1;
        }
        setSlidingCloseMode(closeMode);
    }

    private boolean isSlidingAtTheLeftEdge(int position) {
        return position == 0;
    }

    private boolean isSlidingAtTheRightEdge(int position) {
        // With a single page, position 0 matches both edges, but the left-edge check runs first,
        // so the mode is 2.
        return position == mPagerAdapter.getCount() - 1;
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
        // Every selection, whether by swipe or by tab, recomputes the close mode from the new
        // position.
        setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected abstract void onBuildActionBar(ActionBarController actionBar);

    protected abstract void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> bindFragments);

    /**
     * There is no null check, so this must only be called after onCreateContentView has run.
     */
    public BaseFragment currentFragment() {
        int currentPosition = mPagerContent.getCurrentItem();
        return (BaseFragment) mPagerAdapter.getItem(currentPosition);
    }
}
