/*
 * Base for a plain fragment whose whole view is a tabbed pager. onCreateView inflates the shared
 * sliding-pager layout and collects page binders from the subclass through
 * onBuildFragmentBinderList. It builds a BinderPagerAdapter on the child fragment manager from
 * them and links the SlidingTabHost title strip to the pager. Page callbacks come through the tab
 * host and are all left empty for subclasses to override. currentFragment and getFragment read
 * pages back through the adapter.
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
import com.yd.android.ydz.framework.component.FreezableViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidingPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected SlidingTabHost mPagerTitle;
    protected FreezableViewPager mPagerContent;
    protected BinderPagerAdapter mPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view is replaced, and only this inflated layout is returned.
        contentView = inflater.inflate(ResourceIds.Layout2.ui_page_common_sliding_pager, null);

        mPagerTitle = (SlidingTabHost) contentView.findViewById(ResourceIds.Id.sliding_pager_title);
        mPagerTitle.setDividerWidth(DisplayUtils.dipToPx(1));

        mPagerContent = (FreezableViewPager) contentView.findViewById(ResourceIds.Id.sliding_pager_content);
        mPagerAdapter = new BinderPagerAdapter(getChildFragmentManager(), buildFragmentBinders());
        // The limit equals the page count, so every page stays created: with 4 pages the limit is
        // 4 and no page is ever destroyed while swiping.
        mPagerContent.setOffscreenPageLimit(mPagerAdapter.getCount());
        mPagerContent.setAdapter(mPagerAdapter);

        mPagerTitle.setTabLayoutAverageSpace(true);
        mPagerTitle.setViewPager(mPagerContent);

        mPagerTitle.setOnPageChangeListener(this);
        return contentView;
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
     * No null check here, so this must only be called after onCreateView has set the pager and
     * adapter.
     */
    public BaseFragment currentFragment() {
        int currentPosition = mPagerContent.getCurrentItem();
        return (BaseFragment) mPagerAdapter.getItem(currentPosition);
    }

    /**
     * The position must be a valid adapter index, and the page there must be a BaseFragment or the
     * cast throws.
     */
    public BaseFragment getFragment(int position) {
        return (BaseFragment) mPagerAdapter.getItem(position);
    }
}
