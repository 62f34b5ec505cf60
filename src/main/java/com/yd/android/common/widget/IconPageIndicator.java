/*
 * Shows a row of page icons, one ImageView per page. setPageCount adds or trims views at the end.
 * setCurrentPage gives the view at the page index the selected image and all others the normal
 * image.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yd.android.common.ResourceIds;

/**
 * 页码指示：每页一个图标，当前页用选中的图标。
 */
public class IconPageIndicator extends LinearLayout {

    private int normalRes = ResourceIds.DrawableRes.xml_indicator_gray;
    private int selectedRes = ResourceIds.DrawableRes.xml_indicator_orange;
    private int currentPage;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorDrawables(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        // Reapplies the images to the existing icons using the new resources.
        setCurrentPage(currentPage);
    }

    /**
     * Keeps one icon per page, adding or removing icons at the end.
     */
    public void setPageCount(int count) {
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView icon = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the spacing on each side gives full spacing between neighbours, e.g. 6 pixels
            // at density 1.0 splits into 3 and 3.
            lp.leftMargin = lp.rightMargin = spacing() / 2;
            addView(icon, lp);
        }
        // Keeps the current page in range and gives newly added icons their images: count 3 with
        // page 5 becomes page 2, and count 0 becomes page 0 with no icons to update.
        setCurrentPage(Math.min(currentPage, Math.max(0, count - 1)));
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == page ? selectedRes : normalRes);
        }
    }

    protected int spacing() {
        return (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
    }
}
