/*
 * Shows the comments on one journey plan, with the plan's author and the plan itself as a header
 * above the list. PlanCommentFragment is a wrapper whose bundle names the inner comment fragment
 * class and title and holds every key. InnerCommentFragment reads the user and the plan from its
 * arguments to build that header. The action-bar edit item opens a flight search for flight plans
 * and the plan editor for other types, and it is hidden unless the editable flag was passed. Each
 * new resume is passed on to the inner fragment, which rebinds the header from its plan.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.UserIntroFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

/**
 * 计划评论
 */
public class PlanCommentFragment extends AbsWrapBaseFragment<PlanCommentFragment.InnerCommentFragment> {

    /**
     * Set in onAddCustomAction; used both to recognise the edit click and to hide the item in
     * onViewCreated.
     */
    private ActionBarController.ActionItem mActionEdit;

    public static class InnerCommentFragment extends CommentFragment {

        private User mUser;
        private Plan mPlan;

        private ImageView mIvAvatar;
        private TextView mTvNickname;

        private View mHeadView;
        private PlanViewHolder mPlanViewHolder;

        @Override
        protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
            // These are the keys instantiate stores, and the header needs both of them to be
            // present.
            mUser = (User) getArguments().getSerializable("key_user_info");
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            mHeadView = inflater.inflate(R.layout.journey_detail_comment_header, listView, false);
            mHeadView.findViewById(R.id.layout_user_info).setOnClickListener(mOnClickListener);
            mIvAvatar = (ImageView) mHeadView.findViewById(R.id.civ_avatar);
            mTvNickname = (TextView) mHeadView.findViewById(R.id.tv_nickname);
            UserIntroFragment.flushAvatarNickView(mUser, mIvAvatar, mTvNickname);

            mPlanViewHolder = new PlanViewHolder(mHeadView.findViewById(R.id.layout_journey),
                    DisplayUtils.getDimensionPixelSize(R.dimen.plan_large_pic_size));
            mPlanViewHolder.bind(mPlan, false, 0);

            return mHeadView;
        }

        @Override
        public void onNewResume() {
            super.onNewResume();
            // Rebinding on resume makes the header show whatever state mPlan holds after the user
            // returns from another screen.
            mPlanViewHolder.bind(mPlan, false, 0);
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user-info row carries this listener, and it opens that user's home
                // page.
                if (v.getId() == R.id.layout_user_info) {
                    launchFragment(UserHomeFragment.instantiate(mUser));
                }
            }
        };
    }

    public static PlanCommentFragment instantiate(long startDate, User user,
                                                  Plan plan, String title,
                                                  boolean isSendMsg,
                                                  boolean canSendMsg,
                                                  boolean isNeedEdit) {
        // One bundle holds every argument. The keys read in this file are key_user_info, key_plan,
        // key_editable and key_start_date.
        Bundle bundle = makeBaseBundle(title, InnerCommentFragment.class);
        bundle.putInt("key_type_id", plan.getTypeId());
        bundle.putLong("key_owner_id", plan.getId());
        bundle.putBoolean("key_send_ui", isSendMsg);
        bundle.putBoolean("key_can_send", canSendMsg);
        bundle.putBoolean("key_editable", isNeedEdit);
        // startDate is used only when the plan is a flight, to seed the date of the flight search.
        bundle.putLong("key_start_date", startDate);
        bundle.putSerializable("key_user_info", user);
        bundle.putSerializable("key_plan", plan);

        PlanCommentFragment fragment = new PlanCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionEdit = addTextAction(R.string.action_edit);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (actionItem == mActionEdit) {
            // Reads the plan from the wrapper's own arguments, not from the inner fragment's
            // field.
            Plan plan = (Plan) getArguments().getSerializable("key_plan");
            // 航班类型的计划通过航班搜索编辑
            if (plan.getTypeId() == GlobalType.FLIGHTS) {
                launchFragment(SearchFlightFragment.instantiate(plan,
                        getArguments().getLong("key_start_date")));
            } else {
                launchFragment(EditPlanFragment.instantiate(plan));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on onAddCustomAction having already created mActionEdit. A missing flag reads as
        // false, so the edit item is hidden by default.
        if (!getArguments().getBoolean("key_editable")) {
            mActionEdit.hide();
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The inner fragment may not exist yet, so the resume is passed on only when it does.
        if (mFragment != null) {
            mFragment.onNewResume();
        }
    }
}
