package com.yd.android.ydz.view;

import com.yd.android.ydz.framework.cloudapi.result.FindInfoResult;

/**
 * 发现内容数据
 */

public interface FindInfoView extends CommentView {
    /**
     * 更新发现内容数据
     */
    void updateFindInfo(FindInfoResult baseResult);


}
