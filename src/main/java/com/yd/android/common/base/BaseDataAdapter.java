/*
 * Base list adapter that turns a list of items into rows. getCount and getItem read the stored
 * list. getView calls the subclass's newView only when the list view hands over no recycled row,
 * and it always calls bindView afterwards. Subclasses supply those two hooks, and setItems swaps
 * the list and refreshes the attached list view.
 */
package com.yd.android.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yd.android.common.AppContext;

import java.util.ArrayList;

/**
 * 支持对通用对象的列表显示类
 *
 * @param <D> 数据源类型
 */
public abstract class BaseDataAdapter<D> extends BaseAdapter {
    /**
     * 数据源
     */
    protected ArrayList<D> items;
    /**
     * 数据列表标题
     */
    protected String title;
    /**
     * 当前上下文
     */
    protected Context context;
    /**
     * 用于生成新视图的创建器
     */
    protected LayoutInflater inflater;

    /**
     * 设置列表标题
     *
     * @param title 标题字符串
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public BaseDataAdapter() {
        items = null;
        title = null;

        // Uses the application-wide context from AppContext, not a caller's, so every adapter
        // inflates with that one context whichever screen shows it.
        context = AppContext.getContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 通知适配器更新数据源
     *
     * @param items 更新的数据源
     */
    public void setItems(ArrayList<D> items) {
        // Keeps the list itself, not a copy, so later edits to it show only after another
        // notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public D getItem(int position) {
        // A null list gives null here, while a position outside a non-null list makes
        // ArrayList.get throw.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(position, parent);
        }

        // bindView also runs on recycled rows, so it must reset every field it sets, or the
        // previous row's data shows through.
        bindView(position, convertView);
        return convertView;
    }

    /**
     * 创建新的视图
     *
     * @param position 索引号
     * @param parent 父视图
     * @return 新建的视图对象
     */
    protected abstract View newView(int position, ViewGroup parent);

    /**
     * 填充数据源
     *
     * @param position 索引号
     * @param view 已存在的视图
     */
    protected abstract void bindView(int position, View view);
}
