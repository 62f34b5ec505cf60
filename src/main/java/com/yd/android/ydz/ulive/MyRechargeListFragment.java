/*
 * Lists the user's recharge records page by page under a paging base fragment. onReloadData
 * requests the page starting at the given offset from PaymentApi, and RechargeListAction takes the
 * result. The fragment supplies no cached rows and turns off item clicks. It sets a footer that
 * shows the total count and an empty-state icon and text.
 */
package com.yd.android.ydz.ulive;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.RechargeRecordAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.RechargeIntro;

import java.util.List;

/**
 * 描述：充值记录列表
 */

public class MyRechargeListFragment extends PagingListWithActionbarFragment<RechargeIntro> {

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("充值记录");
    }

    @Override
    protected boolean needItemClickEvent() {
        // Item clicks are turned off, and onListItemClick below does nothing.
        return false;
    }

    @Override
    protected void onListItemClick(int position, long rowId, RechargeIntro rowData, View view) {

    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // E.g. a total of 12 gives "共12条记录".
        return String.format("共%d条记录", totalCount);
    }

    @Override
    protected DataListAdapter<RechargeIntro> onCreateAdapter(DragUpdateListView listView, Context context) {
        return new RechargeRecordAdapter(context);
    }

    @Override
    protected List<RechargeIntro> onReloadCacheData() {
        // No cached rows are supplied for this list.
        return null;
    }

    @Override
    protected void onReloadData(int offset) {
        // offset goes straight into the request, and RechargeListAction receives the result page.
        DataFetcher.subscribeTo((Fragment) this,
                PaymentApi.loadMyRechargeList(offset),
                RechargeListAction.create(this));
    }

    @Override
    protected void configNoDataView(ImageView ivIcon, TextView tvDescription) {
        super.configNoDataView(ivIcon, tvDescription);
        ivIcon.setImageResource(R.drawable.img_no_data_recharge_record);
        tvDescription.setText("暂时还没有充值记录~");
    }
}
