/*
 * Adds no behaviour to ViewPager; each constructor only forwards to the superclass, and the
 * AttributeSet one is needed for inflation from XML.
 */
package com.yd.android.ydz.framework.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the sliding pager pages; built in code or from their layout.
 */
public class FreezableViewPager extends ViewPager {

    public FreezableViewPager(Context context) {
        super(context);
    }

    public FreezableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
