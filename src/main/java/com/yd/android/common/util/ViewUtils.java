/*
 * Helpers for Android view trees. They find views by tag or id, detach views, and propagate
 * visibility and enabled state down a hierarchy. They also attach click listeners and keyed tags
 * to many views at once, skipping any that are null. A class-wide timestamp shared by every caller
 * backs a 500 ms click debounce. Many typed find and get methods are thin casts or forwards over
 * findViewById, so a view of another type at that id throws ClassCastException.
 */
package com.yd.android.common.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.widget.AutoScrollViewPager;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.TagShowView;
import com.yd.android.common.widget.UserAvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 关于View工具类
 */
public final class ViewUtils {

    /**
     * 72 hours is 259,200,000 ms, which still fits in an int.
     */
    private static final int THREE_DAYS_MILLIS = 72 * 60 * 60 * 1000;

    private ViewUtils() {
    }

    /**
     * Finds the views in the tree under root, root included, whose tag equals
     * the given tag. The children of a matching view are not searched.
     *
     * @param root Root of the tree of Views to search for a tag
     * @param tag  Tag to search for
     * @return a List of Views that match the given tag, or null if none match
     */
    public static List<View> findViewsByTag(View root, Object tag) {
        if (tag == null || root == null) {
            return null;
        }

        ArrayList<View> views = new ArrayList<View>();
        collectViewsByTag(root, tag, views);
        // An empty result is turned into null, so callers must check for null rather than for an
        // empty list.
        return views.isEmpty() ? null : views;
    }

    private static void collectViewsByTag(
            View root, Object tag, ArrayList<View> out) {
        // A match stops the descent, so a tagged view's own tagged children are never added.
        if (tag.equals(root.getTag())) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            final int N = group.getChildCount();
            // Children are visited last to first, so siblings appear in the list in reverse of
            // their child order.
            for (int i = N - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                collectViewsByTag(child, tag, out);
            }
        }
    }

    /**
     * True when the view ends up without a parent, including a view that had none to begin with.
     * It also stays false if the parent is not a ViewGroup and so cannot remove it.
     */
    public static boolean removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            if (view.getParent() == null) {
                return true;
            }
        }
        return false;
    }

    public static ViewGroup getParentGroup(View view) {
        if (view == null) {
            return null;
        }

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            return (ViewGroup) parent;
        }
        return null;
    }

    /**
     * Tells the parent of the view whether it may intercept touch events.
     */
    public static void disallowParentIntercept(View view, boolean shouldDisallowIntercept) {
        ViewParent parent = view != null ? view.getParent() : null;
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(shouldDisallowIntercept);
        }
    }


    /**
     * 快速重复点击
     */
    private static long lastClickNanos;

    /**
     * One window shared by every caller, so a click anywhere within 500 ms of the last accepted
     * click is reported as a repeat.
     */
    private static final long DEBOUNCE_NANOS = TimeUnit.MILLISECONDS.toNanos(500);

    /**
     * Returns true if this click should be ignored.
     */
    public static boolean isRapidRepeat() {
        long now = System.nanoTime();
        // Rejected clicks do not update lastClickNanos, so steady tapping is accepted again once
        // every 500 ms after the last accepted one.
        if (now - lastClickNanos < DEBOUNCE_NANOS) {
            return true;
        } else {
            lastClickNanos = now;
            return false;
        }
    }

    /**
     * 设置显示与否
     *
     * @param time
     * @param view
     */
    public static void setVisibleIfRecent(long time, View view) {
        // Visible while time is at most three days old. For example, a time two days ago gives
        // time + 72 h > now, so VISIBLE. Four days ago gives GONE.
        if (time + THREE_DAYS_MILLIS >= System.currentTimeMillis()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 释放图片
     *
     * @param view
     */
    public static void clearBackgroundCallback(View view) {
        // Does nothing for a missing view or background, or when DeviceUtils.isAtLeastLollipop()
        // returns true.
        if (view == null || view.getBackground() == null
                || DeviceUtils.isAtLeastLollipop()) {
            return;
        }
        view.getBackground().setCallback(null);
    }

    /**
     * 设置Group下的子View个数<br/>
     * 如果当前数目大于期望的，删掉多余的，后面的先删； 如果当前数目小于期望的，增加新的，由参数传入增加method
     *
     * @param count
     * @param parent
     * @param method
     */
    public static void setChildCount(int count, @NonNull ViewGroup parent, @NonNull ViewSwitcher.ViewFactory method) {
        final int childCount = parent.getChildCount();
        // Example: 5 children and count 3 removes index 4 then index 3, keeping the first three. 2
        // children and count 4 appends two views from method.makeView().
        if (childCount > count) {
            for (int i = childCount - 1; i >= count; i--) parent.removeViewAt(i);
        } else if (childCount < count) {
            for (int i = childCount; i < count; i++) parent.addView(method.makeView());
        }
    }

    /**
     * Only direct children are changed, not deeper descendants; the parent is set last.
     */
    public static void setChildrenVisibility(ViewGroup parent, int visibility) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            child.setVisibility(visibility);
        }

        parent.setVisibility(visibility);
    }

    /**
     * 设置整体View enabled.
     *
     * @param root
     */
    public static void setEnabledRecursive(View root, Boolean enable) {
        // Sets the root first and then recurses depth-first, so every descendant at any depth gets
        // the same state.
        root.setEnabled(enable);
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);
                setEnabledRecursive(child, enable);
            }
        }
    }

    public static TextView findTextView(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    public static RecyclerView findRecyclerView(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    public static UserAvatarView findUserAvatarView(View root, int id) {
        return (UserAvatarView) root.findViewById(id);
    }

    public static ListView findListView(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    public static ImageView findImageView(View root, int id) {
        return (ImageView) root.findViewById(id);
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    public static EditText findEditText(View root, int id) {
        return (EditText) root.findViewById(id);
    }

    public static SimpleGridView findSimpleGridView(View root, int id) {
        return (SimpleGridView) root.findViewById(id);
    }

    public static TagShowView findTagShowView(View root, int id) {
        return (TagShowView) root.findViewById(id);
    }

    public static ViewGroup findViewGroup(View root, int id) {
        return (ViewGroup) root.findViewById(id);
    }

    public static AutoScrollViewPager findAutoScrollViewPager(View root, int id) {
        return (AutoScrollViewPager) root.findViewById(id);
    }

    public static ViewPager findViewPager(View root, int id) {
        return (ViewPager) root.findViewById(id);
    }

    public static CirclePageIndicator findCirclePageIndicator(View root, int id) {
        return (CirclePageIndicator) root.findViewById(id);
    }

    private static void setClickListenerIfNotNull(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public static void setClickListener(View view, View.OnClickListener clickListener) {
        setClickListenerIfNotNull(view, clickListener);
    }

    public static void setClickListenerAll(View.OnClickListener clickListener, View... views) {
        if (views != null) {
            for (View view : views) {
                setClickListenerIfNotNull(view, clickListener);
            }
        }
    }

    /**
     * An id not found under root yields null, which setClickListenerIfNotNull skips silently.
     */
    public static void setClickListenerForIds(View root, View.OnClickListener clickListener, int... ids) {
        for (int id : ids) {
            setClickListenerIfNotNull(root.findViewById(id), clickListener);
        }
    }

    public static void setActivityClickListenerForIds(Activity activity, View.OnClickListener clickListener, int... ids) {
        for (int id : ids) {
            setClickListenerIfNotNull(activity.findViewById(id), clickListener);
        }
    }

    private static void setTagWithKey(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setTagAll(int key, Object tag, View... views) {
        if (views != null) {
            for (View view : views) {
                setTagWithKey(view, key, tag);
            }
        }
    }

    /**
     * The same listener and the same tag value under key go on every view found. Missing ids are
     * skipped for both.
     */
    public static void setClickAndTagForIds(View root, View.OnClickListener clickListener, int key, Object tag, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            setClickListenerIfNotNull(view, clickListener);
            setTagWithKey(view, key, tag);
        }
    }

    public static void setClickAndTagAll(View.OnClickListener clickListener, int key, Object tag, View... views) {
        // Unlike setClickListenerAll, this does not guard against a null views array, only against
        // null elements.
        for (View view : views) {
            setClickListenerIfNotNull(view, clickListener);
            setTagWithKey(view, key, tag);
        }
    }

    public static TextView getTextView(View root, int id) {
        return findTextView(root, id);
    }

    public static View getView(View root, int id) {
        return findView(root, id);
    }

    public static ViewGroup getViewGroup(View root, int id) {
        return findViewGroup(root, id);
    }

    public static void setOnClickListeners(Activity activity, View.OnClickListener clickListener, int... ids) {
        setActivityClickListenerForIds(activity, clickListener, ids);
    }
}
