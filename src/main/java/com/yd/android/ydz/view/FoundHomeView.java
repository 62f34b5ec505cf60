package com.yd.android.ydz.view;

import com.yd.android.common.request.RequestExtra;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;

import java.util.List;

/**
 * View : 发现页
 */
public interface FoundHomeView extends DataListView<Object> {

    /**
     * 更新Banner列表
     */
    void updateBannerList(List<FoundHomeDataItem> bannerList);

    /**
     * 更新组合数据列表
     */
    void updateComposeDataList(int lastCategoryId, List<Object> dataList, RequestExtra mRequestExtra);
}
