/*
 * Shows the comment list for one journey plan, with the plan card at the top, and lets an editor
 * open the plan for changes. The outer fragment only builds the arguments and the action bar. The
 * inner CommentFragment subclass is named in makeBaseBundle and builds its header from the user
 * and plan under the same keys. Resume events are passed from the outer fragment to the inner one,
 * so the plan card is rebound each time the screen comes back. The edit action opens the flight
 * search for one plan type and the general plan editor for all others.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.VoteDialog;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;

public class PlanCommentFragment extends AbsWrapBaseFragment<PlanCommentFragment.InnerCommentFragment> {

    private ActionBarController.ActionItem mActionEdit;

    public static PlanCommentFragment instantiate(long startDate, User user, Plan plan, String description,
                                                  boolean sendUi, boolean canSend, boolean editable) {
        Bundle bundle = makeBaseBundle(description, InnerCommentFragment.class);
        // plan must be non-null, because its type id and id are read here before anything else is
        // stored.
        bundle.putInt("key_type_id", plan.getTypeId());
        bundle.putLong("key_owner_id", plan.getId());
        bundle.putBoolean("key_send_ui", sendUi);
        bundle.putBoolean("key_can_send", canSend);
        bundle.putBoolean("key_editable", editable);
        // In the shown code the start date is read only by the flight branch of the edit action.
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
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        if (action == mActionEdit) {
            // The plan is read back from this fragment's own arguments each time edit is tapped.
            Plan plan = (Plan) getArguments().getSerializable("key_plan");
            // type 200 is a flight plan
            if (plan.getTypeId() == GlobalType.FLIGHTS) {
                launchFragment(SearchFlightFragment.instantiate(plan, getArguments().getLong("key_start_date")));
            } else {
                launchFragment(EditPlanFragment.instantiate(plan));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mActionEdit is assigned only in onAddCustomAction, so that must have run by now or
        // hide() would throw.
        if (!getArguments().getBoolean("key_editable")) {
            mActionEdit.hide();
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Guarded because mFragment can be null here.
        if (mFragment != null) {
            mFragment.onNewResume();
        }
    }

    public static class InnerCommentFragment extends CommentFragment {
        private View mHeadView;
        private ImageView mIvAvatar;
        private TextView mTvNickname;
        private PlanViewHolder mPlanViewHolder;
        private User mUser;
        private Plan mPlan;


        @Override
        protected View onCreateHeaderView(LayoutInflater inflater, ListView container) {
            // User and plan are read under the same keys that instantiate writes.
            mUser = (User) getArguments().getSerializable("key_user_info");
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            mHeadView = inflater.inflate(R.layout.journey_detail_comment_header, container, false);
            View layoutUser = mHeadView.findViewById(R.id.layout_user_info);
            layoutUser.setOnClickListener(mOnClickListener);
            // The author row gets a click listener but is then set GONE, so it cannot be tapped
            // while hidden.
            layoutUser.setVisibility(View.GONE);
            mIvAvatar = (ImageView) mHeadView.findViewById(R.id.civ_avatar);
            mTvNickname = (TextView) mHeadView.findViewById(R.id.tv_nickname);
            // AvatarBinder fills the avatar and the nickname from mUser.
            AvatarBinder.bind(mUser, mIvAvatar, mTvNickname);
            int largePicSize = DisplayUtils.getDimensionPixelSize(R.dimen.plan_large_pic_size);
            mPlanViewHolder = new PlanViewHolder(mHeadView.findViewById(R.id.layout_journey), largePicSize);
            mPlanViewHolder.bind(mPlan, false, 0);
            // INVISIBLE keeps the price's space in the layout. This call comes after bind, and
            // onNewResume repeats the same pair in the same order.
            mPlanViewHolder.setPriceVisibility(View.INVISIBLE);
            mHeadView.findViewById(R.id.tv_action_vote).setOnClickListener(mOnClickListener);
            return mHeadView;
        }


        @Override
        public void onNewResume() {
            super.onNewResume();
            // Each resume redraws the card from mPlan and then hides the price again.
            mPlanViewHolder.bind(mPlan, false, 0);
            mPlanViewHolder.setPriceVisibility(View.INVISIBLE);
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.layout_user_info) {
                    launchFragment(UserHomeFragment.instantiate(mUser));
                } else if (id == R.id.tv_action_vote) {
                    // the vote dialog shows the plan; once it closes the header shows the vote
                    VoteDialog dialog = new VoteDialog(getActivity());
                    dialog.setJourneyCard(mPlanViewHolder);
                    // On dismiss the dialog is cast back to VoteDialog, and bindVote runs on the
                    // card it was given, which is this header's holder.
                    dialog.setOnDismissListener(d -> ((VoteDialog) d).getJourneyCard().bindVote());
                    dialog.showPlan(mPlan);
                }
            }
        };
    }
}
