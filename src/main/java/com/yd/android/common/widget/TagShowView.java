/*
 * Shows a list of tag strings as child views wrapped into rows, with padding and a margin between
 * tags and rows. The tags list and the children are kept parallel: each add or remove changes both
 * at the same index, and bindTag hands the child at an index plus its tag to the TagBinder to fill
 * in. Views come from the ViewFactory, a plain TextView by default. onMeasure and onLayout run the
 * same row-wrapping arithmetic so the measured height matches placement. A trailing empty tag is
 * left out by getTagList and getTagSize.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 类的概述：Tag 展示View
 */
public class TagShowView extends ViewGroup {

    private static final int DEFAULT_MARGIN_DP = 8;
    /**
     * Default children are plain TextViews built on the context from AppContext rather than this
     * view's own context.
     */
    private static final ViewSwitcher.ViewFactory DEFAULT_VIEW_FACTORY = TagShowView::createDefaultView;
    /**
     * Default binder only sets the tag as the text, which needs the child to be a TextView.
     */
    private static final TagBinder DEFAULT_BINDER = TagShowView::bindDefaultView;
    private int margin;
    private ViewSwitcher.ViewFactory viewFactory;
    private TagBinder listener;
    /**
     * Tag strings in child order; addTag refuses duplicates.
     */
    private ArrayList<String> tags;

    public TagShowView(Context context) {
        this(context, null);
        init(context);
    }

    public TagShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public TagShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tags = new ArrayList<String>();

        init(context);
    }

    /**
     * Runs from the three-argument constructor, which the other constructors chain to.
     */
    private void init(Context context) {
        margin = DisplayUtils.dipToPx(DEFAULT_MARGIN_DP);
        viewFactory = DEFAULT_VIEW_FACTORY;
        listener = DEFAULT_BINDER;
    }

    static View createDefaultView() {
        return new TextView(AppContext.getContext());
    }

    static void bindDefaultView(TagShowView tagShowView, View view, int index, String tag) {
        TextView textView = (TextView) view;
        textView.setText(tag);
    }

    /**
     * View 之间的间距
     *
     * @param margin
     */
    public void setMargin(int margin) {
        this.margin = margin;
        requestLayout();
    }

    /**
     * Only views created after this call use the new factory; existing children are kept.
     */
    public void setViewFactory(ViewSwitcher.ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setTagShowListener(TagBinder listener) {
        this.listener = listener;
    }

    /**
     * Replaces all tags: the child count is brought to the new size using the factory, then every
     * child is rebound to the tag at its index.
     */
    public void setTagData(List<String> tagList) {
        tags.clear();
        if (tagList != null) {
            tags.addAll(tagList);
        }
        int size = tags.size();
        ViewUtils.setChildCount(size, this, viewFactory);

        for (int i = 0; i < size; i++) {
            bindTag(i, tags.get(i));
        }
    }

    /***
     * 添加tag ,
     *
     * @param tag
     * @return 是否添加成功
     */
    public boolean addTag(String tag) {
        // Duplicates are found with equals and rejected, leaving both the list and the children
        // unchanged.
        if (tags.contains(tag)) {
            return false;
        }
        tags.add(tag);
        View view = viewFactory.makeView();
        addView(view);
        bindTag(tags.size() - 1, tag);
        return true;
    }

    /**
     * Index must lie between 0 and the tag count; the tag and its view go in at the same position
     * so later ones shift right together.
     */
    public boolean addTag(int index, String tag) {
        if (tags.contains(tag)) {
            return false;
        }
        tags.add(index, tag);
        View view = viewFactory.makeView();
        addView(view, index);
        bindTag(index, tag);
        return true;
    }

    /**
     * Keeps the last entry last: with tags [a, b, ""] adding x gives [a, b, x, ""]; with no tags
     * the new one is simply appended.
     */
    public boolean addTagBeforeLast(String tag) {
        int size = tags.size();
        boolean result;
        if (size == 0) {
            result = addTag(tag);
        } else {
            result = addTag(size - 1, tag);
        }

        return result;
    }

    /**
     * Falls back to the default binder when a null binder has been set.
     */
    private void bindTag(int index, String tag) {
        if (listener != null) {
            listener.bind(this, getChildAt(index), index, tag);
        } else {
            DEFAULT_BINDER.bind(this, getChildAt(index), index, tag);
        }
    }

    /**
     * Sums row heights to find the height; the width is always the size from the width spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Initialize variables
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int columnHeight = 0;
        int totalHeight = getPaddingTop() + getPaddingBottom();
        int columnWidth = getPaddingLeft();

        // Measure each child, fill up the current row before expanding to another row
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // Measure the child view to know its size
            child.measure(0, 0);
            // The measure(0, 0) call above passes UNSPECIFIED specs, so each child reports its
            // natural size.
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // Calculate total width of all children in the current row
            if (columnWidth > 0)
                columnWidth += margin;
            columnWidth += childWidth;

            // Get tallest child in the row, to know the row height
            if (childHeight > columnHeight)
                columnHeight = childHeight;

            // If the next view does not fit in the current row, wrap the contents
            if (columnWidth > totalWidth - getPaddingRight()) {
                // A child pushing the row past the right padding edge starts a new row; the
                // finished row's height, which by now already includes this child's height, plus a
                // margin is added. Example: width 300, no padding, margin 16, three 120x40
                // children: rows reach 120, 256, then 392 wraps, giving 56 here and 96 in total.
                columnWidth = getPaddingLeft() + childWidth;
                totalHeight += margin + columnHeight;
                columnHeight = childHeight;
            }
        }

        // Return the total width and height of the layout as needed
        setMeasuredDimension(totalWidth, totalHeight + columnHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Initialize needed variables
        int rowHeight = 0;
        // Repeats onMeasure's row arithmetic on the laid-out width, so children land where
        // measurement expected.
        int totalWidth = getWidth();
        int currentWidth = getPaddingLeft();
        int currentHeight = getPaddingTop();

        // Place each child to the left, update top as needed
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // Layout our child in the current row
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            if (currentWidth > 0)
                currentWidth += margin;
            currentWidth += childWidth;

            if (childHeight > rowHeight)
                rowHeight = childHeight;

            // If the next view does not fit the row, wrap contents
            if (currentWidth > totalWidth - getPaddingRight()) {
                currentWidth = getPaddingLeft() + childWidth;
                currentHeight += margin + rowHeight;
                rowHeight = childHeight;
            }

            // currentWidth marks the child's right edge, so its left edge is that minus its width;
            // after a wrap this equals the left padding.
            child.layout(currentWidth - childWidth, currentHeight,
                    currentWidth, currentHeight + childHeight);
        }
    }

    /**
     * 移除tag
     *
     * @param tag
     */
    public void removeTag(String tag) {
        // Only the first match is removed, together with the child at the same index.
        int index = tags.indexOf(tag);
        if (index >= 0) {
            tags.remove(index);
            removeViewAt(index);
        }
    }

    /**
     * Returns a copy, dropping a final empty tag, e.g. [a, b, ""] gives [a, b].
     */
    public List<String> getTagList() {
        ArrayList<String> list = new ArrayList<String>(tags);
        int size = list.size();
        if (size > 0) {
            if (StringUtils.isEmpty(list.get(size - 1))) {
                list.remove(size - 1);
            }
        }
        return list;
    }

    /**
     * Counts tags the same way getTagList does, leaving out a final empty one.
     */
    public int getTagSize() {
        int size = tags.size();
        if (size > 0 && StringUtils.isEmpty(tags.get(size - 1))) {
            size = size - 1;
        }
        return size;
    }

    public interface TagBinder {
        void bind(TagShowView tagShowView, View view, int index, String tag);
    }
}
