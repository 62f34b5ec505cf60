/*
 * Shows topic tags page by page in a multi-choice list after registration. When the complete
 * action is tapped, one to three checked rows are required before the new user is logged in
 * through AccountActivity with the phone, password and country kept in the arguments. Pages come
 * from TrendApi with a callback built from this fragment, and handleReloadResult passes each
 * page's tags to the paging base class. The action handler also logs the checked ids and
 * positions.
 */
package com.yd.android.ydz.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

import java.util.List;

/**
 * 设置初始兴趣类型
 */
public class ChooseLikeTopicFragment extends PagingListWithActionbarFragment<TrendTagDetail> {

    private static final String TAG = "ChooseLikeTopicFragment";


    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("选择您感兴趣的话题");
        addTextAction(R.string.action_complete);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);

        DragUpdateListView listView = getListView();
        StringBuilder debugBuilder = new StringBuilder();

        // Only this count drives the range check below; the ids and positions are collected just
        // for the log line.
        int checkedCount = listView.getCheckedItemCount();
        debugBuilder.append("checkItemCount:").append(checkedCount);

        long[] checkedItems = listView.getCheckedItemIds();
        debugBuilder.append(" checkedItemIds length:").append(checkedItems.length);
        if(checkedItems.length > 0) {
            debugBuilder.append(" ids is:");
            for(long id:checkedItems) {
                debugBuilder.append(" ").append(id);
            }
        }

        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
        int count = getRealCount();
        debugBuilder.append(" sparse count:").append(sparseBooleanArray.size()).
                append(" true position is:");

        // Checked positions include header rows, so with one header the first topic sits at list
        // position 1; adding shift maps topic index i back to its list position.
        final int shift = listView.getHeaderViewsCount();
        for(int i = 0; i < count; i++) {
            // SparseBooleanArray.get returns false for positions never recorded, so unchecked rows
            // are skipped.
            if(sparseBooleanArray.get(i + shift)) {
                debugBuilder.append(" ").append(i);
            }
        }

        Logger.error(TAG, "onActionClick " + debugBuilder.toString());
        // Fewer than 1 or more than 3 checked rows produce a warning; 1 to 3 topics end the
        // registration with the new user's login.
        if(checkedCount < 1) {
            ToastUtils.showText(getActivity(), "请至少选择一个话题");
        } else if(checkedCount > 3) {
            ToastUtils.showText(getActivity(), "最多只能选择3个话题");
        } else {
            final Bundle args = getArguments();
            final String countryCode = args.getString("key_country_code");
            final String phone = args.getString("key_phone");
            // Following step fragments are cleared before autoLogin runs; the cast assumes the
            // host is an AccountActivity and throws ClassCastException otherwise.
            clearNextStepFragment();
            ((AccountActivity) getActivity()).autoLogin(phone, args.getString("key_pw"), countryCode,
                    args.getString("key_country_name"));
        }
    }

    /**
     * The step after registering; the arguments are the registration's (UserRegisterInfoFragment),
     * whose phone and password log the new user in once the topics are chosen.
     */
    public static ChooseLikeTopicFragment instantiate(Bundle registerArgs) {
        ChooseLikeTopicFragment fragment = new ChooseLikeTopicFragment();
        fragment.setArguments(registerArgs);
        return fragment;
    }

    @Override
    protected void onListItemClick(int position, long id, TrendTagDetail data, View view) {
        // Nothing to do here: in multiple-choice mode the ListView toggles a row's checked state
        // itself.
        return;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater layoutInflater, ListView listView) {
        return layoutInflater.inflate(R.layout.layout_choose_like_topic_header, listView, false);
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // For example, 12 topics give 共有12个话题.
        return String.format("共有%d个话题", totalCount);
    }

    @Override
    protected DataListAdapter<TrendTagDetail> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Multiple-choice mode makes the ListView keep the checked positions read in onActionClick
        // and set the checked state on rows that implement Checkable.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return new ChooseLikeTopicAdapter(context);
    }

    @Override
    protected List<TrendTagDetail> onReloadCacheData() {
        // No cached copy of the topic list is kept.
        return null;
    }

    @Override
    protected void onReloadData(int pageNo) {
        // The page number goes straight to TrendApi, and the second argument stays 1 for every
        // page.
        DataFetcher.fetchInto(this, TrendApi.listTrendsV3(pageNo, 1), ChooseLikeTopicCallback.create(this));
        return;
    }

    /**
     * handle reload result
     *
     * @param result fetch result, if fetch failed, result is null.
     */
    final void handleReloadResult(FindInfoListResult result) {
        // A null or failed result is passed on as updateDataList(0, null, null); success passes 1
        // with the page's tag list.
        if (result != null &&result.isSuccess()) {
            updateDataList(1, result.getTrendTagDetailList(), null);
        } else {
            updateDataList(0, null, null);
        }
    }
}
