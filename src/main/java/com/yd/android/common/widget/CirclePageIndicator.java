/*
 * Feeds IconPageIndicator from a ViewPager: the page count and current page are taken once, then a
 * page listener keeps the current page in step.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.yd.android.common.ResourceIds;

/**
 * 跟随 ViewPager 的圆点页码指示。
 */
public class CirclePageIndicator extends IconPageIndicator {

    /**
     * -1 stands for no spacing attribute, so spacing() falls back to the superclass.
     */
    private int spacing = -1;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CirclePageIndicator);
        spacing = a.getDimensionPixelSize(ResourceIds.StyleableRes.CirclePageIndicator_indicator_spacing, -1);
        a.recycle();
    }

    /**
     * One dot per page of the pager's adapter; the dots follow the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        // The count is read only now; later adapter changes need another setViewPager call, and no
        // adapter gives 0 dots.
        setPageCount(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        setCurrentPage(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }
        });
    }

    @Override
    protected int spacing() {
        return spacing >= 0 ? spacing : super.spacing();
    }
}
