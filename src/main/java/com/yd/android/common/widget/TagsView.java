/*
 * Shows string tags as TextView children laid out in rows with a fixed margin between them, and
 * tracks which tags the user has selected. setTags fills the children and marks those whose text
 * is in the given selection. The shared click listener then notifies the OnTagClickListener and
 * updates both the selection list and each view's selected state, within the maxSelectCount limit.
 * onMeasure estimates the row count and height. onLayout places children in rows of the first
 * child's height, optionally stopping after maxRows rows.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsView extends ViewGroup implements ViewSwitcher.ViewFactory
{
    private int rowCount;
    private int margin;
    private boolean limitRows = false;
    private int maxRows;
    private int highLightIndex = -1;
    private int maxSelectCount = 3;
    private OnTagClickListener listener;
    private List<String> selectTagList = new ArrayList<String>();
    private View selectedView;
    private ColorStateList textColor;
    private int backgroundResId;

    /**
     * Clicking a selected tag deselects it only while more than one tag is selected, so a click
     * cannot clear the last selection. Once the limit is reached, a limit of 1 swaps the previous
     * selection for the new tag, and any larger limit ignores the click. A limit of 0 or less
     * means no limit. The listener is told of every click, even ignored ones.
     */
    private OnClickListener clickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            TextView tv = (TextView) v;
            String content = tv.getText().toString();
            if (TagsView.this.listener != null)
            {
                TagsView.this.listener.onTagClick(content);
            }

            if (v.isSelected())
            {
                if (selectTagList.size() > 1)
                {
                    v.setSelected(false);
                    selectTagList.remove(content);
                }
            }
            else
            {
                if (selectTagList.size() >= maxSelectCount && maxSelectCount > 0)
                {
                    if (maxSelectCount == 1)
                    {
                        if (selectedView != null)
                        {
                            selectedView.setSelected(false);
                            selectTagList.clear();
                        }

                    }
                    else
                    {
                        return;
                    }
                }

                selectedView = v;
                v.setSelected(true);
                selectTagList.add(content);
            }
        }
    };

    public int getMaxSelectCount()
    {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount)
    {
        this.maxSelectCount = maxSelectCount;
    }

    public void setTextColor(ColorStateList color)
    {
        this.textColor = color;
    }

    /**
     * Like setTextColor, this only affects views made by makeView after the call.
     */
    public void setStateListResId(int resId)
    {
        this.backgroundResId = resId;
    }

    /**
     * Returns the live list, so changes made by the caller alter the selection this view keeps.
     */
    public List<String> getSelectTagList()
    {
        return selectTagList;
    }

    public TagsView(Context context)
    {
        super(context);
        init(context);
    }

    public TagsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // The default gap is 8 dp converted to pixels for the current display.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                .getDisplayMetrics());
    }

    public int getHighLightIndex()
    {
        return this.highLightIndex;
    }

    public void setMargin(int widthPx)
    {
        this.margin = widthPx;

        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();

        if (count == 0)
        {
            return;
        }

        int totalWidth = r - l;
        int x = 0;
        int y = 0;
        int columnCount = 0;

        // Every row uses the first child's measured height, and each child is laid out at that
        // height regardless of its own.
        int columnHeight = getChildAt(0).getMeasuredHeight();
        int i = 0;
        while (i < count)
        {
            View v = getChildAt(i);

            int width = v.getMeasuredWidth();

            if (x > 0)
            {
                x += margin;
            }

            // on wrap the same child is placed again at the start of the next row
            if (x != 0 && x + width > totalWidth)
            {
                // The x != 0 test lets a child wider than the whole row sit alone at a row start
                // instead of wrapping forever. With width 200, margin 8 and children 90 wide, the
                // second child spans 98 to 188, and the third would span 196 to 286, so it moves
                // to x 0 one row down.
                columnCount++;
                y += margin + columnHeight;
                x = 0;
            }
            else
            {
                v.layout(x, y, x + width, y + columnHeight);

                x += width;
                i++;
            }

            // columnCount counts wraps, so with maxRows 1 the first wrap stops the loop while i
            // still points at the child that did not fit.
            if (limitRows && columnCount >= maxRows)
            {
                break;
            }
        }

        // children that did not fit are collapsed to an empty rect
        for (; i < count; i++)
        {
            getChildAt(i).layout(r, b, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int count = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Children are capped at this view's width in both directions; the height spec also uses
        // widthSize.
        int cwSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        if (count > 0)
        {
            int currentWidth = 0;
            rowCount = 1;
            for (int i = 0; i < count; i++)
            {
                View v = getChildAt(i);
                v.measure(cwSpec, cwSpec);

                currentWidth += v.getMeasuredWidth();
                // A child whose right edge reaches widthSize starts the next row. The margin is
                // added after every child, including one that starts a new row.
                if (currentWidth < widthSize)
                {
                    currentWidth += margin;
                }
                else
                {
                    rowCount++;

                    currentWidth = v.getMeasuredWidth() + margin;
                }
            }

            // Height is the first child's height times the rows, plus a margin between rows: 30 px
            // children, margin 8 and 3 rows give 106. With setRows in effect the count is maxRows
            // even if fewer rows are filled.
            int heigth = getChildAt(0).getMeasuredHeight();

            if (limitRows)
            {
                rowCount = maxRows;
            }
            setMeasuredDimension(widthSize, heigth * rowCount + (rowCount - 1) * margin);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Does not request a new layout, so the limit applies from the next measure and layout pass.
     */
    public void setRows(int row)
    {
        this.maxRows = row;
        limitRows = true;
    }

    public void setTags(List<String> tags, List<String> selected)
    {
        selectTagList.clear();

        int count = tags != null ? tags.size() : 0;

        if (count > 100)
        {
            tags = tags.subList(0, 100);
            count = tags.size();
        }

        if (selected != null)
        {
            selectTagList.addAll(selected);
        }

        // Children are cast to TextView below, so every child must be one, as makeView produces.
        ViewUtils.setChildCount(count, this, this);
        for (int i = 0; i < count; i++)
        {
            TextView tv = (TextView) getChildAt(i);
            String content = tags.get(i);
            tv.setText(content);
            boolean isSelected = selectTagList.contains(content);
            tv.setSelected(isSelected);

            // With several selected tags, selectedView ends on the last one in tag order, and only
            // that view is deselected when a limit of 1 swaps selections.
            if (isSelected)
            {
                selectedView = tv;
            }
        }
    }

    @Override
    public View makeView()
    {
        TextView tv = (TextView) View.inflate(getContext(), ResourceIds.LayoutRes.hotword_item, null);

        tv.setOnClickListener(clickListener);

        if (textColor != null)
        {
            tv.setTextColor(textColor);
        }

        if (backgroundResId != 0)
        {
            tv.setBackgroundResource(backgroundResId);
        }

        return tv;
    }

    public interface OnTagClickListener
    {
        void onTagClick(String content);
    }

    public void setListener(OnTagClickListener listener)
    {
        this.listener = listener;
    }
}
