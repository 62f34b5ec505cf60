/*
 * Adds view access and an attachment check to the lifecycle callbacks it inherits.
 */
package com.yd.android.ydz.framework.presenter;

import com.yd.android.ydz.framework.base.Lifecycle;

public interface Presenter <V extends BaseView> extends Lifecycle {

    /**
     * 判断View是否被销毁，避免无谓的数据刷新
     */
    boolean isViewAttached();

    V getView();

}
