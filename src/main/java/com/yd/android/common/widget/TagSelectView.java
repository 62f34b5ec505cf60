/*
 * Shows a list of words as tappable TextView children wrapped into rows, and tracks which words
 * are selected. setTags rebuilds the children through makeView, marks those found in the given
 * selected list and resets the selection to that list. Each click then toggles a child and updates
 * the shared selectedTags list within maxSelectCount, asking SelectionFilter before a new
 * selection. onMeasure counts rows to size the view, and onLayout places children left to right,
 * wrapping when the width runs out and hiding children past the row limit set by setRows. Color
 * and background setters affect only children created afterwards, since makeView applies them at
 * creation.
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
import java.util.Arrays;
import java.util.List;

/**
 * 类的概述：热词展示,可点击选择
 */
public class TagSelectView extends ViewGroup implements ViewSwitcher.ViewFactory {
    /**
     * Upper bound on words shown; setTags drops any past the first 100.
     */
    private static final int MAX_TAG_COUNT = 100;
    /**
     * Default spacing in dp, turned into pixels by initMargin; the same margin is both the
     * horizontal gap between words and the vertical gap between rows.
     */
    private static final int DEFAULT_MARGIN_DP = 8;
    private WordSelectListener listener;
    private int margin;
    /**
     * Row count found by the last onMeasure pass; forced to maxRows when rows are limited.
     */
    private int lineCount;

    /** 最多允许选择的数量 */
    private int maxSelectCount = 3;

    /** 最多显示几行，在setRows() 中设置 */
    private int maxRows;
    /** 是否限制行数 ,在setRows() 中设置 */
    private boolean limitRows = false;

    // 选中颜色样式
    private int backgroundResId;
    /**
     * Optional text colors given to each child at creation; null keeps the inflated layout's own
     * colors.
     */
    private ColorStateList textColor;

    /** 已选择的词组 */
    private List<String> selectedTags;

    /**
     * Consulted before a word becomes newly selected; null allows every selection up to
     * maxSelectCount.
     */
    private SelectionFilter selectionFilter;

    private int highLightIndex = -1;

    public TagSelectView(Context context) {
        super(context);
        selectedTags = new ArrayList<String>();
        initMargin(context);
    }

    public TagSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedTags = new ArrayList<String>();
        initMargin(context);
    }

    public TagSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedTags = new ArrayList<String>();
        initMargin(context);
    }

    public SelectionFilter getOnSelectHotwordListener() {
        return selectionFilter;
    }

    public void setOnSelectHotwordListener(SelectionFilter selectionFilter) {
        this.selectionFilter = selectionFilter;
    }

    /**
     * 选择器
     */
    public interface SelectionFilter {
        /**
         * 指定的词组是否可选择
         */
        boolean canSelectedThisWord();
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    /**
     * Read on each click; lowering it does not deselect words already chosen.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setTextColor(ColorStateList color) {
        this.textColor = color;
    }

    /**
     * Background resource for new children; 0 leaves the inflated background in place.
     */
    public void setStateListResId(int resId) {
        this.backgroundResId = resId;
    }

    /**
     * Returns the live list, so changes made by the caller alter the view's own selection state.
     */
    public List<String> getSelectTagList() {
        return selectedTags;
    }


    /**
     * Converts 8dp into pixels for the current density, e.g. 16px at a density of 2.0.
     */
    private void initMargin(Context context) {
        margin = (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, DEFAULT_MARGIN_DP, getResources().getDisplayMetrics());
    }

    public int getHighLightIndex() {
        return highLightIndex;
    }

    /**
     * Requests a new layout so both measurement and placement pick up the new spacing.
     */
    public void setMargin(int margin) {
        this.margin = margin;
        requestLayout();
    }

    /**
     * Places children in rows from this view's top-left corner; every row uses the first child's
     * measured height, and the row width is r - l.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }

        int x = 0;
        int y = 0;
        int row = 0;
        int usableWidth = r - l;
        int childHeight = getChildAt(0).getMeasuredHeight();

        int i = 0;
        while (i < count) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();

            // A gap goes before every child except the first in a row.
            final int gap = (x > 0) ? this.margin : 0;   // x坐标移动
            x += gap;

            // A child starting a row is placed even if wider than the row; otherwise it must end
            // within usableWidth. Example: usableWidth 300, margin 16, widths 120: the second
            // child ends at 256 and fits, the third would end at 392, so the loop wraps without
            // advancing i and retries that child on the next row.
            if (x == 0 || x + childWidth <= usableWidth) {
                child.layout(x, y, x + childWidth, y + childHeight);
                x += childWidth;
                i++;
            } else {   // 换行
                row++;
                x = 0;
                y += this.margin + childHeight;   // y坐标移动
            }

            // Once the row index reaches maxRows, e.g. row 2 after setRows(2), the loop stops and
            // the child that did not fit is left for the loop below.
            if (limitRows && row >= maxRows) {
                break;
            }
        }

        // Children past the row limit get a zero-size frame at the bottom-right corner so they
        // take no visible space.
        while (i < count) {
            View child = getChildAt(i);
            child.layout(r, b, r, b);
            i++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.AT_MOST;

        if (count > 0) {
            // Each child is measured with an AT_MOST spec of the full width for both dimensions,
            // so its size is capped by the view's width.
            int length = MeasureSpec.makeMeasureSpec(width, widthMode);

            lineCount = 1;
            int currentHorizontalMove = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.measure(length, length);   // 测量子View大小
                int newOffset = currentHorizontalMove + child.getMeasuredWidth();
                // A new row starts when the child would reach or pass the width; that row's offset
                // then begins with the child's width plus a gap.
                if (newOffset < width) {
                    currentHorizontalMove = newOffset + margin;
                } else {
                    lineCount++;
                    currentHorizontalMove = child.getMeasuredWidth() + margin;
                }
            }

            int verticalMargin = this.margin;   // 获取子View之间的间距

            // Height assumes every row is as tall as the first child.
            int childHeight = getChildAt(0).getMeasuredHeight();
            if (limitRows) { // 限制行数时按最大行数计算高度
                lineCount = maxRows;
            }

            // Example: first child 40px tall, margin 16px, 3 rows give 40*3 + 16*2 = 152.
            setMeasuredDimension(width, childHeight * lineCount + verticalMargin * (lineCount - 1));
        } else {
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Does not request a layout itself; the limit applies from the next measure and layout pass
     * and stays on once set.
     */
    public void setRows(int rows) {
        this.maxRows = rows;   // 设置最大行数
        this.limitRows = true;
    }

    /**
     * 设置热搜词
     *
     * @param hotwordList     热搜词
     * @param selectedHotWord 已选择的热搜词
     */
    public void setTags(List<String> hotwordList, List<String> selectedHotWord) {
        // Previous selections are dropped; the new selection is taken as given and may hold words
        // not in the shown list.
        selectedTags.clear();

        int size = 0;
        if (hotwordList != null) {
            size = hotwordList.size();
        }
        // subList is a view of the caller's list, used only while binding below.
        if (size > MAX_TAG_COUNT) {
            hotwordList = hotwordList.subList(0, MAX_TAG_COUNT);
            size = hotwordList.size();
        }
        if (selectedHotWord != null) {
            selectedTags.addAll(selectedHotWord);
        }
        // Passes this view as the ViewFactory, so children are supplied by makeView as TextViews,
        // which the cast below relies on.
        ViewUtils.setChildCount(size, this, this);

        for (int i = 0; i < size; i++) {
            TextView view = (TextView) getChildAt(i);
            String hotword = hotwordList.get(i);
            view.setText(hotword);   // 设置内容
            // A child is marked selected when its word appears in the selected list, matched with
            // equals.
            view.setSelected(selectedTags.contains(hotword));
        }
    }

    public void setTags(String[] hotwordList, String[] selectedHotwordList) {
        // A null word array removes every child but leaves selectedTags as it was; otherwise both
        // arrays are wrapped as lists and handled by the list overload.
        if (hotwordList == null) {
            removeAllViews();
            return;
        }
        List<String> hotwords = Arrays.asList(hotwordList);
        List<String> selectedHotwords = null;
        if (selectedHotwordList != null) {
            selectedHotwords = Arrays.asList(selectedHotwordList);
        }
        setTags(hotwords, selectedHotwords);
    }

    public void setListener(WordSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 点击回调
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            String text = textView.getText().toString();
            // The listener is told on every click, before the selection changes and whether or not
            // the word ends up selected.
            if (listener != null) {
                listener.onWordSelected(text);
            }
            // A selected word can always be deselected, regardless of the filter.
            if (v.isSelected()) {
                v.setSelected(false);
                selectedTags.remove(text);
            } else {
                // Below the limit the filter alone decides; a rejected word stays unselected.
                if (selectedTags.size() < maxSelectCount) {
                    if (selectionFilter == null || selectionFilter.canSelectedThisWord()) {
                        v.setSelected(true);
                        selectedTags.add(text);
                    }

                } else {
                    //如果只能选一个tag，替换已选中的
                    if (maxSelectCount == 1) {
                        // With a limit of one, the selected child is cleared and the tapped one
                        // takes its place without asking the filter; with a larger limit, clicks
                        // at the limit change nothing.
                        int childCount = getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            if (getChildAt(i).isSelected()) {
                                getChildAt(i).setSelected(false);
                                selectedTags.clear();
                                break;
                            }
                        }
                        v.setSelected(true);
                        selectedTags.add(text);
                        return;
                    }
                }
            }
        }
    };

    @Override
    public View makeView() {
        // Inflates the shared word layout, attaches the common click handler, and applies any
        // colors or background set earlier.
        TextView view = (TextView) View.inflate(getContext(), ResourceIds.LayoutRes.hotword_item, null);
        view.setOnClickListener(clickListener);
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }
        return view;
    }

    public interface WordSelectListener {
        void onWordSelected(String word);
    }

}
