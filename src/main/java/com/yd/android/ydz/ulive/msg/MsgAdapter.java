/*
 * Adapts a bounded list of view models, keeping at most 32 and dropping the oldest first, into
 * ListView rows. Each model names a binder class, and its index in the array given to the
 * constructor becomes the row's view type. New rows come from calling that class's static
 * makeView(LayoutInflater) by reflection, and the binder is read from tag R.id.tag_view_holder and
 * bound with the item, position and extraId. If reflection fails, the row falls back to a TextView
 * showing the error.
 */
package com.yd.android.ydz.ulive.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.ulive.msg.holder.MsgBinder;
import com.yd.android.ydz.ulive.msg.vm.IViewModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一组群组视图基础
 */
public class MsgAdapter<VH extends MsgBinder<VM>, VM extends IViewModel<VH>> extends BaseAdapter {

    private static final String TAG = "MsgAdapter";

    /**
     * With 30 models, appending 5 gives a count of 35, and trimming removes 3 from index 0,
     * leaving the newest 32.
     */
    private static final int MAX_ITEMS = 32;

    /**
     * The order fixes the view-type numbers, and getViewTypeCount returns the size.
     */
    private List<Class<VH>> viewTypes = new ArrayList<>();

    private ListView listView;

    protected List<VM> models;

    /**
     * Passed unchanged to every holder.bind call.
     */
    private long extraId;

    public MsgAdapter(@SuppressWarnings("unused") Context context, ListView listView,
                      Class<VH>[] viewTypes) {
        this.listView = listView;
        this.viewTypes.addAll(Arrays.asList(viewTypes));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VM item = getModel(position);
        String errorMessage = null;
        if (convertView != null && convertView.getTag(R.id.tag_view_holder) == null) {
            // A recycled fallback row has no holder, so a new view is made instead.
            convertView = null;
        }
        if (convertView == null) {
            Class<?> clz = item.getViewModelType();
            try {
                // getDeclaredMethod looks only at the class itself, and invoke with a null target
                // needs a static method, so makeView must be declared static in that binder class.
                Method method = clz.getDeclaredMethod("makeView", LayoutInflater.class);
                convertView = (View) method.invoke(null, LayoutInflater.from(parent.getContext()));
            } catch (Throwable t) {
                t.printStackTrace();
                errorMessage = String.format("get view %s error: %s", clz.getSimpleName(), t);
                Logger.error(TAG, errorMessage);
                ToastUtils.showText(parent.getContext(), errorMessage);
            }
        }
        // The fallback TextView has no holder tag, so it is never bound and is discarded when
        // recycled.
        if (convertView == null) {
            TextView tv = new TextView(parent.getContext());
            tv.setText(errorMessage);
            convertView = tv;
        } else {
            @SuppressWarnings("unchecked")
            VH holder = (VH) convertView.getTag(R.id.tag_view_holder);
            holder.bind(item, position, extraId);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Gives the number of binder classes passed in.
        return viewTypes != null ? viewTypes.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        VM item = getModel(position);
        Class<?> viewType = item.getViewModelType();
        // 不能返回负值, 负值归为0
        int type = (viewType != null) ? viewTypes.indexOf(viewType) : 0;
        type = type >= 0 ? type : 0;
        return type;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // models stays null until data is first set, so clear does nothing then.
        if (models != null) {
            models.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 清空之前设置新数据
     */
    public void setModels(List<VM> models) {
        // clear notifies once before the refill; the first call copies the given list, so later
        // changes to the argument do not show.
        clear();
        if (models != null) {
            if (this.models == null) {
                this.models = new ArrayList<>(models);
            } else {
                this.models.addAll(models);
            }
        }
        trimToMaxSize();
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendModels(List<VM> models) {
        // The first append behaves like setModels; later appends add to the end and trim the
        // oldest.
        if (this.models == null) {
            setModels(models);
        } else {
            this.models.addAll(models);
            trimToMaxSize();
            notifyDataSetChanged();
        }
    }

    /**
     * 添加一个数据
     */
    public void addModel(VM model) {
        // The first model skips trimming because one item is below the cap.
        if (models == null) {
            models = new ArrayList<>();
            models.add(model);
        } else {
            this.models.add(model);
            trimToMaxSize();
        }
        notifyDataSetChanged();
        // Scrolls to the newest row after each add.
        listView.setSelection(models.size() - 1);
    }

    private void trimToMaxSize() {
        // The loop removes exactly count minus MAX_ITEMS items from the head.
        int count = getCount();
        if (count > MAX_ITEMS) {
            for (int i = count - MAX_ITEMS; i > 0; i--) {
                models.remove(0);
            }
        }
    }

    /**
     * 移除单个数据
     */
    public void removeModel(VM model) {
        if (models != null) {
            // Removes the first element equal to the model, and only notifies if no element is
            // found.
            models.remove(model);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取模型列表
     */
    public List<VM> getModels() {
        // Returns the held list itself, so outside changes skip both trimming and notification.
        return models;
    }

    /**
     * 根据指定的位置获取数据
     */
    public VM getModel(int position) {
        // Throws when no models have been set or the position is out of range.
        return models.get(position);
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every id shifts when the oldest rows are trimmed.
        return position;
    }

    /**
     * 设置全局id
     */
    public void setExtraId(long extraId) {
        this.extraId = extraId;
    }

}
