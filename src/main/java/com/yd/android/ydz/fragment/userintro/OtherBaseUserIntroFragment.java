/*
 * Shows another user's profile as a list of their find posts under a UserGroupListHolder header.
 * onCreate loads the bundle of user, groups and posts from the arguments. flushWholeView redraws
 * everything from it once the views exist and again whenever flushUserZipperInfo supplies new
 * data. Reloading page 1 is delegated to a FuzzyUserIntroFragment parent, while later pages are
 * fetched through FindInfoListFetcher. After each load, the member comment categories are fetched
 * into a shared cache if that cache is empty.
 */
package com.yd.android.ydz.fragment.userintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.find.BaseFindFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.observables.FindInfoListFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;
import com.yd.android.ydz.framework.component.EventData;

import java.util.List;

/**
 * 其他用户
 */
public class OtherBaseUserIntroFragment extends BaseFindFragment implements UserIntroCallback {

    /**
     * 数据 zipper
     *
     * @see com.yd.android.ydz.framework.cloudapi.data.GroupInfo
     * @see com.yd.android.ydz.framework.cloudapi.data.FindInfo
     */
    protected UserZipperData mUserZipper;

    /**
     * 头部 manager
     *
     * @see UserGroupListHolder
     */
    protected BaseHeaderViewManager mBaseHeaderViewManager;

    /**
     * footer 布局
     */
    private ViewGroup mLayoutFooter;

    /**
     * footer 内容
     */
    private TextView mTvFooter;

    /**
     * 替换整个界面的内容
     */
    private void flushWholeView() {
        // The list is cleared and refilled with the bundle's first page of posts, so no rows from
        // earlier data remain.
        clearData(false);
        updateDataListWithResult(mUserZipper.findInfoList);
        setStateViewState(StateView.ViewState.SUCCESS);
        // With no posts, the footer prompt is shown and the numbered footer is hidden; with posts,
        // it is the other way round.
        boolean noData = ListUtils.isEmpty(mUserZipper.findInfoList.getInnerDataList());
        mTvFooter.setVisibility(noData ? View.VISIBLE : View.GONE);
        keepNumberFooterViewVisibility(noData ? View.GONE : View.VISIBLE);
        mTvFooter.setText(noFindDataPrompt());
        // The header is bound last, from the same bundle the list was just filled from.
        mBaseHeaderViewManager.bindUserZipper(mUserZipper);
    }

    /**
     * 没有找到数据时提示
     */
    protected String noFindDataPrompt() {
        return "";
    }

    /**
     * 刷新数据
     *
     * @param userZipperData UserZipperData
     * @param fromNetwork    是否来自网络
     */
    @Override
    public void flushUserZipperInfo(UserZipperData userZipperData, boolean fromNetwork) {
        // The stored bundle is replaced as a whole; the fromNetwork flag does not change how it is
        // redrawn.
        mUserZipper = userZipperData;
        flushWholeView();
    }


    @Override
    public void onEvent(EventData event) {
        super.onEvent(event);
        // The follow flag changes only for type 3 events whose timestamp field equals the shown
        // user's id. The null checks cover events that arrive before a bundle is loaded.
        if (event.type == 3 && mUserZipper != null
                && mUserZipper.user != null
                && mUserZipper.user.getUserId() == event.timestamp) {
            mUserZipper.user.setFollowed(event.flag);
            if (mBaseHeaderViewManager != null) {
                mBaseHeaderViewManager.refresh();
            }
        }
    }

    @Override
    public void flushUserInfo(User user) {
        // Requires the header manager from onCreateHeaderView, and rebinds only the user info
        // part.
        mBaseHeaderViewManager.bindUserInfo(user);
    }

    /**
     * 刷新评论标签
     */
    @Override
    public void reloadCommentCategory() {
        // Skips the request while cached categories exist. Because an empty result is never
        // stored, the request is retried after each load until categories arrive.
        if (ListUtils.isEmpty(UserZipperUtils.getCachedCategories())) {
            DataFetcher.fetchInto(this,
                    CommentCategorySupplier.getInstance(),
                    CommentCategoryConsumer.getInstance());
        }
    }

    /**
     * 获取评价分类列表，参见 {@link #storeCommentCategories}
     */
    static CommentCategoryListResult fetchCommentCategories() {
        // Blocking call; CommentCategorySupplier runs it through DataFetcher.
        return PoiApi.commentCategories(GlobalType.MEMBER).execute();
    }

    /**
     * 存贮评价分类列表，参见 {@link #fetchCommentCategories}
     */
    static void storeCommentCategories(CommentCategoryListResult result) {
        if (result != null && ListUtils.isNotEmpty(result.getInnerDataList())) {
            UserZipperUtils.setCachedCategories(result.getInnerDataList());
        }
    }

    @Override
    protected String lastPageFooterText(int currentMaxPage) {
        return String.format("", currentMaxPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the views exist, because onViewCreated renders this bundle straight away.
        mUserZipper = UserZipperUtils.getUserZipper(this);
    }

    @Override
    protected List<FindInfo> onReloadCacheData() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flushWholeView();
    }

    @Override
    protected boolean enterAutoLoading() {
        return false;
    }

    @Override
    protected void onReloadData(int pageNo) {
        // Page 1 is refreshed by the parent as a whole. Without a FuzzyUserIntroFragment parent, a
        // page 1 reload requests nothing.
        if (pageNo == 1) {
            Fragment parent = getParentFragment();
            if (parent instanceof FuzzyUserIntroFragment) {
                ((FuzzyUserIntroFragment) parent).onRequestUserInfo();
            }
        } else {
            // Later pages are requested by the bundle user's id, and FindInfoListConsumer appends
            // the results.
            DataFetcher.subscribeTo(this,
                    FindInfoListFetcher.fetchFindInfoList(mUserZipper.user.getUserId(), pageNo),
                    FindInfoListConsumer.create(this));
        }
    }

    @Override
    protected View onCreateFooterView(LayoutInflater layoutInflater, ListView listView) {
        mLayoutFooter = (ViewGroup) layoutInflater.inflate(R.layout.user_intro_no_certain_data, listView, false);
        mTvFooter = ViewUtils.findTextView(mLayoutFooter, R.id.tv_title);
        return mLayoutFooter;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater layoutInflater, ListView listView) {
        View headerView = layoutInflater.inflate(R.layout.user_intro_whole_header, listView, false);
        // The header uses the UserGroupListHolder subclass, which supplies the group and post
        // binding hooks.
        mBaseHeaderViewManager = new UserGroupListHolder(this, headerView);
        return headerView;
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Every completed load checks the category cache; a network request happens only when the
        // cache is empty.
        reloadCommentCategory();
    }
}
