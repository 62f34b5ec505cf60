/*
 * Shows the user's withdrawal records as a paged list driven by the base class. For each page the
 * base class requests, onReloadData calls the list API and passes the result to
 * updateDataListWithResult. No cached data is supplied. Tapping a row opens WithdrawDetailFragment
 * with that record's id. When no records exist, the empty view shows an image and a hint; after
 * the last page, the footer shows the total count.
 */
package com.yd.android.ydz.fragment.proceeds;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.DataFetcher.ResultCallback;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.withdraw.ProceedsAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.ProceedsApi;
import com.yd.android.ydz.framework.cloudapi.data.ProceedsInfo;
import com.yd.android.ydz.framework.cloudapi.result.ProceedsInfoListResult;

import java.util.List;

public class WithdrawListFragment extends PagingListWithActionbarFragment<ProceedsInfo>{
    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("提现记录");
    }

    @Override
    protected void onListItemClick(int position, long id, ProceedsInfo data, View view) {
        // Only the record id is passed on; the detail screen fetches the full record itself.
        Navigator.openFragmentWithId(new WithdrawDetailFragment(),data.getId());
    }

    @Override
    protected String lastPageFooterText(int totalCnt) {
        // For example, a totalCnt of 12 gives "共12条提现记录".
        return  String.format("共%d条提现记录",totalCnt);
    }

    @Override
    protected DataListAdapter<ProceedsInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setFooterDividersEnabled(true);
        return new ProceedsAdapter(context);
    }

    @Override
    protected void configNoDataView(ImageView icon, TextView hint) {
        super.configNoDataView(icon, hint);
        icon.setImageResource(R.drawable.img_no_data_search);
        hint.setText("暂时还没有提现记录~");
    }

    @Override
    protected List<ProceedsInfo> onReloadCacheData() {
        // Returning null offers no cached list, so records come only from onReloadData.
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.subscribeTo((Fragment) this, ProceedsApi.listProceeds(page), new ResultCallback<ProceedsInfoListResult>() {
            @Override
            public void onResult(ProceedsInfoListResult data) {
                updateDataListWithResult(data);
            }
        });
    }

}
