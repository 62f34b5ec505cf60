/*
 * Builds one card of setting rows. The constructors store the items and call onCreateContent once,
 * which inflates a row for each item between dividers and keeps an ItemHolder per row. A holder
 * draws the icon, title, subtitle and trailing action from its item. Its click handler flips
 * checkable items and then calls the shared listener. Other code reaches row views by item id
 * through findHolder, or redraws a row by position through bindItem.
 */
package com.yd.android.common.base.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置项列表，用于创建并显示设置项
 */
public class SettingList extends SettingCard {

    /**
     * 30dp，设置列表项显示时复选框等图形的高度
     */
    private static final int ITEM_HEIGHT_DP = 30;
    /**
     * 48dp，设置列表项显示时复选框等图形的显示区域宽度
     */
    private static final int ITEM_WIDTH_DP = 48;

    /**
     * 设置列表项
     */
    private SettingItem[] items;
    /**
     * 列表项点击监听
     */
    private PopupItem.OnItemClickListener clickListener;
    private TextView footerView;

    /**
     * 用于缓存设置项holder对象
     */
    private List<ItemHolder> holders = new ArrayList<ItemHolder>();

    private boolean showIcon;

    private boolean showSubtitle;

    public SettingList(Context context, List<SettingItem> items) {
        super(context);
        setItems(items.toArray(new SettingItem[items.size()]));
        // Items must be set before this call, because onCreateContent reads them.
        onCreateContent();
    }

    public SettingList(Context context, SettingItem... items) {
        super(context);
        setItems(items);
        onCreateContent();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    /**
     * 设置列表项
     */
    public void setItems(SettingItem[] items) {
        // Rows are only built during construction, so a later call changes what getItems returns
        // but not the rows shown.
        this.items = items;
    }

    /**
     * 获取设置项列表
     */
    public SettingItem[] getItems() {
        return items;
    }

    /**
     * 创建分隔符视图
     */
    private View newDividerView() {
        return View.inflate(getContext(), ResourceIds.LayoutRes.page_setting_divider, null);
    }

    /**
     * 创建设置项视图
     */
    private View newItemView() {
        return View.inflate(getContext(), ResourceIds.LayoutRes.page_setting_card_item, null);
    }

    @Override
    protected void onCreateContent() {
        // With no items nothing is added, not even a divider.
        if (items == null || items.length <= 0)
            return;

        int i = 0;
        // A divider goes above each row and one more below the last, so 3 items give 4 dividers
        // and 3 rows, 7 children in all.
        for (SettingItem item : items) {
            addContent(newDividerView());

            // 创建item
            View view = newItemView();
            ItemHolder holder = new ItemHolder(view);
            // The item is kept as the view tag so findHolder can match rows by id. Holders are
            // added in item order, so a holder's index equals its position.
            holder.view.setTag(item);
            holder.bind(item, i);
            holders.add(holder);
            addContent(view);

            i++;
        }

        getContentView().addView(newDividerView());
    }

    /**
     * 更新设置项状态
     */
    public void bindItem(SettingItem item, int position) {
        // position must be a valid index into holders, since ArrayList.get throws for any other.
        // The new item is drawn, but the view tag and the click handler keep the item given at
        // creation, so id lookups and clicks still use that one.
        ItemHolder holder = holders.get(position);
        if (holder != null)
            holder.update(item);
    }

    private ItemHolder findHolder(int id) {
        // Scans rows in order: with duplicate ids the first row wins, and an unknown id gives
        // null, which each getter below returns as is.
        for (ItemHolder holder : holders) {
            SettingItem settingItem = (SettingItem) holder.view.getTag();
            int itemId = settingItem.getId();
            if (itemId == id)
                return holder;
        }
        return null;
    }

    /**
     * 根据id获取图标视图
     */
    public ImageView getIconView(int id) {
        ItemHolder holder = findHolder(id);
        return holder != null ? holder.icon : null;
    }

    /**
     * 根据id获取小红点标视图
     */
    public ImageView getNewFlagView(int id) {
        ItemHolder holder = findHolder(id);
        return holder != null ? holder.newFlag : null;
    }

    /**
     * 根据id获取action图标视图
     */
    public ImageView getActionView(int id) {
        ItemHolder holder = findHolder(id);
        return holder != null ? holder.actionView : null;
    }

    /**
     * 根据id获取列表项内容视图
     */
    public TextView getContentText(int id) {
        ItemHolder holder = findHolder(id);
        return holder != null ? holder.contentView : null;
    }

    /**
     * 根据id获取列表项标题视图
     */
    public TextView getTitleView(int id) {
        ItemHolder holder = findHolder(id);
        return holder != null ? holder.titleView : null;
    }

    /**
     * 根据id获取列表项副标题视图
     */
    public TextView getSubtitleView(int id) {
        ItemHolder holder = findHolder(id);
        return holder != null ? holder.subtitleView : null;
    }

    @Override
    public void update() {

    }

    /**
     * 设置点击监听器
     */
    /**
     * Text under the items, hidden while empty.
     */
    public void setFooterText(CharSequence text) {
        if (footerView == null) {
            // Created on the first call and appended to the card's root view after its existing
            // children; the root must be a ViewGroup for this cast to work.
            footerView = new TextView(getContext());
            ((ViewGroup) getView()).addView(footerView);
        }
        footerView.setText(text);
        footerView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setClickListener(PopupItem.OnItemClickListener clickListener) {
        // The listener is read at click time, so it can be set after the rows are built.
        this.clickListener = clickListener;
    }

    /**
     * 设置项holder对象
     */
    class ItemHolder {
        /**
         * 设置项视图
         */
        private View  view;
        /**
         * 固定图标
         */
        private ImageView icon;
        /**
         * 标题
         */
        private TextView titleView;
        /**
         * 动作图标
         */
        private ImageView actionView;
        /**
         * 文本内容
         */
        private TextView  contentView;
        /**
         * 副标题
         */
        private TextView  subtitleView;
        /**
         * 小红点标
         */
        private ImageView newFlag;

        public ItemHolder(View view) {
            // Child views are looked up once here, so later binding does not search the row again.
            this.view = view;

            // 初始化各视图
            icon = (ImageView) this.view.findViewById(ResourceIds.IdRes.label_icon);
            actionView = (ImageView) this.view.findViewById(ResourceIds.IdRes.action_view);
            contentView = (TextView) this.view.findViewById(ResourceIds.IdRes.tv_content);
            titleView = (TextView) this.view.findViewById(ResourceIds.IdRes.label_title);
            subtitleView = (TextView) this.view.findViewById(ResourceIds.IdRes.label_subtitle);
            newFlag = (ImageView) this.view.findViewById(ResourceIds.IdRes.new_flag);
        }

        /**
         * 绑定data和view
         */
        public void bind(final SettingItem item, final int position) {
            update(item);

            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果是复选项，则变更选中状态，显示选中图标
                    if (item instanceof Checkable) {
                        ((Checkable) item).setChecked(!((Checkable) item).isChecked());
                        // Redraws only the action icon after the flip above, so the listener below
                        // already sees the new state. The position passed on is the one captured
                        // when the row was built.
                        bindAction(item);
                    }

                    if (clickListener != null)
                        clickListener.onItemClick(item, position);
                }
            });

        }

        /**
         * 根据data更新 view
         */
        public void update(SettingItem item) {
            bindIcon(item);
            bindTitle(item);
            bindAction(item);
            bindSubtitle(item);

            // enabled is applied on every update, so bindItem can switch it later.
            view.setEnabled(item.isEnabled());
        }

        private void bindSubtitle(SettingItem item) {
            CharSequence subtitle = item.getSubtitle();
            subtitleView.setText(subtitle);
            // An empty or null subtitle hides the line, so rows without one take no extra height.
            subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }

        private void bindTitle(SettingItem item) {
            titleView.setText(item.getTitle());
        }

        private void bindIcon(SettingItem item) {
            Drawable icon = item.getIcon();
            // A missing icon hides the view instead of leaving an empty slot.
            this.icon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
            this.icon.setImageDrawable(icon);
        }

        private void bindAction(SettingItem item) {
            // 如果是复选项，则变更选中状态，显示选中图标
            if (item instanceof Checkable) {
                // Checkable takes precedence over icon2, so a CheckableItem with a trailing icon
                // still shows the check icon. The content text goes INVISIBLE and keeps its space,
                // and the action view is sized to 48 dp wide by 30 dp high.
                contentView.setVisibility(View.INVISIBLE);
                actionView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = actionView.getLayoutParams();
                params.height = DisplayUtils.dipToPx(ITEM_HEIGHT_DP);
                params.width = DisplayUtils.dipToPx(ITEM_WIDTH_DP);
                actionView.setLayoutParams(params);
                actionView.setImageResource(((Checkable) item).isChecked() ? ResourceIds.DrawableRes.icon_setting_checked
                        : ResourceIds.DrawableRes.icon_setting_uncheck);

            } else if (item.getIcon2() != null) {
                // This branch leaves the action view's layout size as it already is.
                contentView.setVisibility(View.INVISIBLE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setImageDrawable(item.getIcon2());
            } else {
                contentView.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.GONE);

                Object tag = item.getTag();
                // Only a CharSequence tag sets the text; otherwise the text already in the view
                // stays.
                if (tag instanceof CharSequence) {
                    contentView.setText((CharSequence) tag);
                }
            }
        }
    }
}
