/*
 * Shows a list of groups similar to a given group, with two top buttons that filter it by group
 * type and sort it by departure time. Each button opens a list dialog, and the chosen item's id is
 * passed to the inner list fragment, which reloads only when the value changes. The inner fragment
 * reads the group and journey from the arguments. Each reload requests one page of similar groups
 * using the current type and order, then switches between the bottom create-group button and a
 * no-data panel. A static flag, checked on resume, can force one reload of an already loaded list.
 */
package com.yd.android.ydz.fragment.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.AbsTopTwoFilterWrapBaseFragment;
import com.yd.android.ydz.fragment.base.BaseGroupHomeFragment;
import com.yd.android.ydz.fragment.base.SimilarGroupIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.util.ArrayList;
import java.util.List;

public class MoreSimilarGroupFragment extends AbsTopTwoFilterWrapBaseFragment<MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment> {
    /**
     * Read only in onNewResume and cleared by resetSData on create and after every resume, so a
     * true value causes at most one reload.
     */
    public static boolean sFlushFromNet;

    public static MoreSimilarGroupFragment instantiate(GroupInfo groupInfo, Journey journey) {
        // The inner fragment reads both extras back under these same keys in onCreateHeaderView,
        // so the key strings must match there.
        Bundle bundle = makeBaseBundle("更多旅行团", InnerMoreSimilarGroupFragment.class);
        bundle.putSerializable("key_group_info", groupInfo);
        bundle.putSerializable("key_journey", journey);
        MoreSimilarGroupFragment fragment = new MoreSimilarGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onClickLeftButton(final TextView textLeft) {
        ArrayList<PopupItem> menuList = new ArrayList<PopupItem>();
        // These ids become mType in the request; 0 equals the inner fragment's default mType, so
        // picking the first item before any other choice triggers no reload.
        menuList.add(new PopupItem(0, 0, R.string.similar_group_all_group));
        menuList.add(new PopupItem(1, 0, R.string.similar_group_normal));
        menuList.add(new PopupItem(2, 0, R.string.similar_group_geek));

        // The arrow points up while the dialog is open, and the dismiss listener turns it back
        // down.
        setCompoundDrawablesWithIntrinsicBounds(textLeft, R.drawable.img_flag_hotel_triangle_up);

        PopupsUtils.showListDialog(getActivity(), menuList, "请选择类型",
                (item, position) -> onLeftMenuItemSelected(textLeft, item, position))
                .setOnDismissListener(dialogInterface -> onLeftMenuDismissed(textLeft, dialogInterface));
    }

    final void onLeftMenuItemSelected(TextView textLeft, PopupItem item, int position) {
        textLeft.setText(item.getTitle());
        // changeType reloads only when the id differs from the current type.
        mFragment.changeType(item.getId());
    }

    final void onLeftMenuDismissed(TextView textLeft,DialogInterface dialogInterface) {
        setCompoundDrawablesWithIntrinsicBounds(textLeft, R.drawable.img_flag_hotel_triangle_down);
    }


    @Override
    protected void onClickRightButton(final TextView textRight) {
        ArrayList<PopupItem> menuList = new ArrayList<PopupItem>();
        menuList.add(new PopupItem(0, 0, R.string.similar_group_sort_auto));
        // These ids become mOrder and are sent as "departure_time:" plus the id, for example
        // "departure_time:-1" for the second item; 0 is the default order.
        menuList.add(new PopupItem(-1, 0, R.string.similar_group_sort_start_date_down));
        menuList.add(new PopupItem(1, 0, R.string.similar_group_sort_start_date_up));

        setCompoundDrawablesWithIntrinsicBounds(textRight, R.drawable.img_flag_hotel_triangle_up);

        PopupsUtils.showListDialog(getActivity(), menuList, "请选择排序方式",
                (item, position) -> onRightMenuItemSelected(textRight, item, position))
                .setOnDismissListener(dialog -> onRightMenuDismissed(textRight, dialog));
    }

    final void onRightMenuItemSelected(TextView textRight,PopupItem item, int position) {
        textRight.setText(item.getTitle());
        mFragment.changeOrder(item.getId());
    }

    final void onRightMenuDismissed(final TextView textRight,DialogInterface dialog) {
        setCompoundDrawablesWithIntrinsicBounds(textRight, R.drawable.img_flag_hotel_triangle_down);
    }

    @Override
    protected void onInitButton(TextView textLeft, TextView textRight) {
        textLeft.setText(R.string.similar_group_all_group);
        // These labels match the inner fragment's initial mType and mOrder of 0, so the buttons
        // and the first request agree.
        textRight.setText(R.string.similar_group_sort_auto);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetSData();
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Reloads only after the first load has finished and the inner fragment exists, so a flag
        // set before then is simply discarded by the reset below.
        if (isLoadFinished() && mFragment != null) {
            if (sFlushFromNet) {
                mFragment.reloadData();
            }
        }
        resetSData();
    }

    @Override
    protected void resetSData() {
        sFlushFromNet = false;
    }

    public static class InnerMoreSimilarGroupFragment extends SimilarGroupIntroFragment<GroupInfo> {
        private ViewGroup mLayoutRemainingSpaceNoData;
        private View mViewBottomCreateGroup;

        private GroupInfo mGroupInfo;
        private Journey mJourney;
        /**
         * Both start at 0, the ids of the dialogs' first items.
         */
        private int mOrder, mType;

        private View.OnClickListener mOnClickListener = view -> onCreateGroupClick(view);

        /**
         * Both the bottom button and the button inside the no-data panel share this handler and
         * open the same group-and-journey flow.
         */
        final void onCreateGroupClick(View view) {
            switch (view.getId()) {
                case R.id.tv_create_group:
                case R.id.tv_create_group_in_nodata_view:
                    BaseGroupHomeFragment.dealUseGroupJourney(this, mGroupInfo, mJourney);
                    break;
            }
        }

        @Override
        protected int listViewLayoutId() {
            return R.layout.more_similar_group_intro_listview;
        }

        @Override
        protected void onContentViewInflated(View contentView) {
            super.onContentViewInflated(contentView);
            mLayoutRemainingSpaceNoData = ViewUtils.findViewGroup(contentView, R.id.layout_remaining_space_no_data_view);
            mViewBottomCreateGroup = contentView.findViewById(R.id.tv_create_group);
            mViewBottomCreateGroup.setOnClickListener(mOnClickListener);
            mLayoutRemainingSpaceNoData.findViewById(R.id.tv_create_group_in_nodata_view).setOnClickListener(mOnClickListener);
        }

        @Override
        protected void configNoDataView(ImageView imgNoData, TextView noDataText) {
            super.configNoDataView(imgNoData, noDataText);
            imgNoData.setImageResource(R.drawable.img_no_data_join_group);
            noDataText.setText(R.string.no_data_similar_group);
        }

        @Override
        protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
            // The arguments are read here because this hook runs during view setup, before any
            // reload. fetchGroupInfoPage dereferences mGroupInfo, so it must be set first.
            // Returning null adds no header.
            mGroupInfo = (GroupInfo) getArguments().getSerializable("key_group_info");
            mJourney = (Journey) getArguments().getSerializable("key_journey");
            return null;
        }

        @Override
        protected List<GroupInfo> onReloadCacheData() {
            // No cached list, so rows come only from the network fetch.
            return null;
        }

        @Override
        public void updateDataListWithResult(ListRequestResult result) {
            // needAutoSateView returns false, so the state view is set to SUCCESS here by hand.
            // With zero items, the bottom button and footer are hidden and the no-data panel, with
            // its own create button, is shown instead.
            super.updateDataListWithResult(result);
            setStateViewState(StateView.ViewState.SUCCESS);
            if (getRealCount() > 0) {
                mLayoutRemainingSpaceNoData.setVisibility(View.GONE);
                mViewBottomCreateGroup.setVisibility(View.VISIBLE);
                keepNumberFooterViewVisibility(View.VISIBLE);
            } else {
                mViewBottomCreateGroup.setVisibility(View.GONE);
                mLayoutRemainingSpaceNoData.setVisibility(View.VISIBLE);
                keepNumberFooterViewVisibility(View.GONE);
            }
        }

        @Override
        protected boolean needAutoSateView() {
            return false;
        }

        /**
         * Blocks on execute(); it runs as the fetch task of DataFetcher.fetchInto, with the page
         * taken from loadingWhat.
         */
        final GroupInfoListResult fetchGroupInfoPage(int page) {
            return ApiRequests.getSimilarGroups(mGroupInfo.getId(), mType,
                    "departure_time:" + mOrder, page).execute();
        }

        @Override
        protected void onReloadData(int loadingWhat) {
            DataFetcher.fetchInto(this, () -> fetchGroupInfoPage(loadingWhat),
                    this::updateDataListWithResult);
        }

        public void changeOrder(int order) {
            // The equality check skips a network reload when the same option is picked again.
            if (mOrder != order) {
                mOrder = order;
                reloadData();
            }
        }

        public void changeType(int type) {
            if (mType != type) {
                mType = type;
                reloadData();
            }
        }
    }
}
