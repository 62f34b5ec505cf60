/*
 * Paged list of hot trend tags under an action bar titled with the hot_tag string. Each page is
 * requested from TrendApi.hotTagTrends by page index and delivered back through
 * HotTrendTagListCallback. Rows are drawn by HotTagTrendAdapter, and item clicks are turned off.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.HotTagTrend;

import java.util.List;

/**热门动态标签列表页面*/
public class HotTrendTagListFragment
        extends PagingListWithActionbarFragment<HotTagTrend> {
    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        //标题
        setTitle(R.string.hot_tag);
    }

    @Override
    protected boolean needItemClickEvent() {
        //不监听列表点击事件
        return false;
    }

    /**
     * Left empty because needItemClickEvent returns false.
     */
    @Override
    protected void onListItemClick(int position, long id, HotTagTrend item, View v) {
    }

    /**
     * 填写自定义的底部文本
     */
    @Override
    protected String lastPageFooterText(int onePageSize) {
        // The count passed in fills the %d of the footer text.
        return String.format("共%d个热门标签", onePageSize);
    }

    /**
     * 创建用于展示数据的ListAdapter
     */
    @Override
    protected DataListAdapter<HotTagTrend> onCreateAdapter(DragUpdateListView listView,
                                                           Context context) {
        listView.setDivider(null);
        // The built-in divider is removed and then given a 6dp height, which leaves a 6dp gap
        // between tag rows.
        listView.setDividerHeight(DisplayUtils.dipToPx(6));
        return new HotTagTrendAdapter(context);
    }

    /**
     * 不使用缓存数据
     */
    @Override
    protected List<HotTagTrend> onReloadCacheData() {
        return null;
    }

    /**
     * 获取在线数据事件，分页加载
     */
    @Override
    protected void onReloadData(int pageIndex) {
        // The page index goes straight to the request, and HotTrendTagListCallback delivers the
        // results back to this fragment.
        DataFetcher.fetchInto(this, TrendApi.hotTagTrends(pageIndex), HotTrendTagListCallback.create(this));
    }
}
