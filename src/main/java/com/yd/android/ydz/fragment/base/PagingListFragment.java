/*
 * Base fragment for a paged list shown inside a state view. It loads page 1 on entry, on
 * pull-to-refresh or on retry, and loads later pages when the list is scrolled near its end.
 * Subclasses supply the adapter, the item click handling and onReloadData, which starts a request
 * for a page and must report back through updateDataList or updateDataListWithResult. Only that
 * callback clears mLoading and stops the refresh indicator, so a request that never reports back
 * blocks all further scroll loading. The Pager tracks page position and count, and the number
 * footer shows loading, error or end-of-list text.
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
import android.widget.TextView;

import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.DataListFooterView;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.image.Pager;

import java.util.List;

/**
 * 自动加载及下拉刷新的分页列表Fragment
 *
 */
public abstract class PagingListFragment<T> extends StateViewFragment {
    private static final String TAG = "PagingListFragment";

    /**
     * Replaced with a new instance whenever loading restarts from page 1 (refresh, reloadData,
     * clearData), so page position and page count reset together.
     */
    private Pager mPager = new Pager();

    private DataListAdapter<T> mAdapter;

    private DragUpdateListView mListView;

    private DataListFooterView mFooterView;

    /**
     * Starts true, so scrolling cannot request a page before the first result arrives. It is set
     * before every request and cleared only in updateDataList, so if enterAutoLoading returns
     * false it stays true until some result is delivered.
     */
    private boolean mLoading = true;

    /**
     * Set when a page after the first fails. While it is set, reaching the list end shows the
     * footer error again instead of sending a new request, and the user retries by tapping the
     * footer.
     */
    private boolean mErrorFromSecondPage = false;

    protected boolean needItemClickEvent() {
        return true;
    }

    protected boolean needItemLongClickEvent() {
        return false;
    }

    protected boolean onListItemLongClick(int position, long id, T item, View view) {
        return false;
    }

    protected View onCreateHeaderView(LayoutInflater inflater, ListView parent) {
        return null;
    }

    protected View onCreateFooterView(LayoutInflater inflater, ListView parent) {
        return null;
    }

    protected abstract DataListAdapter<T> onCreateAdapter(DragUpdateListView parent, Context ctx);

    protected abstract void onListItemClick(int position, long id, T item, View view);

    protected int listViewLayoutId() {
        return R.layout.normal_listview;
    }

    protected void onContentViewInflated(View contentView) {
        // 子类可以选择实现
    }

    protected boolean needNumberFooterView() {
        return true;
    }

    @Override
    protected final View onCreateContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The layout is handed to onContentViewInflated before the list is looked up, so a
        // subclass layout must still hold a DragUpdateListView with id listview.
        View view = inflater.inflate(listViewLayoutId(), container, false);

        onContentViewInflated(view);

        mListView = (DragUpdateListView) view.findViewById(R.id.listview);

        View headerView = onCreateHeaderView(inflater, mListView);
        if (headerView != null) {
            // The header is not selectable, and the list view itself is passed as its data object.
            mListView.addHeaderView(headerView, mListView, false);
        }

        View footerView = onCreateFooterView(inflater, mListView);
        if (footerView != null) {
            mListView.addFooterView(footerView, null, false);
        }

        // Added after any subclass footer, so the loading, error and end-of-list footer sits at
        // the very bottom.
        if (needNumberFooterView()) {
            mFooterView = new DataListFooterView(getActivity());
            mListView.addFooterView(mFooterView, null, false);
        }

        // The adapter is set only after all headers and footers are added, the order ListView
        // requires on older platform versions.
        mAdapter = onCreateAdapter(mListView, inflater.getContext());
        mListView.setAdapter(mAdapter);
        if (needItemClickEvent()) {
            mListView.setOnItemClickListener(mOnItemClickListener);
        }

        if (needItemLongClickEvent()) {
            mListView.setOnItemLongClickListener(mOnItemLongClickListener);
        }

        mListView.addOnScrollListener(mOnScrollListener);

        mListView.setOnStartRefreshListener(this::onStartRefresh);

        return view;
    }

    /**
     * Pull-to-refresh entry. Without a network no request is sent, so the indicator must be
     * stopped here or it would keep spinning. Items already shown stay until the page-1 result
     * reaches updateDataList.
     */
    final void onStartRefresh() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResId(getActivity(), R.string.network_unavailable);
            mListView.stopRefresh();
            return;
        }
        // 状态初始化
        mPager = new Pager();
        prepareReloadData(1);
    }

    /**
     * 结束DragUpdateListView的刷新
     */
    protected void stopListViewRefresh() {
        mListView.stopRefresh();
    }

    protected boolean needNoMoreDataFooterText() {
        return true;
    }

    /**
     * 显示最后一页的footer
     */
    private void showLastPageFooterText() {
        if (mFooterView != null) {
            if (needNoMoreDataFooterText()) {
                // The subclass builds the end text from the number of data items; for example, 25
                // loaded items give lastPageFooterText(25).
                mFooterView.showText(lastPageFooterText(getRealCount()));
            } else {
                mFooterView.hide();
            }
        }
    }

    protected boolean needAutoSateView() {
        return true;
    }

    protected abstract String lastPageFooterText(int dataCount);

    @Override
    protected final void onStateViewRetryRequested() {
        // Called from the retry action of the failed view. It requests page 1 again but keeps the
        // current Pager.
        setStateViewState(StateView.ViewState.LOADING);
        prepareReloadData(1);
    }

    /**
     * 进入页面是否进行自动加载, 子类在需要的时候进行覆写
     */
    protected boolean enterAutoLoading() {
        return true;
    }

    @Override
    protected final StateView.ViewState originalState() {
        return enterAutoLoading() ? StateView.ViewState.LOADING : StateView.ViewState.SUCCESS;
    }

    /**
     * 尝试重新加载第page页
     */
    private void prepareReloadData(int page) {
        mLoading = true;
        onReloadData(page);
    }

    /**
     * 加载第page页的数据
     *
     * @param page 需要加载的页码
     */
    protected abstract void onReloadData(int page);

    public void clearAndReloadData() {
        if (mAdapter != null) {
            // Emptying first makes reloadData see an empty adapter, so the loading state is shown
            // while page 1 loads.
            mAdapter.clear();
            reloadData();
        }
    }

    public void reloadData() {
        if (mAdapter != null) {
            // The loading state only covers an empty list. Items already shown stay on screen
            // while page 1 reloads.
            if (mAdapter.isEmpty() && needAutoSateView()) {
                setStateViewState(StateView.ViewState.LOADING);
            }
            mPager = new Pager();
            prepareReloadData(1);
        }
    }

    public void removeData(T data) {
        if (mAdapter != null && data != null) {
            mAdapter.removeItem(data);
        }
    }

    /**
     * 判断当前是否是第一页
     */
    protected boolean isStartPage() {
        return mPager.isFirstPage();
    }

    public void updateDataListWithResult(ListRequestResult<T, ?> result) {
        // A null result is treated as code 0 and takes the error path.
        if (result == null) {
            updateDataList(0, null, null);
        } else {
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
            // Code 2 is not 1, so the list update above has already taken the error path before
            // the result is passed to ActivityHelper.
            if (result.getCode() == 2) {
                ActivityHelper.handleBaseResult(getActivity(), result);
            }
        }
    }

    /**
     * 更新列表数据
     */
    protected void updateDataList(int code, List<T> list, RequestExtra extra) {
        // Results that arrive after the fragment is detached are dropped, and mLoading then
        // remains true.
        if (!isAdded()) {
            return;
        }
        // Code 1 means success; every other code goes to onLoadNextPageError.
        if (code == 1) {
            // 处理有数据和无数据, 无数据后需要关闭加载状态
            if (mPager.isFirstPage() && (list == null || list.size() == 0)) {
                // An empty first page empties the adapter and shows NO_DATA; the stored page count
                // is not updated from extra here.
                updateListData(null);
                if (mPager.getPageCount() <= 1) { // 服务器给我们返回了无数据的结果
                    showLastPageFooterText();
                }
            } else {
                // The page count comes from the response extra and defaults to 1. Example: page 1
                // arrives with a count of 3, so the list is replaced and no end text is shown, and
                // scrolling to the end then requests getNextPage.
                int reinventedCurrentPage = extra != null ? extra.getPageCount() : 1;
                mPager.setPageCount(reinventedCurrentPage);
                if (mPager.isFirstPage()) { // 第一页  清空数据
                    updateListData(list);
                    if (mPager.getPageCount() <= 1) {
                        showLastPageFooterText();
                    }
                } else { // 除第一页之外的情况, 需要拼接数据
                    // Only pages after the first advance the Pager, and they do so before their
                    // items are appended.
                    mPager.moveToNextPage();
                    appendListData(list);
                    if (mFooterView != null) {
                        mFooterView.hide();
                    }
                }
            }
            // 重置加载第2页及后面时候的状态
            mErrorFromSecondPage = false;
        } else {
            onLoadNextPageError(code);
        }
        // Runs on both success and failure, so the refresh indicator always stops and scroll
        // loading is enabled again.
        mListView.stopRefresh();
        mLoading = false;
    }

    /**
     * 将list添加到adapter内
     */
    protected void appendListData(List<T> list) {
        if (list != null && list.size() > 0) {
            mAdapter.appendItems(list);
        }
    }

    private void updateListData(List<T> list) {
        int size = list != null ? list.size() : 0;
        if (size > 0) {
            mAdapter.addAll(list);
            if (needAutoSateView()) {
                setStateViewState(StateView.ViewState.SUCCESS);
            }
        } else {
            // addAll(null) is how the adapter is emptied here and in clearData.
            mAdapter.addAll(null);
            if (needAutoSateView()) {
                setStateViewState(StateView.ViewState.NO_DATA);
            }
        }
    }

    protected DragUpdateListView getListView() {
        return mListView;
    }

    /**
     * 加载下一页错误
     */
    private void onLoadNextPageError(int code) {
        // A first-page failure replaces the whole content with the failed state. Code -2 picks the
        // parse-error message and any other code the generic one.
        if (mPager.isFirstPage()) {
            // 第一页错误
            mErrorFromSecondPage = false;
            if (needAutoSateView()) {
                setStateViewState(StateView.ViewState.FAILED);
                TextView tvError = (TextView) getStateView().getFailedView()
                    .findViewById(R.id.tv_load_failed);
                if (code == -2) {
                    tvError.setText(R.string.load_failed_parse_error);
                } else {
                    tvError.setText(R.string.load_failed);
                }
            }
        } else {
            // 第二页以及第二页后的错误
            mErrorFromSecondPage = true;
            showNotFirstPageError();
        }
    }

    /**
     * listview滑到最后一页, 正在加载下一页时候, footerview的显示状态
     */
    private void showFooterLoadingAnim() {
        if (mFooterView != null) {
            mFooterView.showLoading();
        }
    }

    public void keepNumberFooterViewVisibility(int visibility) {
        if (mFooterView != null) {
            mFooterView.keepVisibility(visibility);
        }
    }

    /**
     * 当加载第2页以及第2页后错误的时候的页面显示
     */
    private void showNotFirstPageError() {
        if (mFooterView != null) {
            mFooterView.showError();
            // Tapping the footer retries the same next page that failed. The listener stays
            // attached, so each later tap sends another request.
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFooterLoadingAnim();
                    prepareReloadData(mPager.getNextPage());
                }
            });
        }

    }

    /**
     * @param switchState 是否允许切换状态
     */
    protected void clearData(boolean switchState) {
        // Only resets state: no request is sent and mLoading is left as it is, so a caller must
        // start loading itself.
        mAdapter.addAll(null);
        mPager = new Pager();
        if (switchState) {
            setStateViewState(StateView.ViewState.LOADING);
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();

        // Cached items, if any, are shown at once as success while page 1 is still requested. The
        // network result then goes through updateDataList and replaces them.
        if (enterAutoLoading()) {
            List<T> cacheData = onReloadCacheData();
            if (cacheData != null && !cacheData.isEmpty()) {
                mAdapter.addAll(cacheData);
                setStateViewState(StateView.ViewState.SUCCESS);
            }
            prepareReloadData(1);
        }
    }

    /**
     * 重新加载缓存数据
     */
    protected abstract List<T> onReloadCacheData();

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Maps the row position to an adapter index. A negative result is ignored, so such
            // rows never reach onListItemClick.
            position = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position,
                mAdapter.getCount());
            if (position >= 0) {
                T item = mAdapter.getItem(position);
                onListItemClick(position, id, item, view);
            }
        }
    };

    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            position = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position,
                mAdapter.getCount());
            // Returns false, leaving the event unhandled, when the position maps outside the data
            // or the subclass declines it.
            return position >= 0 && onListItemLongClick(position, id, mAdapter.getItem(position),
                view);
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
            // onScroll fires many times while the end is visible, so the mLoading check keeps a
            // pending page from being requested twice.
            if (ListViewUtils.isInRange(firstVisibleItem, visibleItemCount, totalItemCount)
                && !mLoading) {
                if (!mPager.hasNextPage()) {
                    //　加载到了最后一页
                    showLastPageFooterText();
                } else {
                    if (mErrorFromSecondPage) { // 加载中发生错误
                        showNotFirstPageError();
                    } else { // 正常加载下一页
                        showFooterLoadingAnim();
                        prepareReloadData(mPager.getNextPage());
                        Logger.debug(TAG, "onScroll listview reloadData page=%d", mPager.getCurrentPage());
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    private int getCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    /**
     * 获取Adapter中数据的个数, 不包括footerview和headerview
     */
    public int getRealCount() {
        return mAdapter != null ? mAdapter.getDataCount() : 0;
    }

    /**
     * 获取第一条数据
     */
    public T getFirstItem() {
        return mAdapter != null && mAdapter.getDataCount() > 0 ? mAdapter.getItem(0) : null;
    }

    public List<T> getAllData() {
        return mAdapter != null ? mAdapter.getItems() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // The adapter is reset when the view goes away; the next view gets a fresh adapter
            // from onCreateAdapter.
            mAdapter.reset();
        }
    }
}
