/*
 * One Runnable, nextPage, drives paging by advancing the pager and reposting itself, and schedule
 * keeps at most one copy pending. startAutoScroll sets the flag and starts the cycle; touches
 * pause and resume it, detaching cancels it, and attaching restarts it when the flag is set.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：开始后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && getAdapter() != null && getAdapter().getCount() > 1) {
                // With 3 pages item 2 wraps to 0; with fewer than two pages nothing moves but the
                // cycle goes on.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // A run already posted keeps its old delay.
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    private void schedule() {
        // Removing first means repeated starts or a re-attach never leave two runs posted.
        removeCallbacks(nextPage);
        if (autoScroll) {
            postDelayed(nextPage, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The page under the finger stays; the count starts again once it lifts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }
}
