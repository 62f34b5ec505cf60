/*
 * Shows one user's travel plans as a paged list inside a wrapper fragment, and lets the signed-in
 * user delete their own plans. The outer instantiate puts the list title and the User into the
 * arguments. The inner list fragment reads that User to post a MY_PLAN request for each page, and
 * the reply comes back through updateMyPlan. A long press, allowed only on the current user's own
 * list, opens a delete option. Group plans get an extra confirmation first. Then DELETE_PLAN is
 * posted, and updateDeletePlan removes the remembered row once the reply arrives.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.PlanInfoListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class JourneyListFragment extends AbsWrapBaseFragment<JourneyListFragment.InnerJourneyListFragment> {

    public static class InnerJourneyListFragment extends PagingListFragment<PlanInfo> {

        /**
         * The plan chosen for deletion, set in makesureDeleteJourney before the request is posted
         * and read back in updateDeletePlan to know which row to remove.
         */
        private PlanInfo mDealPlanInfo;

        @Override
        protected void configNoDataView(ImageView imgNoDate, TextView tvNoDataText) {
            super.configNoDataView(imgNoDate, tvNoDataText);
            imgNoDate.setImageResource(R.drawable.img_no_data_journey_with_address);
            tvNoDataText.setText(R.string.no_data_no_journey);
        }

        @Override
        protected String lastPageFooterText(int total) {
            // For example, a total of 5 gives "共有5个行程".
            return String.format("共有%d个行程", total);
        }

        @Override
        protected DataListAdapter<PlanInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
            // Pull-to-refresh is switched off for this list before the adapter is handed back.
            listView.setEnableDragUpdate(false);
            return new PlanInfoAdapter(context);
        }

        @Override
        protected List<PlanInfo> onReloadCacheData() {
            // No cached plans are supplied, so the list comes only from the MY_PLAN request.
            return null;
        }

        @Override
        protected void onReloadData(int page) {
            // The User must have been stored under this key by JourneyListFragment.instantiate,
            // otherwise userInfo is null and the next line throws.
            User userInfo = (User) getArguments().getSerializable("key_user_info");
            EventBus2.getInstance().post(new CommandRequest(RequestType.MY_PLAN, userInfo.getUserId(),
                    Integer.valueOf(page)));
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
            super.onLoadCommandMap(commandMap);
            // The string names must match the public handler methods below, since the lookup is by
            // method name and exact parameter types.
            commandMap.put(RequestType.UPDATE_MY_PLAN,
                    ReflectUtils.getMethod(getClass(), "updateMyPlan", PlanInfoListResult.class));
            commandMap.put(RequestType.UPDATE_DELETE_PLAN,
                    ReflectUtils.getMethod(getClass(), "updateDeletePlan", Long.class, BaseResult.class));
        }

        public void updateMyPlan(PlanInfoListResult result) {
            // Passes the reply's code, plan list and extra on to the paging base class, which
            // merges the page into the list.
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
        }

        /**
         * The removed row comes from mDealPlanInfo rather than from the id argument. The failure
         * path shows a toast and hands the result to ActivityHelper. The field is cleared only
         * while an activity is attached.
         */
        public void updateDeletePlan(Long planId, BaseResult result) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (result.isSuccess()) {
                    ToastUtils.showText(activity, getString(R.string.action_delete_journey) + "成功");
                    removeData(mDealPlanInfo);
                } else {
                    ToastUtils.showText(activity, getString(R.string.action_delete_journey) + "失败");
                    ActivityHelper.handleBaseResult(activity, result);
                }

                mDealPlanInfo = null;
            }

        }

        @Override
        protected void onListItemClick(int position, long id, PlanInfo data, View view) {
            // Opens the plan detail using the plan's group id, plan id and group title.
            launchFragment(JourneyCardDetailFragment.instantiate(data.getGroupId(), data.getId(),
                    data.getGroupTitle()));
        }

        @Override
        protected boolean needItemLongClickEvent() {
            return true;
        }

        @Override
        protected boolean onListItemLongClick(int position, long id, final PlanInfo data, View view) {
            // Returns true only when the listed user is the signed-in user; otherwise the long
            // press stays unhandled and no dialog appears.
            boolean dealLongClick = false;
            User userInfo = (User) getArguments().getSerializable("key_user_info");
            if (UserSession.isCurrentUser(userInfo.getUserId())) {
                showDeleteConfirmDialog(data);
                dealLongClick = true;
            }
            return dealLongClick;
        }

        //删除对话框
        private void showDeleteConfirmDialog(final PlanInfo planInfo) {
            // A list dialog with a single delete entry; clicking it, at any position, leads on to
            // makesureDeleteJourney.
            PopupItem deleteItem = new PopupItem(0, 0, R.string.action_delete_journey);
            PopupsUtils.showListDialog(getActivity(), new PopupItem[]{deleteItem}, this.getString(R.string.title_warm_prompt),
                    new PopupItem.OnItemClickListener() {
                        @Override
                        public void onItemClick(PopupItem item, int position) {
                            makesureDeleteJourney(planInfo);
                        }
                    });
        }

        private void makesureDeleteJourney(final PlanInfo planInfo) {
            // Stored before any request is posted, so the reply handler can find the row even when
            // a confirmation dialog comes first.
            mDealPlanInfo = planInfo;
            //检查是不是属于组团的行程
            if (planInfo.isGroup()) {
                // Group plans need a second confirmation that names the group title; only the
                // positive callback posts DELETE_PLAN, and the negative one just dismisses.
                String message = String.format("该行程属于 %s 团，你确定要删除这条行程？", planInfo.getGroupTitle());
                MessageDialog messageDialog = new MessageDialog(getActivity(), message, new BaseDialog.Callback<MessageDialog>() {
                    @Override
                    public void onResult(MessageDialog dialog) {
                        //删除它
                        EventBus2.getInstance().post(new CommandRequest(RequestType.DELETE_PLAN, planInfo.getId()));
                    }
                }, new BaseDialog.Callback<MessageDialog>() {
                    @Override
                    public void onResult(MessageDialog dialog) {
                        dialog.dismiss();
                    }
                });
                messageDialog.setTitle(R.string.title_warm_prompt);
                messageDialog.show();
            } else {
                // A plan outside any group is deleted without a further prompt.
                EventBus2.getInstance().post(new CommandRequest(RequestType.DELETE_PLAN, planInfo.getId()));

            }

        }

    }

    public static JourneyListFragment instantiate(User userInfo) {
        JourneyListFragment fragment = new JourneyListFragment();
        Bundle args;
        // The current user gets the fixed "my journey" title; anyone else gets their nickname
        // followed by "的行程".
        if (UserSession.isCurrentUser(userInfo.getUserId())) {
            args = makeBaseBundle(R.string.title_my_journey, InnerJourneyListFragment.class);
        } else {
            args = makeBaseBundle(userInfo.getNickname() + "的行程", InnerJourneyListFragment.class);
        }
        // Read back by the inner fragment in onReloadData and onListItemLongClick.
        args.putSerializable("key_user_info", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapter rows show each plan's name, using a view holder kept in the row view's tag.
     */
    private static final class PlanInfoAdapter extends DataListAdapter2<PlanInfo> {

        public PlanInfoAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // The plan id becomes the list item id, so the id given to the click callbacks is the
            // plan id.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The layout is inflated only when no recycled view is offered; a reused view already
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_journey_list_item,
                        parent, false);
                convertView.setTag(new ItemViewHolder(convertView));
            }
            ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
            viewHolder.bindData(getItem(position));
            return convertView;
        }

        private final class ItemViewHolder {

            private TextView addressView;

            private ItemViewHolder(View rootView) {
                addressView = (TextView) rootView.findViewById(R.id.tv_address);
            }

            private void bindData(PlanInfo planInfo) {
                addressView.setText(planInfo.getName());
            }
        }
    }
}
