package com.yd.android.ydz.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

import java.util.List;

/**
 * <p>
 * 俱乐部标签控件
 */
public class GroupTagsView extends LinearLayout implements ViewSwitcher.ViewFactory {

    /**
     * Log tag.
     */
    private static final String TAG = "GroupTagsView";

    /**
     * The max tags for view.
     */
    private static final int MAX_VISIBLE_TAGS = 8;

    /**
     * Maximum tag number for setting tags
     */
    private static final int MAX_TAG_COUNT = MAX_VISIBLE_TAGS - 2;

    /**
     * The text color state list.
     */
    private ColorStateList textColor = null;

    /**
     * Instantiates a new group tag view.
     *
     * @param context the context
     */
    public GroupTagsView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new group tag view.
     *
     * @param context the context
     * @param attrs   the attribute set
     */
    public GroupTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new group tag view.
     *
     * @param context      the context
     * @param attrs        the attribute set
     * @param defStyleAttr the def style attribute
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GroupTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Initialize the properties.
     *
     * @param context the context
     */
    private void init(Context context) {

    }

    /**
     * Sets the tags and initialize tags view.
     *
     * @param tagNames the tag names list
     */
    public void setTags(List tagNames, OnClickListener onDeleteClickListener) {
        // A null list counts as zero tags, so only the "+" tag can appear.
        int tagCount = (tagNames != null) ? tagNames.size() : 0;
        // 最多显示6个标签
        if (tagCount > MAX_TAG_COUNT) {
            // Keeps the first MAX_TAG_COUNT (8 - 2 = 6) names: 9 names show 6. subList is a view
            // of the caller's list, not a copy.
            tagNames = tagNames.subList(0, MAX_TAG_COUNT);
            tagCount = tagNames.size();
        }
        // 如果设置了点击事件，增加一个"+"标签
        int viewCount = (onDeleteClickListener != null) ? tagCount + 1 : tagCount;
        // The loops below read children 0..viewCount-1, so they rely on this call leaving at least
        // that many. For example, 6 tags plus a listener need 7 children.
        ViewUtils.setTagAll(viewCount, this, this);
        for (int i = 0; i < tagCount; i++) {
            View view = getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.tv_group_tag_name);
            tv.setText(tagNames.get(i).toString());
            // Plain tags take no click listener; only the trailing "+" tag does.
            tv.setOnClickListener(null);
        }
        // 设置"+"标签的点击事件
        if (onDeleteClickListener != null) {
            // The "+" tag always sits right after the last name, at index tagCount.
            View view = getChildAt(tagCount);
            TextView tv = (TextView) view.findViewById(R.id.tv_group_tag_name);
            tv.setText("+");
            tv.setOnClickListener(onDeleteClickListener);
        }
    }

    /*
     *
     * (non-Javadoc)
     *
     * @see android.widget.LinearLayout#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
        }
    }

    /**
     * 从Factory-View生成标签视图.
     *
     * @return the group tag view
     */
    @Override
    public View makeView() {
        // The inflated view is not attached here (attachToRoot false); the caller adds it.
        View tag = LayoutInflater.from(getContext()).inflate(R.layout.group_tag_item, this, false);
        if (textColor != null) {
            ((TextView) tag.findViewById(R.id.tv_group_tag_name)).setTextColor(textColor);
        }
        return tag;
    }

    /**
     * 设置文本颜色.
     *
     * @param color the color
     */
    public void setTextColor(ColorStateList color) {
        // Only tags made by makeView after this call get the color; existing tags keep theirs.
        textColor = color;
    }
}
