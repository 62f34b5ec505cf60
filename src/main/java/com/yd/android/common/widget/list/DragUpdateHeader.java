/*
 * Drives a pull-to-refresh header. Touch events passed to onTouchEvent track a vertical drag while
 * the DragUpdateListener allows it, and the damped drag distance becomes the height of the
 * inflated ModifySizeNotifyLayout. The layout reports numbered show states back through
 * onShowStateChanged. That method switches the HeaderViewHolder's icon animation and title text,
 * and on state 5 it fires the OnRefreshListener. init must run before the other methods, and
 * initHolder must run before state changes reach the display.
 */
package com.yd.android.common.widget.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.util.TimeUtils;

/**
 * 封装在线刷新头部控件
 */
public class DragUpdateHeader implements ModifySizeNotifyLayout.OnShowStateChangedListener {

    /**
     * Created in init; every method except setOnRefreshListener reaches it, directly or through
     * dampDistance, so init must be called first.
     */
    private ModifySizeNotifyLayout headerLayout;
    private HeaderViewHolder headerHolder = null;
    /**
     * Holds the previous show state, starting at -1. When state 1 arrives, onShowStateChanged
     * compares against it to tell an entry from state 0 apart from any other.
     */
    private int lastState = -1;
    private OnRefreshListener refreshListener;
    private DragUpdateListener dragListener = null;

    /**
     * The Y of the move event where the current drag began. Deltas are measured from here, not
     * from ACTION_DOWN, so a drag that becomes allowed midway starts at zero height instead of
     * jumping.
     */
    private float dragStartY;
    private boolean isDragging;

    public static interface DragUpdateListener {
        public void onViewAttached(View view);

        public boolean canDrag();

        public void onPullDown();

        public void onRelease();
    }

    /**
     * 初始化设置下拉监听器
     * 
     * @param listener
     */
    public void init(Context context,DragUpdateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("OnDragUpdateListener can not be null");
        }
        // Inflated with no parent; the layout is handed to the listener later through
        // onViewAttached in initHolder.
        headerLayout =(ModifySizeNotifyLayout) View.inflate(context,
                ResourceIds.LayoutRes.drag_update_list_header, null);
        headerLayout.setOnShowStateChangedListener(this);
        dragListener = listener;

    }

    /**
     * 设置刷新列表监听器
     * 
     * @param listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public static interface OnRefreshListener {
        public void onRefresh();
    }

    public void reset() {
        headerLayout.showRefreshing();
        if (headerHolder != null) {
            headerHolder.showRefreshing();
        }
    }

    public void setTitleColor(int color) {
        if (headerHolder != null) {
            headerHolder.setTitleColor(color);
        }
    }

    public void setTitleColorList(ColorStateList colorList) {
        if (headerHolder != null) {
            headerHolder.setTitleColorList(colorList);
        }
    }

    public void hide() {
        headerLayout.hide();
    }

    public void initHolder() {
        if (headerHolder == null) {
            // The holder is built once from the inner drag_update_layout child, but onViewAttached
            // receives the whole header layout, and only on the first call.
            headerHolder = new HeaderViewHolder(headerLayout.findViewById(ResourceIds.IdRes.drag_update_layout));
            dragListener.onViewAttached(headerLayout);
        }
    }

    public void onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE: {
            int showState = headerLayout.getShowState();
            // Release handling runs only in show state 1 or 2; in any other state isDragging keeps
            // its value until the next ACTION_DOWN.
            boolean isDragAfterAction = showState == 2
                    || showState == 1;
            if (isDragging && isDragAfterAction) {
                isDragging = false;
                dragListener.onRelease();
                headerLayout.hide();
            }
            break;
        }
        case MotionEvent.ACTION_DOWN: {
            isDragging = false;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            float y = e.getY();
            // canDrag is polled on every move. A drag stops when it turns false and restarts with
            // a fresh dragStartY when it turns true again.
            if (isDragging) {
                if (!dragListener.canDrag()) {
                    isDragging = false;
                }
            } else {
                if (dragListener.canDrag()) {
                    // drag started
                    dragStartY = y;
                    isDragging = true;
                }
            }
            if (isDragging) {
                float deltaY = y - dragStartY;
                int padding = dampDistance(deltaY);
                headerLayout.setDragHeight(padding);

                // The one-pixel threshold keeps jitter and upward movement from calling
                // onPullDown, which fires on every qualifying move, not once per drag.
                if (deltaY > 1) {
                    dragListener.onPullDown();
                }
            }
            break;
        }
        }
    }

    // Beyond the full header height, further drag distance is damped to 20%
    private int dampDistance(float distance) {
        ModifySizeNotifyLayout frame = headerLayout;
        // With a child height of 80 and paddings of 10 each, min is 100. A distance of 250 becomes
        // 100 + 150 × 0.2 = 130, and 60 passes unchanged. Negative values also pass through, and
        // the int cast truncates toward zero, so -3.7 becomes -3.
        int min = frame.getChildAt(0).getMeasuredHeight() + frame.getPaddingTop() + frame.getPaddingBottom();
        if (distance > min) {
            distance = min + (distance - min) * 0.2f;
        }
        return (int) distance;
    }

    public int getHeaderHeight() {
        return headerLayout.getHeight();
    }

    /**
     * The parameter named lastState is the new state, while the field this.lastState still holds
     * the previous one until the end of the method.
     */
    @Override
    public void onShowStateChanged(int lastState) {
        // Before initHolder, states 0 to 3 are only recorded, so the switch never touches a null
        // holder; state 5 still reaches the refresh listener.
        if (headerHolder == null && lastState >= 0 && lastState <= 3) {
            this.lastState = lastState;
            return;
        }
        switch (lastState) {
        case 0:
            headerHolder.showIdle();
            break;
        case 1:
            // State 1 reached straight from 0 shows idle without rotation; from any other state it
            // plays the release rotation.
            if (this.lastState == 0) {
                headerHolder.showIdle();
            } else {
                headerHolder.showRelease();
            }
            break;
        case 2:
            headerHolder.showPulling();
            break;
        case 3:
            headerHolder.showRefreshing();
            break;
        case 5:
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            break;
        default:
            break;
        }
        // Stored after the switch, so the case 1 check compares against the state that came
        // before.
        this.lastState = lastState;

    }

    public TextView getTitleView() {
        return headerHolder == null ? null : headerHolder.titleView;
    }

    public TextView getContentView() {
        if (headerHolder == null) {
            return null;
        }
        TextView contentView = headerHolder.contentView;
        // Making the content line visible is a side effect of asking for it; before initHolder the
        // method returns null instead.
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }

        return contentView;
    }

    public void updateRefreshTime() {
        // There is no null check here, so initHolder must have run. Only the stored time changes;
        // the title shows it at the next updateTitle.
        headerHolder.setLastRefreshTime(System.currentTimeMillis());
    }

    public static class HeaderViewHolder {

        private ImageView iconView;

        private TextView titleView;

        private TextView contentView;

        /**
         * Zero means no refresh has been recorded, and updateTitle then shows releaseText instead
         * of a relative time.
         */
        private long lastRefreshTime;

        private Animation refreshingAnimation;

        private Animation releaseAnimation;

        private Animation pullAnimation;

        private String releaseText;

        private String refreshingText;

        public HeaderViewHolder(View headerView) {

            iconView = (ImageView) headerView.findViewById(ResourceIds.IdRes.online_refresh_icon);
            titleView = (TextView) headerView.findViewById(ResourceIds.IdRes.online_refresh_title);
            contentView = (TextView) headerView.findViewById(ResourceIds.IdRes.online_refresh_content);

            // 刷新动画
            refreshingAnimation = AnimationUtils.loadAnimation(headerView.getContext(), ResourceIds.AnimRes.rotate);

            // Both rotations turn about the icon's centre for 500 ms and end at 0 degrees, which
            // fill-after holds. The release rotation starts from -180 and the pull rotation from
            // +180, so the icon turns in opposite directions into the same resting angle.
            releaseAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            releaseAnimation.setDuration(500L);
            releaseAnimation.setFillEnabled(true);
            releaseAnimation.setFillAfter(true);

            pullAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            pullAnimation.setDuration(500L);
            pullAnimation.setFillEnabled(true);
            pullAnimation.setFillAfter(true);

            lastRefreshTime = 0L;
            Context headerContext = iconView.getContext();
            releaseText = headerContext.getString(ResourceIds.StringRes.release_refresh);
            refreshingText = headerContext.getString(ResourceIds.StringRes.refreshing_prompt);

        }

        public void setTitleColor(int color) {
            titleView.setTextColor(color);
            // A zero-radius shadow in a transparent colour removes any shadow, so the new colour
            // shows plainly.
            titleView.setShadowLayer(0f, 0f, 0f, 0x00000000);
        }

        public void setTitleColorList(ColorStateList colorList) {
            // A null list is ignored and the current colour stays.
            if (colorList != null) {
                titleView.setTextColor(colorList);
                titleView.setShadowLayer(0f, 0f, 0f, 0x00000000);
            }
        }

        public void setTitleTextColor(int color) {
            titleView.setTextColor(color);
            titleView.setShadowLayer(0f, 0f, 0f, 0x00000000);
        }

        public void showIdle() {
            // Each show method clears the running animation first, so the new animation, or none,
            // replaces it rather than overlapping.
            iconView.clearAnimation();
            iconView.setImageResource(ResourceIds.DrawableRes.img_drag_refresh);
            updateTitle();
        }

        private void updateTitle() {
            if (lastRefreshTime == 0) {
                titleView.setText(releaseText);
            } else {
                // The stored time is formatted by TimeUtils.formatRecent, and a fixed suffix is
                // appended.
                titleView.setText(TimeUtils.formatRecent(lastRefreshTime) + "刷新");
            }
        }

        public void setLastRefreshTime(long time) {
            lastRefreshTime = time;
        }

        public void showRelease() {
            iconView.clearAnimation();
            iconView.setImageResource(ResourceIds.DrawableRes.img_drag_refresh);
            iconView.startAnimation(releaseAnimation);
            updateTitle();
        }

        public void showPulling() {
            iconView.clearAnimation();
            iconView.setImageResource(ResourceIds.DrawableRes.img_drag_refresh);
            iconView.startAnimation(pullAnimation);
            updateTitle();
        }

        public void showRefreshing() {
            iconView.clearAnimation();
            iconView.setImageResource(ResourceIds.DrawableRes.img_drag_refresh);
            iconView.startAnimation(refreshingAnimation);
            titleView.setText(refreshingText);
            // Stamping the current time here means later idle, release and pull titles show how
            // recently this refresh happened instead of the release prompt.
            lastRefreshTime = System.currentTimeMillis();
        }

    }
}
