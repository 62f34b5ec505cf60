/*
 * Builds a horizontally scrolling tab strip for a ViewPager. setViewPager records the pager and
 * adds a page-change listener, then builds one TextView tab per adapter page inside the inner
 * LinearLayout. A tab click sets the pager's page. Page scrolls store currentPosition and
 * currentOffset and redraw, and page selection marks the tab and scrolls it into the centre.
 * onDraw paints dividers and an indicator line from the stored position and offset. Every pager
 * event is also passed to the optional outer listener.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;

/**
 * ViewPager 的标签栏：每页一个标签，点击标签翻到那一页，选中的标签下画一条指示线。
 */
public class SlidingTabHost extends HorizontalScrollView {

    /**
     * An adapter that gives its tabs an icon and a title by resource; a zero title falls back to
     * the page title.
     */
    public interface TabProvider {
        int getIconRes(int position);

        int getTitleRes(int position);
    }

    private final LinearLayout tabsLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean averageSpace;
    private int dividerWidth;
    private int currentPosition;
    private float currentOffset;

    public SlidingTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to at least this view's width, which gives the
        // weighted tabs width to share when average space is on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView skips onDraw unless told otherwise, and the dividers and
        // indicator are painted there.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * With average space every tab takes the same share of the width.
     */
    public void setTabLayoutAverageSpace(boolean averageSpace) {
        this.averageSpace = averageSpace;
        // Layout params are chosen when tabs are built, so the tabs are rebuilt; before a pager
        // with an adapter is set, this does nothing.
        notifyDataSetChanged();
    }

    public void setShouldExpand(boolean shouldExpand) {
        setTabLayoutAverageSpace(shouldExpand);
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        // Dividers are only painted in onDraw, so a redraw is enough and no rebuild is needed.
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener gets the pager's events through the listener that setViewPager adds, so it
        // may be set before or after that call.
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Seeds the indicator so the first draw already sits under the pager's current page.
        currentPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair being scrolled and the offset is the
                // fraction toward the next page; position 2 with offset 0.25 puts the line a
                // quarter of the way from tab 2 to tab 3.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection moves the selected state and the scroll; the indicator itself follows
                // onPageScrolled.
                selectTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // With no pager or no adapter yet there is nothing to build; the setters call this before
        // setViewPager too.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Clears the old tabs so a rebuild does not add a second set; tabs reflect the adapter as
        // it was at this call.
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(ResourceIds.ColorRes.xml_orange_gray));
            // The 12 dp side padding becomes 24 px at density 2.0.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            CharSequence title = adapter.getPageTitle(i);
            // A non-zero provider title replaces the page title, and the provider's icon goes
            // above the text.
            if (adapter instanceof TabProvider) {
                TabProvider provider = (TabProvider) adapter;
                if (provider.getTitleRes(i) != 0) {
                    title = getResources().getText(provider.getTitleRes(i));
                }
                tab.setCompoundDrawablesWithIntrinsicBounds(0, provider.getIconRes(i), 0, 0);
            }
            tab.setText(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With average space each tab gets an equal weighted share; otherwise tabs wrap their
            // text and the strip scrolls when they overflow.
            LinearLayout.LayoutParams lp = averageSpace
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsLayout.addView(tab, lp);
        }
        // Rebuilt tabs start unselected, so the pager's current tab is marked again.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == position);
        }
        // Guards positions past the last tab, such as a page count that changed after the tabs
        // were built.
        if (position < tabsLayout.getChildCount()) {
            View tab = tabsLayout.getChildAt(position);
            // The scroll x is the tab's left edge minus half the spare width, which centres the
            // tab. For example, a 400 px view and a tab at left 600 with width 100 give 450, so
            // the tab sits at 150–250 on screen.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsLayout.getChildCount();
        // With no tabs there is nothing to draw, and this also keeps the child lookups below from
        // using index -1.
        if (count == 0) {
            return;
        }
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(getResources().getColor(ResourceIds.ColorRes.gray_text));
        // Dividers sit only between neighbouring tabs, count - 1 of them, each starting at a tab's
        // right edge and covering the middle half of the height.
        for (int i = 0; dividerWidth > 0 && i < count - 1; i++) {
            View tab = tabsLayout.getChildAt(i);
            canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + dividerWidth, height * 3 / 4f, paint);
        }
        // The line slides from the current tab towards the next while the pages scroll.
        View current = tabsLayout.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // For example, tab 2 spans 200–300 and tab 3 spans 300–420; an offset of 0.5 draws the
        // line from 250 to 360. On the last tab there is no next tab, so the line stays put.
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsLayout.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(getResources().getColor(ResourceIds.ColorRes.orange));
        // The line is 2 dp thick along the bottom edge.
        canvas.drawRect(left, height - 2 * density, right, height, paint);
    }
}
