/*
 * Shows the user's trip-customization requests as a paged list loaded through DataFetcher from
 * CustomizationApi, with no cached rows. Tapping a finished item opens its journey; an unfinished
 * one only shows a toast. Deletion runs from the adapter callback through a confirm dialog and a
 * delete request, then removes the row locally. The static flag sFlushFromNet lets another screen
 * ask for a reload on the next resume. The flag is cleared when the adapter is created.
 */
package com.yd.android.ydz.fragment.newplan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.component.NoDataViews;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.CustomizationApi;
import com.yd.android.ydz.framework.cloudapi.data.Customization;
import com.yd.android.ydz.framework.cloudapi.result.CustomizationListResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

public class MyCustomizationListFragment extends
        PagingListWithActionbarFragment<Customization> implements
        CustomizationAdapter.OnDeleteCustomizationItemListener {

    /**
     * Reload request from other screens; read in onNewResume and cleared in resetSDate.
     */
    public static boolean sFlushFromNet;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("行程定制");
        addTextAction(R.string.action_create);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        launchFragment(new CreateIssueFragment());
    }

    @Override
    protected void onListItemClick(int position, long id, Customization item, View container) {
        // Only finished customizations have a group to open; others show a "still being
        // customized" toast.
        if (item.success()) {
            launchFragment(JourneyHomeV3Fragment.instantiate(item.getGroupId()));
        } else {
            ToastUtils.showText(getActivity(), "不要心急, 达人正在为您定制");
        }
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        return String.format("共有%d条定制行程", totalCount);
    }

    @Override
    protected List<Customization> onReloadCacheData() {
        // Returns no cached rows, so content comes only from onReloadData.
        return null;
    }

    static CustomizationListResult fetchCustomizations() {
        return CustomizationApi.listCustomizations().execute();
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchInto(this, MyCustomizationListFragment::fetchCustomizations, this::updateDataListWithResult);
    }

    @Override
    protected DataListAdapter<Customization> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Clears the reload flag when the list is first built, because the first load already
        // fetches fresh data.
        resetSDate();
        listView.setDivider(null);
        // Replaces the default divider with a 6 dp gap between cards.
        listView.setDividerHeight(DisplayUtils.dipToPx(6));
        return new CustomizationAdapter(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The empty-state view carries a button that opens the same creation screen as the action
        // bar.
        final View noDataView = NoDataViews.create(getActivity(), "还没有旅行计划", "创建旅行计划, 旅行达人独家定制最符合你的旅行路线", "创建旅行计划", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFragment(new CreateIssueFragment());
            }
        });
        // Installed before the base class's onViewCreated runs.
        getStateView().setNoDataView(noDataView);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void configNoDataView(ImageView iconView, TextView messageView) {
        super.configNoDataView(iconView, messageView);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The flag is only read here; it stays set until resetSDate clears it.
        if (sFlushFromNet) {
            reloadData();
        }
    }

    protected void resetSDate() {
        sFlushFromNet = false;
    }

    @Override
    public void onDeleteCustomizationItem(Customization customization) {
        // The delete runs only if the user confirms; cancelling leaves the item untouched.
        new MessageDialog(getActivity(), "行程马上就定制好了, 确定要删除吗?", dialog -> confirmDelete(customization, dialog), null).show();
    }

    static BaseResult requestDelete(Customization customization) {
        return CustomizationApi.deleteCustomization(customization.getId()).execute();
    }

    final void confirmDelete(Customization customization, MessageDialog dialog) {
        DataFetcher.fetchInto(this, () -> requestDelete(customization), result -> onDeleteResult(customization, result));
    }

    final void onDeleteResult(Customization customization, BaseResult result) {
        // On failure the row stays and the result is shown as a toast. On success it is removed
        // locally without fetching the list again.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showResult(getActivity(), result);
            return;
        }
        removeData(customization);
    }

}
