/*
 * Shows one trend together with its comment thread. An outer wrapper supplies the action-bar
 * drop-down, sharing and the delete and report dialogs. A nested CommentFragment subclass draws
 * the trend as the list header and loads comments through a CommentListPresenter. The outer class
 * reads the current FindInfo back from the inner fragment's header holder, so every menu action
 * works on whatever the header last bound. Deletion runs TrendApi through DataFetcher; on success
 * it sets static refresh flags on other fragments and closes the page. Sending or deleting a
 * comment adjusts the header's comment count locally instead of refetching the trend.
 */
package com.yd.android.ydz.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.find.FindListAdapter;
import com.yd.android.ydz.comment.CommentListPresenter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.journey.CommentFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.share.ShareOperationListener;
import com.yd.android.ydz.view.FindInfoView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FindDetailCommentFragment
        extends AbsWrapBaseFragment<FindDetailCommentFragment.InnerFindDetailCommentFragment>
        implements ShareOperationListener {

    private ActionBarController.ActionItem mShareAction;

    /**
     * The inner comment fragment reads its list arguments from this bundle: the type is
     * HOME_DYNAMIC and the owner id is the trend id, so comments are loaded for this trend.
     * canCreate is passed through as key_can_send.
     */
    public static FindDetailCommentFragment instantiate(long findId, boolean showUi, boolean
            canCreate) {
        final Bundle bundle = makeBaseBundle("浏览", InnerFindDetailCommentFragment.class);
        bundle.putInt("key_type_id", GlobalType.HOME_DYNAMIC);
        bundle.putLong("key_owner_id", findId);
        bundle.putBoolean("key_send_ui", false);
        bundle.putBoolean("key_can_send", canCreate);

        final FindDetailCommentFragment fragment = new FindDetailCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean needMenuAction() {
        return true;
    }

    /**
     * The ids 0 (delete) and 1 (share) are what onDropDownMenuClicked branches on, so renumbering
     * an item here must be matched there.
     */
    @Override
    protected Collection<PopupItem> onCreateDropDownMenu() {
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(new PopupItem(0, 0, "删除"));
        popupItems.add(new PopupItem(1, 0, R.string.share));

        return popupItems;
    }

    @Override
    public void onDropDownMenuClicked(int id, PopupItem current) {
        super.onDropDownMenuClicked(id, current);
        // The trend is read once, at click time, and captured by the dialog lambda, so confirming
        // deletes the trend that was shown when the menu was used; it is null if the header holder
        // does not exist yet.
        FindInfo findInfo = mFragment.getFindInfo();
        if (id == 0) {
            MessageDialog dialog = new MessageDialog(getActivity(), "确定要删除这个动态吗?",
                    confirmDialog -> confirmDeleteFromMenu(findInfo, confirmDialog), null);
            dialog.show();
        } else if (id == 1) {
            EntryNavigator.shareFind(getActivity(), findInfo);
        }
    }

    /**
     * A null info, meaning no header holder existed at click time, turns the confirmation into a
     * no-op.
     */
    final void confirmDeleteFromMenu(FindInfo info, MessageDialog dialog) {
        if (info != null) {
            deleteTrend(info.getId());//删除动态
        }
    }

    /**
     * DataFetcher runs the blocking request supplier and hands its BaseResult to
     * onDeleteTrendResult, which decides between success handling and an error toast.
     */
    private void deleteTrend(long trendId) {
        DataFetcher.fetchInto(this, 
            () -> requestDeleteTrend(trendId), this::onDeleteTrendResult);
    }

    /**
     * Static, so the fetch lambda captures only the trend id and not the fragment; execute()
     * performs the call and returns its result directly.
     */
    static BaseResult requestDeleteTrend(long trendId) {
        return TrendApi.deleteTrend(trendId).execute();
    }

    /**
     * A null result and an unsuccessful result both go to ToastUtils.showResult. A success sets
     * four other fragments' static refresh flags and then finishes this page, because the deleted
     * trend no longer exists.
     */
    final void onDeleteTrendResult(BaseResult result) {
        if (result != null && result.isSuccess()) {

            HomeFindFragment.sFlushFromNet = true;
            HomeTrendListFragment.sFlushFromNet = true;
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            UserFindFragment.sFlushFromNet = true;

            ToastUtils.showText(getActivity(), "删除成功");
            finish();
        } else {
            ToastUtils.showResult(getActivity(), result);
        }
    }


    /**
     * The visible argument is ignored: toggling always shares the current trend when one is bound,
     * and does nothing otherwise.
     */
    @Override
    public void onToggleMenuView(boolean visible) {
        FindInfo findInfo = mFragment.getFindInfo();

        if (findInfo != null) {
            EntryNavigator.shareFind(getActivity(), findInfo);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();

        // mFragment can still be null when the wrapper resumes before its inner fragment exists,
        // so the resume is forwarded only when it is present.
        if(mFragment != null){
            mFragment.onNewResume();
        }

    }


    /**
     * mViewHolder is created only in onCreateHeaderView. getFindInfo guards against it being null,
     * but the comment and trend callbacks below dereference it directly and so expect the header
     * to exist.
     */
    public static class InnerFindDetailCommentFragment extends CommentFragment
            implements FindInfoView {
        private View mHeadView;
        private FindListAdapter.FindItemHolder mViewHolder;
        /**
         * The presenter gets this fragment as its FindInfoView, and onRegisterPageLifecycle ties
         * it to the page lifecycle. It serves onReloadData and can push trend data back through
         * updateFindInfo.
         */
        private CommentListPresenter mPresenter = new CommentListPresenter(this);
        private View.OnClickListener mOnFindClickListener = this::onFindClick;

        public FindInfo getFindInfo() {
            return mViewHolder != null ? mViewHolder.getInfo() : null;
        }

        /**
         * Clicks on the comment count view (tv_comment) are ignored here, since this page already
         * is the comment list; every other header click goes to the shared list handler.
         */
        final void onFindClick(View v) {
            int vid = v.getId();
            if (vid != R.id.tv_comment) {
                HomeTrendListFragment.onClickFindInfo(this, v);
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        protected void onRegisterPageLifecycle() {
            super.onRegisterPageLifecycle();
            registerPageLifecycle(mPresenter);
        }

        @Override
        protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {

            // Inflated against the ListView with attachToRoot false, so the list supplies layout
            // params but the view is returned for use as a header instead of being added as a
            // child.
            mHeadView = inflater.inflate(R.layout.find_list_whole_item, listView,false);

            mViewHolder = new FindListAdapter.FindItemHolder(mHeadView,mOnFindClickListener,false);
            // Turning single-line mode off lets the header show the trend's full text rather than
            // one line.
            mViewHolder.setTweetSingleLine(false);

            return mHeadView;
        }

        @Override
        public void notifySendComment(boolean success, IdUrlMsgResult result) {
            super.notifySendComment(success, result);

            // The header count is bumped locally and only that field is rebound, with no trend
            // refetch; for example 7 becomes 8. The user intro page is flagged so it can reload
            // from the network.
            FindInfo findInfo = mViewHolder.getInfo();
            findInfo.setCommentCount(findInfo.getCommentCount() + 1);
            mViewHolder.bindCommentCount();

            FuzzyUserIntroFragment.sFlushUserFromNet = true;
        }

        @Override
        public void notifyDeleteComment(boolean success, BaseResult result, Comment comment) {
            super.notifyDeleteComment(success, result, comment);

            FindInfo findInfo = mViewHolder.getInfo();
            // The mirror of notifySendComment: the local count drops by one, for example 8 becomes
            // 7, before the count view is rebound.
            findInfo.setCommentCount(findInfo.getCommentCount() - 1);

            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            mViewHolder.bindCommentCount();
        }

        @Override
        public void updateFindInfo(FindInfoResult findInfoResult) {
            // Rebinds the whole header from the result's inner FindInfo, which replaces what
            // getFindInfo returns to the outer menus.
            mViewHolder.bind(findInfoResult.getInnerData());
        }

        @Override
        protected void onReloadData(int page) {
            // The page number goes through unchanged, together with the type and owner id that
            // come from the arguments set in instantiate.
            mPresenter.loadCommentList(mTypeId, mOwnerId, page);
        }

        @Override
        public void onNewResume() {
            super.onNewResume();
        }

        @Override
        protected boolean canDeleteSelfComment() {
            return true;
        }
    }

    @Override
    public void notifyOperation(int operation) {
        FindInfo findInfo = mFragment.getFindInfo();

        if (operation == 1) {
            MessageDialog dialog = new MessageDialog(getActivity(), "确定要删除这个动态吗?",
                    confirmDialog -> confirmDeleteFromNotify(findInfo, confirmDialog), null);
            dialog.show();

        } else if (operation == 2) {
            new MessageDialog(getContext(), "确定要举报该动态吗？", new BaseDialog.Callback<MessageDialog>() {
                @Override
                public void onResult(MessageDialog dialog) {
                    popupReportTrendDialog();
                }
            }, null).show();
        }
    }

    /**
     * Deletes the trend captured when notifyOperation ran, not a value read again at confirmation
     * time.
     */
    final void confirmDeleteFromNotify(FindInfo info, MessageDialog dialog) {
        deleteTrend(info.getId());//删除动态
    }


    private void popupReportTrendDialog() {
        // All four report reasons share id 0, and the click handler below does not read the chosen
        // item.
        final List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(new PopupItem(0, null, "血腥暴力"));
        popupItems.add(new PopupItem(0, null, "淫秽色情"));
        popupItems.add(new PopupItem(0, null, "政治敏感"));
        popupItems.add(new PopupItem(0, null, "其他"));

        PopupsUtils.showListDialog(getActivity(), popupItems, "选择举报类型:", new
                PopupItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupItem item, int position) {
                        // The toast is posted 300 ms later on the activity's decor view and uses
                        // the application context, so it does not rely on the activity's context
                        // when it fires.
                        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showText(AppContext.getContext(), "举报成功");
                            }
                        }, 300);
                    }
                });
    }


}
