/*
 * LinearLayout for a three-part action bar that keeps the middle child centred. It measures the
 * first three children, gives both side children the larger of their two widths, and gives the
 * middle child exactly the width that remains.
 */
package com.yd.android.ydz.framework.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ActionBarLinearLayout extends LinearLayout {
    public ActionBarLinearLayout(Context context) {
        super(context);
    }

    public ActionBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public ActionBarLinearLayout(Context context,
                                 AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();

        // Measuring assumes at least three children are present.
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);
        View child3 = getChildAt(2);

        int childWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The first pass uses AT_MOST so each child reports its natural width, capped at the full
        // width.
        int childSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
        child1.measure(childSpec, heightMeasureSpec);
        child2.measure(childSpec, heightMeasureSpec);
        child3.measure(childSpec, heightMeasureSpec);

        int child1Width = child1.getMeasuredWidth();
        int child3Width = child3.getMeasuredWidth();

        // Example: full width 1080, left 200, right 150 gives 200, so the right child is
        // remeasured to exactly 200.
        int child12Width = Math.max(child1Width, child3Width);

        int child13Spec = MeasureSpec.makeMeasureSpec(child12Width, MeasureSpec.EXACTLY);

        // 左右两侧取相同宽度，使中间的View居中
        if (child1Width != child12Width) {
            child1.measure(child13Spec, heightMeasureSpec);
        } else if (child3Width != child12Width) {
            child3.measure(child13Spec, heightMeasureSpec);
        }

        // Continuing the example, 1080 - 200 - 200 leaves 680 for the middle child, centred
        // between equal sides.
        int childWidth2 = childWidth - child12Width - child12Width;
        int child2Spec = MeasureSpec.makeMeasureSpec(childWidth2, MeasureSpec.EXACTLY);
        child2.measure(child2Spec, heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }


}
