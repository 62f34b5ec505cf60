/*
 * Shows one trend and its comments, with the comment list and its paging coming from
 * GroupComposeCommentFragment. The outer wrapper offers delete and share from the drop-down menu
 * and delete from the share-operation callback, and reads the current FindInfo from the inner
 * fragment's header holder. The inner fragment fetches the trend detail itself on page 1 and binds
 * it into the header. A successful delete sets three static refresh flags, shows a toast and
 * finishes the page.
 */
package com.yd.android.ydz.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.find.FindListAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.group.GroupComposeCommentFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.share.ShareOperationListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FindDetailCommentV1Fragment
        extends AbsWrapBaseFragment<FindDetailCommentV1Fragment.InnerFindDetailCommentFragment>
        implements ShareOperationListener {

    private ActionBarController.ActionItem mShareAction;

    /**
     * Unlike the non-V1 wrapper, showUi is stored as key_send_ui, and canCreate as key_can_send;
     * the trend id becomes the owner id the inner fragment loads.
     */
    public static FindDetailCommentV1Fragment instantiate(long findId, boolean showUi, boolean
            canCreate) {
        final Bundle bundle = makeBaseBundle("浏览", InnerFindDetailCommentFragment.class);
        bundle.putInt("key_type_id", GlobalType.HOME_DYNAMIC);
        bundle.putLong("key_owner_id", findId);
        bundle.putBoolean("key_send_ui", showUi);
        bundle.putBoolean("key_can_send", canCreate);

        final FindDetailCommentV1Fragment fragment = new FindDetailCommentV1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean needMenuAction() {
        return true;
    }

    /**
     * Ids 0 (delete) and 1 (share) must stay in step with the branches in onDropDownMenuClicked.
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
        // Read at click time and captured by the dialog lambda; it is null when the header holder
        // has not been created yet.
        FindInfo findInfo = mFragment.getFindInfo();
        if (id == 0) {
            MessageDialog dialog = new MessageDialog(getActivity(), "确定要删除这个动态吗?",
                    confirmDialog -> confirmDeleteFromMenu(findInfo, confirmDialog), null);
            dialog.show();
        } else if (id == 1) {
            EntryNavigator.shareFind(getActivity(), findInfo);
        }
    }

    final void confirmDeleteFromMenu(FindInfo info, MessageDialog dialog) {
        // With no bound trend there is no id to delete, so confirming does nothing.
        if (info == null) {
            return;
        }
        deleteTrend(info.getId());//删除动态
    }

    private void deleteTrend(long trendId) {
        // DataFetcher runs the static request supplier and delivers its BaseResult to
        // onDeleteTrendResult.
        DataFetcher.fetchInto(this, () -> requestDeleteTrend(trendId), this::onDeleteTrendResult);
    }

    static BaseResult requestDeleteTrend(long trendId) {
        return TrendApi.deleteTrend(trendId).execute();
    }

    /**
     * Null and failed results fall through to ToastUtils.showResult. A success marks three
     * fragments' refresh flags before closing the now-stale page.
     */
    final void onDeleteTrendResult(BaseResult result) {
        if (result != null && result.isSuccess()) {

            HomeFindFragment.sFlushFromNet = true;
            HomeTrendListFragment.sFlushFromNet = true;
            FuzzyUserIntroFragment.sFlushUserFromNet = true;

            ToastUtils.showText(getActivity(), "删除成功");
            finish();
        } else {
            ToastUtils.showResult(getActivity(), result);
        }
    }


    @Override
    public void onToggleMenuView(boolean visible) {
        // The visible flag is ignored; the toggle shares the current trend whenever the header
        // holds one.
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

        // Guards against the wrapper resuming before its inner fragment has been created.
        if(mFragment != null){
            mFragment.onNewResume();
        }

    }

    @Override
    public void notifyOperation(int operation) {
        FindInfo findInfo = mFragment.getFindInfo();

        if (operation == 1) {
            MessageDialog dialog = new MessageDialog(getActivity(), "确定要删除这个动态吗?",
                    confirmDialog -> confirmDeleteFromNotify(findInfo, confirmDialog), null);
            dialog.show();

        }
    }

    /**
     * Deletes the trend captured when notifyOperation ran.
     */
    final void confirmDeleteFromNotify(FindInfo info, MessageDialog dialog) {
        deleteTrend(info.getId());//删除动态
    }


    public static class InnerFindDetailCommentFragment extends GroupComposeCommentFragment{

        private View mHeadView;
        private FindListAdapter.FindItemHolder mViewHolder;

        /**
         * Clicks on the comment count view are ignored because this page already lists the
         * comments; all other header clicks go to HomeTrendListFragment's shared handler.
         */
        private View.OnClickListener mOnFindClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if(vid != R.id.tv_comment){
                    HomeTrendListFragment.onClickFindInfo(InnerFindDetailCommentFragment.this,v);
                }

            }
        };

        public FindInfo getFindInfo() {
            return mViewHolder != null ? mViewHolder.getInfo() : null;
        }

        @Override
        protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {

            // attachToRoot is false because the ListView adds the returned view itself as its
            // header.
            mHeadView = inflater.inflate(R.layout.find_list_whole_item, listView,false);

            mViewHolder = new FindListAdapter.FindItemHolder(mHeadView,mOnFindClickListener,false);
            mViewHolder.setTweetSingleLine(false);

            return mHeadView;
        }

        private void updateFindInfo(FindInfoResult result){
            // Binds the fetched trend's inner data into the header, which also changes what
            // getFindInfo returns to the wrapper's menus.
            mViewHolder.bind(result.getInnerData());
        }

        @Override
        protected void onReloadData(int page) {
            // Paging is left to GroupComposeCommentFragment; the first page also fetches the trend
            // for the header.
            super.onReloadData(page);
            if (page == 1) {
                // trendDetail is given to DataFetcher as the request itself, keyed by the owner id
                // from the arguments, and its result goes to updateFindInfo.
                DataFetcher.fetchInto(this, TrendApi.trendDetail(mOwnerId), this::updateFindInfo);
            }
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


}
