/*
 * Base for a closable fragment whose content is a tabbed pager. onCreateContentView inflates a
 * shared sliding-pager layout and asks the subclass for its page binders through
 * onBuildFragmentBinderList. It hands those binders to a BinderPagerAdapter on the child fragment
 * manager and ties the SlidingTabHost title strip to the pager. The subclass fills the action bar
 * through onBuildActionBar during the same call. The tab host is registered as the page-change
 * listener, so selections arrive at onPageSelected, and currentFragment reads the selected page
 * back through the adapter.
 */
package com.yd.android.ydz.framework.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.SlidingTabHost;
import com.yd.android.ydz.framework.ResourceIds;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.FreezableViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidingClosablePagerFragment extends SlidingClosableFragment implements ViewPager.OnPageChangeListener {

    protected SlidingTabHost mPagerTitle;
    protected FreezableViewPager mPagerContent;
    protected BinderPagerAdapter mPagerAdapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass still runs its setup, but the view it returns is not used; this method
        // returns the layout inflated below.
        super.onCreateContentView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(ResourceIds.Layout2.ui_page_common_sliding_pager, null);


        mPagerTitle = (SlidingTabHost) contentView.findViewById(ResourceIds.Id.sliding_pager_title);
        mPagerTitle.setDividerWidth(DisplayUtils.dipToPx(1));

        mPagerContent = (FreezableViewPager) contentView.findViewById(ResourceIds.Id.sliding_pager_content);
        // The binder list is filled before the adapter exists, so mPagerAdapter is still null
        // while onBuildFragmentBinderList runs and the subclass must not touch it there.
        mPagerAdapter = new BinderPagerAdapter(getChildFragmentManager(), buildFragmentBinders());
        mPagerContent.setAdapter(mPagerAdapter);
        mPagerTitle.setTabLayoutAverageSpace(true);
        mPagerTitle.setViewPager(mPagerContent);
        onBuildActionBar(getActionBarController());
        // The listener is registered on the tab host, not on the pager, so page changes reach this
        // class through the title strip.
        mPagerTitle.setOnPageChangeListener(this);
        // ViewPager keeps this many pages alive on each side of the selected one: with 6 pages and
        // page 0 selected, pages 0 to 3 stay created.
        mPagerContent.setOffscreenPageLimit(3);
        setCurrentPosition(0);
        return contentView;
    }

    private void setCurrentPosition(int position) {
    }

    private boolean isSlidingAtTheLeftEdge(int position) {
        return position == 0;
    }

    private boolean isSlidingAtTheRightEdge(int position) {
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
        setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected abstract void onBuildActionBar(ActionBarController actionBar);

    protected abstract void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> bindFragments);

    /**
     * Returns null until the pager and adapter have been created; after that, each binder must
     * yield a BaseFragment or the cast throws ClassCastException.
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
