package com.yd.android.ydz.ulive.msg.vm;

import com.yd.android.ydz.ulive.msg.holder.MsgBinder;

/**
 * 代表List行ViewModel
 */
public interface IViewModel<T extends MsgBinder> {
    /**
     * 关联ViewHolder类型
     */
    Class<T> getViewModelType();
}
