/*
 * Base fragment for a paged, pull-to-refresh list. onCreateContentView builds the
 * DragUpdateListView with optional header, footer and status footer, the subclass adapter, and the
 * click, scroll and refresh listeners. Every load goes through prepareReloadData, which sets
 * mLoading and calls the subclass's onReloadData with a page number. The subclass hands the answer
 * back through updateDataListWithResult or updateDataList, which replaces the first page or
 * appends later ones, updates the Pager, footer and state view, and clears mLoading. Scrolling to
 * the bottom asks for the next page only while no load is running, more pages remain and no
 * later-page error is pending.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.request.PageExtra;
import com.yd.android.common.request.PageListResult;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.DataListFooterView;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.framework.image.Pager;
import com.yd.android.ydz.error.ActivityHelper;

import java.util.List;

/**
 * 带分页（下拉刷新、滑动加载）的ListView Fragment基类
 */
public abstract class PagerListFragment<T> extends StateViewFragment {

    private static final String TAG = "PagerListFragment";

    /**
     * 可下拉刷新的列表
     */
    private DragUpdateListView mListView;
    /**
     * 封装了的ListView适配器，子类需要在方法{@link #onCreateAdapter(com.yd.android.common.widget.list.DragUpdateListView, android.content.Context)}中创建实例
     */
    private BaseListAdapter<T> mAdapter;
    /**
     * 自动分页辅助类
     */
    private Pager mPager = new Pager();

    /**
     * 正在加载数据
     */
    private boolean mLoading = true;

    /**
     * 是否是非首页时发生的错误
     */
    private boolean mErrorFromSecondPage = false;
    /**
     * 底部View,用来显示“加载中”、“加载失败”、“没有更多数据”
     */
    private DataListFooterView mFooterView;

    /**
     * ListView列表项点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the raw row position, which counts header rows, into an adapter data index;
            // rows that map to a negative index are ignored.
            int index = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position,
                    mAdapter.getCount());
            if (index >= 0) {
                T t = mAdapter.getItem(index);
                onListItemClick(index, id, t, view);
            }
        }
    };

    /**
     * ListView长按动作事件(如弹出菜单)
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Same mapping as item clicks; rows without a data index return false, so the long
            // press is not consumed.
            int index = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position,
                    mAdapter.getCount());
            if (index >= 0) {
                return onListItemLongClick(index, id, mAdapter.getItem(index), view);
            }else {
                return false;
            }
        }
    };

    /**
     * These switches are read once in onCreateContentView, so overrides must not depend on state
     * set later.
     */
    protected boolean needItemClickEvent() {
        return true;
    }

    protected boolean needItemLongClickEvent() {
        return false;
    }

    /**
     * By default the long press is not consumed; it is called only when needItemLongClickEvent
     * returns true.
     */
    protected boolean onListItemLongClick(int index, long id, T t, View view) {
        return false;
    }

    /**
     * 创建ListView头部
     */
    protected View onCreateHeaderView(LayoutInflater inflater, ListView parent) {
        return null;
    }

    /**
     * 创建ListView尾部
     */
    protected View onCreateFooterView(LayoutInflater inflater, ListView parent) {
        return null;
    }

    /**
     * 返回ListView布局
     */
    protected int listViewLayoutId() {
        return R.layout.normal_listview;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The layout from listViewLayoutId must contain a DragUpdateListView with id listview;
        // onContentViewInflated sees the view before the list is looked up.
        View view = inflater.inflate(listViewLayoutId(), container, false);
        onContentViewInflated(view);
        mListView = (DragUpdateListView)view.findViewById(R.id.listview);

        View headerView = onCreateHeaderView(inflater, mListView);
        if (headerView != null) {
            // The header is added as non-selectable, with the ListView itself passed as its row
            // data.
            mListView.addHeaderView(headerView, mListView, false);
        }

        View footerView = onCreateFooterView(inflater, mListView);
        if (footerView != null) {
            // A subclass footer is added first, so it sits above the status footer.
            mListView.addFooterView(footerView, null, false);
        }
        // When needNumberFooterView returns false, mFooterView stays null and every footer helper
        // below does nothing.
        if (needNumberFooterView()) {
            mFooterView = new DataListFooterView(getActivity());
            mListView.addFooterView(mFooterView, null, false);
        }

        // Headers and footers are added before setAdapter, which older Android ListView versions
        // require.
        mAdapter = onCreateAdapter(mListView, inflater.getContext());
        mListView.setAdapter(mAdapter);

        if (needItemClickEvent()) {
            mListView.setOnItemClickListener(mOnItemClickListener);
        }
        if (needItemLongClickEvent()) {
            mListView.setOnItemLongClickListener(mOnItemLongClickListener);
        }

        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnStartRefreshListener(this::onStartRefresh);
        return view;
    }

    final void onStartRefresh() {
        // Without network the pull gesture is cancelled at once with a toast; otherwise paging
        // restarts from page 1 with a new Pager.
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showTextRes(getActivity(), R.string.network_unavailable);
            mListView.stopRefresh();
        }else {
            mPager = new Pager();
            prepareReloadData(1);
        }
    }

    /**
     * Lets subclasses end the pull indicator for loads that do not finish in updateDataList.
     */
    protected void stopListViewRefresh() {
        mListView.stopRefresh();
    }

    protected void onContentViewInflated(View contentView) {}

    /**
     * ListView的OnScrollListener,自动翻页逻辑在这里处理
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // mLoading starts true, so scrolling requests nothing before the first load completes.
            boolean do_load = ListViewUtils.isScrollToBottom(firstVisibleItem, visibleItemCount, totalItemCount);
            if (do_load && !mLoading) {
                // Checked in order: with no more pages the last-page text is shown, a pending
                // later-page error re-shows the error footer instead of retrying, and otherwise
                // the next page is requested under the loading footer.
                if (!mPager.hasMore()) {
                    showLastPageFooterText();
                }else if (mErrorFromSecondPage) {
                    showNotFirstPageError();
                }else {
                    showFooterLoadingAnim();
                    prepareReloadData(mPager.getNextPage());
                    Logger.log(TAG, "onScroll listview reloadData page=%d",
                            mPager.getCurrentPage());
                }
            }
        }
    };

    private void showLastPageFooterText() {
        if (mFooterView != null) {
            // The subclass text is chosen from the data count, which excludes header and footer
            // rows.
            mFooterView.showText(lastPageFooterText(getRealCount()));
        }
    }

    protected boolean needAutoSateView() {
        return true;
    }

    @Override
    protected final void onStateViewRetryRequested() {
        // Retry from the state view shows LOADING and asks again for page 1.
        setStateViewState(StateView.ViewState.LOADING);
        prepareReloadData(1);
    }

    protected boolean enterAutoLoading() {
        return true;
    }

    @Override
    protected final StateView.ViewState originalState() {
        // With auto loading the page starts in LOADING, otherwise in SUCCESS.
        return enterAutoLoading() ? StateView.ViewState.LOADING : StateView.ViewState.SUCCESS;
    }

    /**
     * 请求数据
     * @param page 要加载的页码
     */
    private void prepareReloadData(int page) {
        // mLoading is set before the subclass call, so even a result delivered synchronously
        // inside onReloadData still clears it in updateDataList.
        mLoading = true;
        onReloadData(page);
    }

    public void clearAndReloadData() {
        if (mAdapter != null) {
            // Clears the rows, then follows reloadData; both do nothing before the adapter exists.
            mAdapter.clear();
            reloadData();
        }
    }

    public void reloadData() {
        if (mAdapter != null) {
            if (needAutoSateView()) {
                setStateViewState(StateView.ViewState.LOADING);
            }
            // A new Pager discards the paging state before page 1 is requested.
            mPager = new Pager();
            prepareReloadData(1);
        }
    }

    public void removeData(T t) {
        if (mAdapter != null) {
            if (t != null) {
                mAdapter.remove(t);
            }
        }
    }

    protected boolean needNumberFooterView() {
        return true;
    }

    protected boolean isStartPage() {
        return mPager.isFirstPage();
    }

    /**
     * 更新网络列表数据
     */
    public void updateDataListWithResult(PageListResult result) {
        // A null result is handled as code 0, which is a failed load.
        if (result == null) {
            updateDataList(0, null, null);
        }else {
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
            // Code 2 is also passed to ActivityHelper.handleBaseResult after the list is updated.
            if (result.getCode() == 2) {
                ActivityHelper.handleBaseResult(getActivity(), result);
            }
        }
    }

    /**
     * 更新列表数据
     * @param code 结果码，1表示成功
     * @param dataList 本页数据
     * @param pageExtra 分页信息
     */
    protected void updateDataList(int code, List<T> dataList, PageExtra pageExtra) {
        // Results that arrive after the fragment is detached are dropped, leaving mLoading and the
        // refresh indicator as they were.
        if (!isAdded()) {
            return;
        }
        // Any code other than 1 is an error, handled by whether the first page is current.
        if (code != 1) {
            onLoadNextPageError();
        }else if (dataList == null || dataList.size() == 0) {
            // An empty first page clears the list and shows NO_DATA; the last-page text appears
            // when at most one page is known.
            if (mPager.isFirstPage()) {
                updateListData(null);
                if (mPager.getPageCount() <= 1) {
                    showLastPageFooterText();
                }
            }else {
                // 非首页为空：保留已加载数据，结束分页
                mPager.setPageCount(mPager.getCurrentPage());
                showLastPageFooterText();
            }
            mErrorFromSecondPage = false;
        }else {
            // A missing pageExtra counts as one page. Example: a first page with pageCount 3
            // replaces the rows and leaves the footer for scrolling, while pageCount 1 shows the
            // last-page text at once.
            int page = pageExtra != null ? pageExtra.getPageCount() : 1;
            mPager.setPageCount(page);
            if (mPager.isFirstPage()) {
                // 当前首页的数据
                updateListData(dataList);
                if (mPager.getPageCount() <= 1) {
                    showLastPageFooterText();
                }
            }else {
                // 第二页或第N页数据
                mPager.moveToNextPage();
                // Later pages are appended after the Pager moves forward, and the footer is hidden
                // until the next bottom scroll sets it again.
                appendListData(dataList);
                if (mFooterView != null) {
                    // 不显示“滑动加载中”字样
                    mFooterView.hide();
                }
            }
            mErrorFromSecondPage = false;
        }
        // Every handled result ends the pull refresh and allows the next scroll load.
        mListView.stopRefresh();
        mLoading = false;
    }

    protected void appendListData(List<T> dataList) {
        // A null or empty page leaves the adapter untouched.
        if (dataList != null && dataList.size() > 0) {
            mAdapter.addData(dataList);
        }
    }

    private void updateListData(List<T> dataList) {
        int count = dataList != null ? dataList.size() : 0;
        // Replaces all rows; with auto state view the screen becomes SUCCESS or NO_DATA depending
        // on whether rows exist.
        if (count > 0) {
            mAdapter.setData(dataList);
            if (needAutoSateView()) {
                setStateViewState(StateView.ViewState.SUCCESS);
            }
        }else {
            mAdapter.setData(null);
            if (needAutoSateView()) {
                setStateViewState(StateView.ViewState.NO_DATA);
            }
        }
    }

    protected DragUpdateListView getListView() {
        return mListView;
    }

    private void onLoadNextPageError() {
        // A first-page failure shows FAILED in the state view; a later-page failure sets
        // mErrorFromSecondPage, which blocks scroll loading until the footer is tapped.
        if (mPager.isFirstPage()) {
            mErrorFromSecondPage = false;
            if (needAutoSateView()) {
                setStateViewState(StateView.ViewState.FAILED);
            }
        }else {
            mErrorFromSecondPage = true;
            showNotFirstPageError();
        }
    }

    private void showFooterLoadingAnim() {
        if (mFooterView != null) {
            mFooterView.showLoading();
        }
    }

    private void showNotFirstPageError() {
        if (mFooterView != null) {
            mFooterView.showError();
            // Each error replaces the footer's listener; tapping retries the next page, and
            // mErrorFromSecondPage is cleared only when a later result succeeds.
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFooterLoadingAnim();
                    prepareReloadData(mPager.getNextPage());
                }
            });
        }
    }

    /**
     * 获取列表最后一页底部显示的文字：列表为空时；全部数据列完时；全部数据为一页
     */
    protected abstract String lastPageFooterText(int dataSize);

    /**
     * 创建列表适配器
     */
    protected abstract BaseListAdapter<T> onCreateAdapter(DragUpdateListView listView,
                                                          Context context);

    /**
     * 点击列表项时回调
     */
    protected abstract void onListItemClick(int position, long itemId, T item, View view);

    /**
     * 重新加载网络数据
     * @param startPage 要加载的页码
     */
    protected abstract void onReloadData(int startPage);

    /**
     * 重新加载本地缓存数据
     */
    protected abstract List<T> onReloadCacheData();

    /**
     * 清空列表数据，并可将StateView设为Loading状态
     */
    protected void clearData(boolean setStaeviewLoading) {
        // Requires onCreateContentView to have created the adapter, since mAdapter is used without
        // a null check.
        mAdapter.setData(null);
        if (setStaeviewLoading) {
            setStateViewState(StateView.ViewState.LOADING);
        }
    }

    /**
     * 加载完成回调(自动加载缓存数据)
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Only with auto loading: a non-empty cache is shown at once as SUCCESS, and page 1 is
        // requested from the network either way.
        if (enterAutoLoading()) {
            List<T> data = onReloadCacheData();
            if (data != null && !data.isEmpty()) {
                mAdapter.setData(data);
                setStateViewState(StateView.ViewState.SUCCESS);
            }
            // 重新加载网络数据
            prepareReloadData(1);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private int getCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    public int getRealCount() {
        // Counts data items only, without header or footer rows; this is the count used for the
        // last-page footer text.
        return mAdapter != null ? mAdapter.getDataCount() : 0;
    }

    public T getFirstItem() {
        // Null when the adapter is missing or holds no data.
        return mAdapter != null && mAdapter.getDataCount() > 0 ? mAdapter.getItem(0) : null;
    }

    public List<T> getAllData() {
        // Null before the adapter exists.
        return mAdapter != null ? mAdapter.getDataList() : null;
    }
}
