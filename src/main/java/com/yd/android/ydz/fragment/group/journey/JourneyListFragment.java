/*
 * Shows one user's journey plans as a paged list and lets the signed-in owner delete them.
 * instantiate stores the User in the arguments. The inner list fragment reads that User back to
 * request pages by posting a MY_PLAN command on the event bus, and the UPDATE_MY_PLAN reply
 * reaches updateMyPlan through the reflection-built command map. A long press by the owner opens a
 * one-item menu, which leads either to a confirm dialog (group plans) or straight to a DELETE_PLAN
 * post. The chosen plan waits in mDealPlanInfo until the UPDATE_DELETE_PLAN reply removes it from
 * the list, and PlanListAdapter draws each row through a cached view holder.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.dialog.ConfirmDialog;
import com.yd.android.common.dialog.DialogBuilder;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.adapter.BaseItemAdapter;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.PagerListFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.PlanInfoListResult;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class JourneyListFragment extends
        AbsWrapBaseFragment<JourneyListFragment.InnerJourneyListFragment> {

    public static JourneyListFragment instantiate(User user) {
        JourneyListFragment fragment = new JourneyListFragment();
        Bundle bundle;
        // The current user gets the fixed "my journey" title; anyone else gets their nickname
        // followed by a fixed suffix.
        if (UserSession.isCurrentUser(user.getUserId())) {
            bundle = makeBaseBundle(R.string.title_my_journey,
                    InnerJourneyListFragment.class);
        } else {
            bundle = makeBaseBundle(user.getNickName() + "的行程",
                    InnerJourneyListFragment.class);
        }

        // onReloadData and onListItemLongClick read the User back under this same key, so all
        // three must change together.
        bundle.putSerializable("key_user_info", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class InnerJourneyListFragment extends
            PagerListFragment<PlanInfo> {

        /**
         * Holds the plan whose delete reply is pending, so only one plan is tracked at a time: a
         * second delete before the first reply replaces it.
         */
        private PlanInfo mDealPlanInfo;

        @Override
        protected String lastPageFooterText(int totalCount) {
            // For example, a total of 5 gives "共有5个行程".
            return String.format("共有%d个行程", totalCount);
        }

        @Override
        protected BaseListAdapter<PlanInfo> onCreateAdapter(
                DragUpdateListView listView, Context context) {
            // Pull-to-refresh is turned off, so reloads come only from the paging logic of the
            // base class.
            listView.setEnableDragUpdate(false);
            return new PlanListAdapter(context);
        }

        @Override
        protected List<PlanInfo> onReloadCacheData() {
            return null;
        }

        @Override
        protected void onReloadData(int start) {
            // start is the paging offset, passed on unchanged with the user id; the answer arrives
            // later as UPDATE_MY_PLAN.
            User user = (User) getArguments().getSerializable("key_user_info");
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.MY_PLAN, Long.valueOf(user
                            .getUserId()), Integer.valueOf(start)));
        }

        // Handlers are looked up by name, so their names and parameters must match.
        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> map)
                throws NoSuchMethodException {
            super.onLoadCommandMap(map);
            map.put(RequestType.UPDATE_MY_PLAN,
                    ReflectUtils.getMethod(getClass(), "updateMyPlan",
                            PlanInfoListResult.class));

            // The reply carries the plan id, but updateDeletePlan removes mDealPlanInfo rather
            // than looking the id up.
            map.put(RequestType.UPDATE_DELETE_PLAN,
                    ReflectUtils.getMethod(getClass(), "updateDeletePlan", Long.class,
                            BaseResult.class));
        }

        public void updateMyPlan(PlanInfoListResult result) {
            // The result code, page items and extra data go unchanged to the base class's
            // updateDataList.
            updateDataList(result.getCode(), result.getInnerDataList(),
                    result.getExtra());
        }

        public void updateDeletePlan(Long planId, BaseResult result) {
            FragmentActivity activity = getActivity();
            // When the fragment is detached nothing happens, and mDealPlanInfo is left as it was.
            if (activity != null) {
                if (result.isSuccess()) {
                    ToastUtils.showToast(activity,
                            getString(R.string.action_delete_journey) + "成功");
                    // Removes the stored plan object, so the row goes away only if that object is
                    // still in the list.
                    removeData(mDealPlanInfo);
                } else {
                    ToastUtils.showToast(activity,
                            getString(R.string.action_delete_journey) + "失败");
                    ToastUtils.showResultToast(activity, result);
                }
                mDealPlanInfo = null;
            }
        }

        @Override
        protected void onListItemClick(int position, long id,
                final PlanInfo info, View v) {
            // A tap opens the plan's detail card, using its group id, plan id and group title.
            launchFragment(JourneyCardDetailFragment.instantiate(
                    info.getGroupId(), info.getId(), info.getGroupTitle()));
        }

        @Override
        protected boolean needItemLongClickEvent() {
            // Returning true is what routes long presses to onListItemLongClick.
            return true;
        }

        @Override
        protected boolean onListItemLongClick(int position, long id,
                PlanInfo info, View v) {
            User user = (User) getArguments().getSerializable("key_user_info");
            boolean dealed = false;
            // Only the owner of the list can delete; for others false is returned and the press is
            // left unhandled.
            if (UserSession.isCurrentUser(user.getUserId())) {
                showDeleteConfirmDialog(info);
                dealed = true;
            }

            return dealed;
        }

        private void showDeleteConfirmDialog(final PlanInfo info) {

            // The dialog has a single item, so the click listener ignores position and always goes
            // on to deletion.
            PopupItem deleteItem = new PopupItem(0, 0,
                    R.string.action_delete_journey);

            PopupsUtils.showListDialog(getActivity(), new PopupItem[] {deleteItem},
                    getString(R.string.title_warm_prompt), new PopupItem.OnItemClickListener() {

                        @Override
                        public void onItemClick(PopupItem button, int position) {
                            makesureDeleteJourney(info);
                        }
                    });
        }

        private void makesureDeleteJourney(final PlanInfo info) {
            // Set before any request is posted, so the reply can find the plan even when the
            // confirm dialog is cancelled later.
            mDealPlanInfo = info;
            // Plans that belong to a group get an extra confirmation naming the group; other plans
            // are deleted at once.
            if (info.isGroup()) {
                String msg = String.format("该行程属于 %s 团，你确定要删除这条行程？",
                        info.getGroupTitle());
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), msg,
                        new DialogBuilder.DialogActionListener<ConfirmDialog>() {

                            @Override
                            public void onAction(ConfirmDialog dialog) {
                                // Confirming posts the same DELETE_PLAN request as the non-group
                                // branch below.
                                EventBus2
                                        .getInstance()
                                        .post(new CommandRequest(
                                                RequestType.DELETE_PLAN, Long
                                                        .valueOf(info.getId())));
                            }
                        }, new DialogBuilder.DialogActionListener<ConfirmDialog>() {

                            @Override
                            public void onAction(ConfirmDialog dialog) {
                                // Cancelling only closes the dialog; mDealPlanInfo keeps the plan
                                // set above.
                                dialog.dismiss();
                            }
                        });
                dialog.setTitle(R.string.title_warm_prompt);
                dialog.show();
            } else {
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.DELETE_PLAN, Long
                                .valueOf(info.getId())));
            }
        }
    }

    private static final class PlanListAdapter extends BaseItemAdapter<PlanInfo> {

        public PlanListAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // The plan id doubles as the list item id.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // A new row is inflated only when no recycled view is given, and its holder is kept in
            // the tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.fragment_journey_list_item, container, false);

                convertView.setTag(new PlanItemHolder(convertView));
            }
            PlanItemHolder holder = (PlanItemHolder) convertView.getTag();
            holder.bind(getItem(position));
            return convertView;
        }

        private final class PlanItemHolder {
            private TextView addressView;

            public PlanItemHolder(View contentView) {
                addressView = (TextView) contentView
                        .findViewById(R.id.tv_address);
            }

            public void bind(PlanInfo info) {
                // Only the plan name is shown, written into the tv_address view.
                addressView.setText(info.getName());
            }
        }

    }
}
