/*
 * Base fragment for paged multi-type lists. A subclass supplies the presenter, which loads pages
 * and answers through handleLoadDataSuccess and handleLoadDataFailed. onCreate makes and registers
 * the presenter, onCreateContentView builds the RecyclerView, adapter, footer and pull handler,
 * and onLoadFinished asks for page 1. The flags mLoading, mHasNextPage, mCurrentPage and
 * mErrorFromNextPage are shared by the scroll listener, the footer and both callbacks. Together
 * they keep a single load in flight and make the next page number follow the last success. Row
 * actions and edits go back from the adapter to the presenter through mItemListener.
 */
package com.yd.android.ydz.recycler;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.android.common.widget.DataListFooterView;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.StateViewFragment;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.framework.presenter.ListDataView;
import com.yd.android.ydz.multitype.model.ListItemVo;

import java.util.List;

import multitype.Item;
import multitype.MultiTypeAdapter;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 多类型列表的Fragment: 数据由Presenter分页加载, 每项由其Provider显示(见ProviderRegistry)
 * <p/>
 * Page 1 replaces the rows, a later page is appended; an empty page ends the paging. With
 * needPtrAndLoadNextFeature the list can be pulled to reload page 1 and loads the next page when its
 * end shows.
 */
public abstract class RecyclerViewListFragment<P extends BasePresenter2> extends StateViewFragment implements ListDataView {

    /**
     * Null when onCreatePresenter returns null. Every load then ends at once in loadPage.
     */
    protected P mListPresenter;

    private MultiTypeAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private PtrFrameLayout mPtrFrameLayout;

    private DataListFooterView mFooterView;

    /**
     * The page number of the last successful load. loadNextPage asks for one more than this.
     */
    private int mCurrentPage;

    /**
     * Set by loadPage and cleared by both callbacks. While it is set, loadNextPage does nothing,
     * so scroll events cannot start a second request.
     */
    private boolean mLoading;

    /**
     * False at first, and true only after a success that brought rows while paging is on. Until
     * then no next page is asked for.
     */
    private boolean mHasNextPage;

    /**
     * Set when a later page fails. The next end-of-list scroll then shows the error footer instead
     * of loading, until the user taps the footer.
     */
    private boolean mErrorFromNextPage;

    protected abstract P onCreatePresenter();

    protected int listViewLayoutId() {
        // Whichever layout is used must contain recycler_view. ptr_frame_layout is looked up only
        // for the pull layout, and it may be missing.
        return needPtrAndLoadNextFeature() ? R.layout.common_recyclerview_with_ptr
                : R.layout.common_recyclerview_without_ptr;
    }

    /**
     * 是否需要下拉刷新及加载下一页
     */
    protected boolean needPtrAndLoadNextFeature() {
        return true;
    }

    /**
     * 进入页面是否进行自动加载
     */
    protected boolean enterAutoLoading() {
        return true;
    }

    protected void onContentViewInflated(View contentView) {
    }

    /**
     * 在此注册只用于本列表的Provider
     */
    protected void onAdapterCreated(MultiTypeAdapter adapter) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and registered for the page lifecycle before the view exists,
        // so it is ready when onLoadFinished asks for page 1.
        mListPresenter = onCreatePresenter();
        if (mListPresenter != null) {
            registerPageLifecycle(mListPresenter);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(listViewLayoutId(), container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Pages reach the list through getRecyclerView() while they look up their own views.
        onContentViewInflated(view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new MultiTypeAdapter();
        mAdapter.setListener(mItemListener);
        // Runs before any adapter is set on the RecyclerView, so providers a subclass registers
        // here are in place before the first bind.
        onAdapterCreated(mAdapter);

        if (needPtrAndLoadNextFeature()) {
            // The footer is wrapped in a full-width FrameLayout with RecyclerView.LayoutParams,
            // and LoadMoreAdapter gets that wrapper as the row after the items. The footer starts
            // hidden.
            FrameLayout footerParent = new FrameLayout(inflater.getContext());
            footerParent.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooterView = new DataListFooterView(inflater.getContext());
            mFooterView.hide();
            footerParent.addView(mFooterView);
            mRecyclerView.setAdapter(new LoadMoreAdapter(mAdapter, footerParent));
            mRecyclerView.addOnScrollListener(new EndlessScrollListener() {
                @Override
                public void onLoadMore(RecyclerView parentView) {
                    // Reaching the end always calls this. loadNextPage itself drops the call while
                    // loading, without a next page, or after a footer error.
                    loadNextPage();
                }
            });
            mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame_layout);
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        // The pull starts only when the RecyclerView is scrolled to its top.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // true marks this load as a manual pull when it reaches the presenter.
                        loadPage(1, true);
                    }
                });
            }
        } else {
            // Without the feature there is no footer and no pull, so mFooterView stays null and
            // loadNextPage always returns early.
            mRecyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    protected StateView.ViewState originalState() {
        // LOADING covers the screen until the automatic first load answers. Without an automatic
        // load, the page starts as SUCCESS.
        return enterAutoLoading() ? StateView.ViewState.LOADING : StateView.ViewState.SUCCESS;
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        if (enterAutoLoading()) {
            loadPage(1, false);
        }
    }

    @Override
    protected void onStateViewRetryRequested() {
        setStateViewState(StateView.ViewState.LOADING);
        // A retry always restarts from page 1, behind the LOADING state.
        loadPage(1, false);
    }

    /**
     * 重新加载第一页
     */
    public void refreshData() {
        // Does nothing before onCreateContentView has made the adapter. LOADING shows only when
        // the list is empty, so existing rows stay visible while page 1 reloads.
        if (mAdapter != null) {
            if (mAdapter.getItemCount() == 0) {
                setStateViewState(StateView.ViewState.LOADING);
            }
            loadPage(1, false);
        }
    }

    private void loadNextPage() {
        if (mLoading || !mHasNextPage || mFooterView == null) {
            return;
        }
        // After a failed later page, scrolling shows the error again instead of retrying. Only a
        // tap on the footer clears the flag and retries.
        if (mErrorFromNextPage) {
            showNextPageError();
        } else {
            mFooterView.showLoading();
            // For example, after page 2 succeeded, mCurrentPage is 2 and this asks for page 3.
            loadPage(mCurrentPage + 1, false);
        }
    }

    private void loadPage(int page, boolean isManualPulling) {
        if (mListPresenter == null) {
            // With no presenter nothing can load, but the pull header is still closed so that it
            // stops spinning.
            stopRefresh();
            return;
        }
        // Set before the request, so a scroll during the call cannot start another one.
        mLoading = true;
        mListPresenter.loadPage(page, isManualPulling);
    }

    private void stopRefresh() {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void handleLoadDataSuccess(List<?> result, int nextpage) {
        // Answers that arrive after the fragment is detached, or before the view exists, are
        // dropped.
        if (!isAdded() || mAdapter == null) {
            return;
        }
        int size = result != null ? result.size() : 0;
        List<Object> items = mAdapter.getItems();
        // A nextpage of 1 or less replaces the rows; a higher one appends. For example, nextpage 3
        // with 10 rows adds them after pages 1 and 2.
        if (nextpage <= 1) {
            items.clear();
        }
        if (size > 0) {
            items.addAll(result);
        }
        mAdapter.notifyDataSetChanged();
        mCurrentPage = nextpage;
        // An empty page ends paging. For example, page 4 with 0 rows leaves this false, so nothing
        // more loads until page 1 is reloaded.
        mHasNextPage = needPtrAndLoadNextFeature() && size > 0;
        mErrorFromNextPage = false;
        if (mFooterView != null) {
            mFooterView.hide();
        }
        // NO_DATA appears only when the list is still empty after this page, so an empty later
        // page keeps SUCCESS.
        setStateViewState(items.isEmpty() ? StateView.ViewState.NO_DATA : StateView.ViewState.SUCCESS);
        stopRefresh();
        mLoading = false;
    }

    @Override
    public void handleLoadDataFailed() {
        if (!isAdded() || mAdapter == null) {
            return;
        }
        // An error on a later page only changes the footer, so the loaded rows stay.
        if (mAdapter.getItemCount() == 0) {
            // An empty list shows FAILED, and onStateViewRetryRequested restarts from page 1.
            setStateViewState(StateView.ViewState.FAILED);
        } else if (mFooterView != null && mHasNextPage) {
            mErrorFromNextPage = true;
            showNextPageError();
        }
        // With rows but no next page or no footer, a failure only closes the pull and clears
        // mLoading.
        stopRefresh();
        mLoading = false;
    }

    private void showNextPageError() {
        // Only reached with a footer, because loadNextPage and handleLoadDataFailed both check
        // mFooterView first.
        mFooterView.showError();
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first lets loadNextPage take its loading branch instead of
                // showing the error again.
                mErrorFromNextPage = false;
                loadNextPage();
            }
        });
    }

    @Override
    public ListItemVo getItemDataByVoId(String voId) {
        // A linear search in list order that returns the first ListItemVo whose key equals voId.
        // Other rows are skipped, and a null voId or a missing adapter returns null.
        if (mAdapter != null && voId != null) {
            for (Object item : mAdapter.getItems()) {
                if (item instanceof ListItemVo && voId.equals(((ListItemVo) item).key)) {
                    return (ListItemVo) item;
                }
            }
        }
        return null;
    }

    @Override
    public void handleVoUpdated(ListItemVo vo) {
        // indexOf uses equals, so the first equal row is refreshed, and a vo that is not in the
        // list is ignored.
        int index = mAdapter != null ? mAdapter.getItems().indexOf(vo) : -1;
        if (index >= 0) {
            mAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void handleVoRemoved(ListItemVo vo) {
        int index = mAdapter != null ? mAdapter.getItems().indexOf(vo) : -1;
        if (index >= 0) {
            // The row leaves the adapter's list before notifyItemRemoved, so the count the
            // RecyclerView then reads already matches.
            mAdapter.getItems().remove(index);
            mAdapter.notifyItemRemoved(index);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Context getBaseContext() {
        // The context is the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The host activity must be a BaseActivity, or this cast throws.
        return (BaseActivity) getActivity();
    }

    private final MultiTypeAdapter.Listener mItemListener = new MultiTypeAdapter.Listener() {
        @Override
        public void onItemAction(Object item, String action) {
            // Actions are forwarded for any multitype.Item, but changes only for ListItemVo rows,
            // and nothing is forwarded without a presenter.
            if (mListPresenter != null && item instanceof Item) {
                mListPresenter.onItemAction((Item) item, action);
            }
        }

        @Override
        public void onItemChanged(Object item, String newValue) {
            if (mListPresenter != null && item instanceof ListItemVo) {
                mListPresenter.onItemChanged((ListItemVo) item, newValue);
            }
        }
    };
}
