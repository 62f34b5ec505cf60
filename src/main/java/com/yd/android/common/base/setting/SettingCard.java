/*
 * Card that inflates the setting card layout and finds its title view and content container.
 * Subclasses fill the container through addContent in onCreateContent and refresh it in update.
 * This class never calls onCreateContent itself, so each subclass must call it, as SettingList
 * does in its constructors.
 */
package com.yd.android.common.base.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;

/**
 * 设置页面的卡片基类，装饰用于容纳设置项的容器
 */
public abstract class SettingCard {

    /**
     * 上下文
     */
    private Context         context;
    /**
     * 用于容纳设置项的容器
     */
    private ViewGroup       contentView;
    /**
     * 卡片布局
     */
    private View            view;
    /**
     * 卡片标题
     */
    private TextView titleView;

    public SettingCard(Context context) {
        this.context = context;
        // Inflated without a parent, so the caller of getView must add the returned view to a
        // container.
        view = View.inflate(context, ResourceIds.LayoutRes.page_setting_card, null);

        titleView = (TextView) view.findViewById(ResourceIds.IdRes.card_title);
        contentView = (ViewGroup) view.findViewById(ResourceIds.IdRes.card_content);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 设置标题文本（当前不生效）
     */
    public void setTitle(CharSequence title) {
    }

    /**
     * 设置标题文显示
     */
    public void setTitleVisible(boolean visible) {
        // GONE also removes the title's space, unlike INVISIBLE.
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题文本资源（当前不生效）
     */
    public void setTitleRes(int titleRes) {
    }

    /**
     * 获取卡片的显示布局
     */
    public View getView() {
        return view;
    }

    /**
     * 当卡片实例化后，会被回调用来创建设置项
     */
    protected abstract void onCreateContent();

    /**
     * 卡片数据改变时，可调用此方法更新数据
     */
    public abstract void update();

    protected ViewGroup getContentView() {
        return contentView;
    }

    protected void addContent(View view) {
        contentView.addView(view);
    }

    protected void addContent(View view, ViewGroup.LayoutParams layoutParams) {
        contentView.addView(view, layoutParams);
    }
}
