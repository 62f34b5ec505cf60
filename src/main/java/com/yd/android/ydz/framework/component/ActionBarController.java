/*
 * Binds to a header view that already contains the title bar layout and looks up its child views
 * once. It then lets callers switch the centre between the title, the search input and the tabs,
 * restyle the background and title, and add or remove action buttons on either side. Each action
 * is an ActionItem that wraps one inflated action_bar_action layout, which is kept both in the
 * left or right LinearLayout and in the matching list, so removeAction can tell which side it came
 * from. An ActionItem stores its own enabled flag apart from the container's enabled state, which
 * also depends on visibility and on whether its progress indicator is showing. Controllers are
 * created only through attach.
 */
package com.yd.android.ydz.framework.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.android.common.widget.IconTextView;
import com.yd.android.common.widget.SlidingTabHost;
import com.yd.android.ydz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理对话框标题栏的控制器
 */
public final class ActionBarController {

    /**
     * Shared by the methods that take a view out of layout, so they use GONE rather than INVISIBLE
     * unless a caller asks to keep the space.
     */
    private static final int GONE_VISIBILITY = View.GONE; // 用于隐藏标题栏部分组件时

    /**
     * 监听用户点击Action的事件
     */
    public interface ActionListener {
        /**
         * 用户按下Action后的操作
         *
         * @param actionItem 按下的Action
         */
        void onActionClick(ActionItem actionItem);
    }

    /**
     * 监听获取DialogHeader的事件
     */
    public interface HeaderListener {
        /**
         * 成功获取到DialogHeader后的操作
         *
         * @param controller Header对应的控制器
         */
        void onHeader(ActionBarController controller);
    }

    /**
     * 标题栏上的Action，即标题栏两侧的按钮。
     */
    public final class ActionItem {
        /**
         * setContentType tests only for ICON_TYPE; TEXT_TYPE and any other value take the text
         * branch.
         */
        public static final int ICON_TYPE = 0; // 该Action显示的是图标
        public static final int TEXT_TYPE = 1; // 该Action显示的是文字

        /**
         * The caller's wish for clickability. It is kept apart from container.isEnabled(), which
         * is also forced to false while the action is hidden or showing progress, so that
         * setVisible and hideProgress can restore it later.
         */
        private boolean enabled = true;
        private View view;
        private RelativeLayout container;
        private IconTextView progressIcon;
        private TextView textView;
        private IconTextView iconView;
        private ActionListener clickListener;
        private Object tag;

        /**
         * Expects the layout to contain all four child ids. The progress icon starts INVISIBLE, so
         * isProgressing() is false at first. Clicks reach the listener only when one is set and no
         * progress is showing, and a disabled container does not deliver clicks at all.
         */
        private ActionItem(View layout) {
            view = layout;
            container = (RelativeLayout) layout.findViewById(R.id.relative_variable);
            progressIcon = (IconTextView) layout.findViewById(R.id.image_progress);
            textView = (TextView) layout.findViewById(R.id.text_variable);
            iconView = (IconTextView) layout.findViewById(R.id.image_variable);
            progressIcon.setVisibility(View.INVISIBLE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && !isProgressing()) {
                        clickListener.onActionClick(ActionItem.this);
                    }
                }
            });
        }

        public Context getContext() {
            return container.getContext();
        }

        public View getView() {
            return view;
        }

        /**
         * 设置该Action是否可用。若设置为不可用，则用户点击按钮不能触发监听的点击事件。
         *
         * @param enabled Action是否可用
         */
        public void setEnabled(boolean enabled) {
            // The flag is always stored, but it is pushed to the container only while the action
            // is visible. Enabling a hidden action therefore leaves it unclickable until
            // setVisible(true) applies the stored flag.
            this.enabled = enabled;
            if (isVisible()) {
                container.setEnabled(enabled);
            }
        }

        /**
         * 隐藏该Action，隐藏后用户不能点击按钮。
         *
         * @param hidden 为true时保留占位(INVISIBLE)，否则不占位(GONE)
         */
        public void setHidden(boolean hidden) {
            // With true the container keeps its space (INVISIBLE); with false it leaves layout
            // (GONE). In both cases it is not VISIBLE, so isVisible() returns false.
            container.setVisibility(hidden ? View.INVISIBLE : GONE_VISIBILITY);
            // The stored enabled flag is left untouched, so a later setVisible(true) brings
            // clickability back.
            container.setEnabled(false); // 隐藏后不可点击
        }

        /**
         * 隐藏本Action
         */
        public void hide() {
            // Passes false, so the container becomes GONE and gives up its space.
            setHidden(false);
        }

        public void show() {
            setVisible(true);
        }

        /**
         * 设置本Action对用户是否可见
         *
         * @param visible 用户是否可见
         */
        public void setVisible(boolean visible) {
            container.setVisibility(visible ? View.VISIBLE : GONE_VISIBILITY);
            // For example, after setEnabled(false), setVisible(true) shows the action but leaves
            // it unclickable.
            container.setEnabled(enabled & visible); // 不可见时不可点击
        }

        public boolean isVisible() {
            return container.getVisibility() == View.VISIBLE;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * 设置用户按下本Action后触发的事件监听器
         *
         * @param clickListener 按下Action后触发的事件监听器
         */
        public void setClickListener(ActionListener clickListener) {
            this.clickListener = clickListener;
        }

        public IconTextView getIconView() {
            return iconView;
        }

        /**
         * Progress state is read from the indicator's visibility rather than from a separate flag,
         * so it follows showProgress and hideProgress.
         */
        public boolean isProgressing() {
            return progressIcon.getVisibility() == View.VISIBLE;
        }

        /**
         * 设置Action的进度指示图片
         *
         * @param drawable 进度指示图片
         */
        public void setProgressDrawable(Drawable drawable) {
            // A null drawable is ignored and the current image stays; the two setters below
            // likewise skip a zero resource id and a null colour.
            if (drawable != null) {
                progressIcon.setImageDrawable(drawable);
            }
        }

        /**
         * 设置Action的进度指示文本
         *
         * @param textResId 进度指示文本
         */
        public void setProgressText(int textResId) {
            if (textResId != 0) {
                progressIcon.setText(textResId);
            }
        }

        /**
         * 设置Action的进度指示文本颜色
         *
         * @param color 进度指示文本颜色
         */
        public void setProgressTextColor(ColorStateList color) {
            if (color != null) {
                progressIcon.setTextColor(color);
            }
        }

        /**
         * The shared rotation starts only if the indicator was not already VISIBLE. Icon and text
         * become INVISIBLE rather than GONE, so the action keeps its size while it spins.
         */
        public void showProgress() {
            showView(progressIcon);
            container.setEnabled(false);
            iconView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }

        /**
         * 隐藏进度指示，显示Action内容
         */
        public void hideProgress() {
            // Reverses showProgress: the indicator goes GONE with its rotation cleared, and the
            // container follows the stored enabled flag while visible.
            hideView(progressIcon);
            // For example, an action disabled with setEnabled(false) before showProgress stays
            // unclickable after this call.
            container.setEnabled(enabled && isVisible());
            // Icon and text are both made VISIBLE here, whatever setContentType chose before.
            iconView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }

        /**
         * 设置Action的内容类型，包括ICON_TYPE和TEXT_TYPE两种。
         *
         * @param type Action的内容类型
         */
        public void setContentType(int type) {
            // The view not chosen is made INVISIBLE, not GONE, so it still takes up space inside
            // the container.
            switch (type) {
                case ICON_TYPE:
                    textView.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    break;
                default:
                    iconView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        public void setTextResource(int textId) {
            textView.setText(textId);
        }

        public void setText(CharSequence text) {
            textView.setText(text);
        }

        public void setTextColor(int color) {
            textView.setTextColor(color);
        }

        public void setIconResource(int resId) {
            iconView.setImageResource(resId);
        }

        public void setIconDrawable(Drawable drawable) {
            iconView.setImageDrawable(drawable);
        }

        public void setIconText(int textId) {
            iconView.setText(textId);
        }

        public void setIconTextColor(ColorStateList color) {
            iconView.setTextColor(color);
        }

    }

    private LinearLayout leftActionLayout;
    private LinearLayout rightActionLayout;
    private View background;
    private TextView titleView;
    private View searchInputLayout;
    private ActionBarFrameLayout header;
    private SlidingTabHost tabHost;
    /**
     * Loaded lazily by getRotateAnimation and shared by the progress indicators of every action of
     * this controller.
     */
    private Animation rotateAnimation;

    /**
     * Record which side each ActionItem was added to, in the order added; removeAction checks
     * rightActions to decide which layout to remove the view from.
     */
    private List<ActionItem> leftActions = new ArrayList<ActionItem>();
    private List<ActionItem> rightActions = new ArrayList<ActionItem>();
    private View bottomDivider;

    public SlidingTabHost getTabHost() {
        return tabHost;
    }

    /**
     * The centre area shows one of the title, the search input or the tabs: each of these three
     * methods makes its own part VISIBLE and the other two GONE.
     */
    public void showTabs() {
        titleView.setVisibility(GONE_VISIBILITY);
        searchInputLayout.setVisibility(GONE_VISIBILITY);
        tabHost.setVisibility(View.VISIBLE);
    }

    public View getSearchInputLayout() {
        return searchInputLayout;
    }

    public void showSearch() {
        titleView.setVisibility(GONE_VISIBILITY);
        searchInputLayout.setVisibility(View.VISIBLE);
        tabHost.setVisibility(GONE_VISIBILITY);
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
        searchInputLayout.setVisibility(GONE_VISIBILITY);
        tabHost.setVisibility(GONE_VISIBILITY);
    }

    // 同时隐藏或显示左右两侧的Action区域
    public void setLeftActionsHidden(boolean hidden) {
        // Hiding uses INVISIBLE, so both areas keep their space; the visibility of each ActionItem
        // inside them does not change.
        rightActionLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        leftActionLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 获取标题栏背景控件
     *
     * @return 标题栏背景控件
     */
    public View getBackground() {
        return background;
    }

    /**
     * 设置标题栏背景图
     *
     * @param drawable 标题栏背景图
     */
    public void setBackground(Drawable drawable) {
        background.setBackgroundDrawable(drawable);
    }

    /**
     * 设置标题栏背景图
     *
     * @param resId 标题栏背景图ID
     */
    public void setBackgroundResource(int resId) {
        background.setBackgroundResource(resId);
    }

    public void setBackgroundColor(int color) {
        // Wrapping the colour in a ColorDrawable replaces any drawable or resource set before.
        background.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 设置标题的字符资源
     *
     * @param resId 标题的字符资源
     */
    public void setTitleResource(int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 获取标题栏中央的标题控件
     *
     * @return 标题控件
     */
    public TextView getTitleView() {
        return titleView;
    }

    public ActionBarFrameLayout getHeader() {
        return header;
    }

    /**
     * 设置标题栏的可见性
     *
     * @param visible 标题栏是否可见
     */
    public void setHeaderVisible(boolean visible) {
        header.setVisibility(visible ? View.VISIBLE : GONE_VISIBILITY);
        header.requestLayout();
    }

    public boolean isHeaderVisible() {
        return header.getVisibility() == View.VISIBLE;
    }

    /**
     * Acts only on a VISIBLE view, stopping its rotation before making it GONE. A view that is
     * already INVISIBLE, such as the indicator right after construction, is left as it is.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(GONE_VISIBILITY);
        }
    }

    /**
     * The animation is attached only when the view is not yet VISIBLE, so calling showProgress
     * again does not restart it.
     */
    private void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setAnimation(getRotateAnimation());
            view.setVisibility(View.VISIBLE);
        }
    }

    private Animation getRotateAnimation() {
        // Loaded on first use through the header's context.
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.unlimited_rotate);
        }
        return rotateAnimation;
    }

    // 标题栏所属的View必须包含标题栏布局，才允许使用本类绑定
    private ActionBarController(ActionBarFrameLayout headerLayout) {
        // Each part is looked up once here; later methods use these fields without null checks, so
        // the header layout must contain every id.
        header = headerLayout;
        bottomDivider = header.findViewById(R.id.view_bottom_divider);
        leftActionLayout = (LinearLayout) header.findViewById(R.id.layout_left_action);
        rightActionLayout = (LinearLayout) header.findViewById(R.id.layout_right_action);
        background = header.findViewById(R.id.view_action_bar_background);
        titleView = (TextView) header.findViewById(R.id.tv_title);
        searchInputLayout = header.findViewById(R.id.search_input_layout);
        tabHost = (SlidingTabHost) header.findViewById(R.id.sliding_pager_title);
        // The centre area starts out showing the title.
        showTitle();
    }

    private Context getContext() {
        return header.getContext();
    }

    /**
     * 绑定带有标题栏的View，并返回标题栏控制器
     *
     * @param view 待绑定的View
     * @return 待绑定View的标题栏控制器
     */
    public static ActionBarController attach(View view) {
        ActionBarFrameLayout headerLayout;
        // Accepts either the header itself or any view that contains it under
        // view_switcher_standard_dialog_header. A missing header fails at once with
        // IllegalArgumentException. Each call builds a new controller with empty action lists,
        // even for a header that was attached before.
        if (view instanceof ActionBarFrameLayout) {
            headerLayout = (ActionBarFrameLayout) view;
        } else {
            headerLayout = (ActionBarFrameLayout)view.findViewById(R.id.view_switcher_standard_dialog_header);
        }
        if (headerLayout == null) {
            throw new IllegalArgumentException("there's no dialog header layout in this view");
        }
        return new ActionBarController(headerLayout);
    }

    /**
     * 在标题栏右侧添加一个仅包括图片的Action
     *
     * @param drawableResId 图片控件的图片资源
     * @return 新添加的Action
     */
    public ActionItem addRightAction(int drawableResId) {
        // Resolves the resource through the header's context, then delegates to the Drawable
        // overload with no content description.
        return addRightAction(getContext().getResources().getDrawable(drawableResId));
    }

    /**
     * 在标题栏右侧添加一个仅包括图片的Action
     *
     * @param drawable 图片控件的图片
     * @return 新添加的Action
     */
    public ActionItem addRightAction(Drawable drawable) {
        return addRightAction(drawable, null);
    }

    /**
     * 在标题栏右侧添加一个仅用图片表示的Action<br>
     *
     * @param drawable           图片控件的图片
     * @param contentDescription 图片控件的描述
     * @return 新添加的Action
     */
    public ActionItem addRightAction(Drawable drawable, String contentDescription) {
        // A non-null content description is set on the icon view before the icon is shown.
        ActionItem action = createRightAction(contentDescription);
        action.setContentType(ActionItem.ICON_TYPE);
        action.setIconDrawable(drawable);
        return action;
    }

    /**
     * 在标题栏右侧添加一个仅用文字表示的Action
     *
     * @param textResId 文字控件的字符资源
     * @return 新添加的Action
     */
    public ActionItem addRightTextAction(int textResId) {
        // Text actions pass no content description, so none is set.
        ActionItem action = createRightAction(null);
        action.setContentType(ActionItem.TEXT_TYPE);
        action.setTextResource(textResId);
        return action;
    }


    /**
     * 在标题栏左侧添加一个仅包括图片的Action
     *
     * @param drawableResId 图片控件的图片资源
     * @return 新添加的Action
     */
    public ActionItem addLeftAction(int drawableResId) {
        // Mirror of the right-side overloads, using the left layout and list.
        return addLeftAction(getContext().getResources().getDrawable(drawableResId));
    }

    /**
     * 在标题栏左侧添加一个仅包括图片的Action
     *
     * @param drawable 图片控件的图片
     * @return 新添加的Action
     */
    public ActionItem addLeftAction(Drawable drawable) {
        return addLeftAction(drawable, null);
    }

    /**
     * 在标题栏左侧添加一个仅用图片表示的Action<br>
     *
     * @param drawable           图片控件的图片
     * @param contentDescription 图片控件的描述
     * @return 新添加的Action
     */
    public ActionItem addLeftAction(Drawable drawable, String contentDescription) {
        ActionItem action = createLeftAction(contentDescription);
        action.setContentType(ActionItem.ICON_TYPE);
        action.setIconDrawable(drawable);
        return action;
    }

    /**
     * 在标题栏左侧添加一个仅用文字表示的Action
     *
     * @param textResId 文字控件的字符资源
     * @return 新添加的Action
     */
    public ActionItem addLeftTextAction(int textResId) {
        ActionItem action = createLeftAction(null);
        action.setContentType(ActionItem.TEXT_TYPE);
        action.setTextResource(textResId);
        return action;
    }

    /**
     * 从标题栏中删除Action若该Action不在标题栏中，则本操作会被忽略
     *
     * @param action 待删除的Action
     */
    public void removeAction(ActionItem action) {
        // The right side is checked first; anything not in rightActions is removed from the left
        // list and layout. An action on neither side changes nothing, because both removals then
        // have nothing to remove.
        if (rightActions.contains(action)) {
            rightActions.remove(action);
            rightActionLayout.removeView(action.view);
        } else {
            leftActions.remove(action);
            leftActionLayout.removeView(action.view);
        }
    }

    /**
     * 设置标题栏底部的分隔线是否显示
     *
     * @param visible 是否显示标题栏底部的分隔线
     */
    public void setBottomDividerVisible(boolean visible) {
        bottomDivider.setVisibility(visible ? View.VISIBLE : GONE_VISIBILITY);
    }

    public View getDividerView() {
        return bottomDivider;
    }

    private ActionItem createRightAction(String contentDescription) {
        // Inflating with the parent but attachToRoot false gives the view layout params that fit
        // the parent. addView then appends it after the existing actions, so the on-screen order
        // matches the list order.
        View actionLayout = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_action, rightActionLayout, false);
        ActionItem action = new ActionItem(actionLayout);
        if (contentDescription != null) {
            actionLayout.findViewById(R.id.image_variable).setContentDescription(contentDescription);
        }
        rightActionLayout.addView(actionLayout);
        rightActions.add(action);
        return action;
    }

    private ActionItem createLeftAction(String contentDescription) {
        // Same steps as createRightAction, targeting the left layout and list.
        View actionLayout = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_action, leftActionLayout, false);
        ActionItem action = new ActionItem(actionLayout);
        if (contentDescription != null) {
            actionLayout.findViewById(R.id.image_variable).setContentDescription(contentDescription);
        }
        leftActionLayout.addView(actionLayout);
        leftActions.add(action);
        return action;
    }
}
