/*
 * View contract for list screens: it receives a loaded list with a page number or a failure, and
 * it looks up, updates and removes items by vo id.
 */
package com.yd.android.ydz.framework.presenter;

import android.content.Context;

import com.yd.android.ydz.framework.base.BaseActivity;

import java.util.List;

import com.yd.android.ydz.multitype.model.ListItemVo;

public interface ListDataView extends BaseView {

    Context getBaseContext();

    BaseActivity getBaseActivity();

    void handleLoadDataSuccess(List<?> result, int nextpage);

    void handleLoadDataFailed();

    ListItemVo getItemDataByVoId(String voId);

    void handleVoUpdated(ListItemVo vo);

    void handleVoRemoved(ListItemVo vo);
}
