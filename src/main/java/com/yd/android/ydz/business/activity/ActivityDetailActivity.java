/*
 * Shows one activity's detail as a scrolling list, with a share action in a floating action bar
 * and a bottom bar holding the price and a buy button. The outer activity hosts
 * ActivityDetailFragment, which builds an ActivityDetailPresenter from its argument id. The
 * presenter fills the list and then calls flushBottomView with an ActivityStatus. As the list
 * scrolls, the fragment reports its accumulated offset to the host, and notifyHeaderScrollPercent
 * recolors the action-bar icons. The share action passes from the activity through the fragment to
 * the presenter.
 */
package com.yd.android.ydz.business.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.business.activity.buy.ActivityBuyActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.ActionBarActivity;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.recycler.RecyclerViewListFragment;

public class ActivityDetailActivity extends WrapFragmentWithActionbarActivity<ActivityDetailActivity.ActivityDetailFragment> {
    /**
     * Created in onPostCreate. notifyHeaderScrollPercent recolors it without a null check, so it
     * has to exist before scroll progress is reported.
     */
    private ActionBarController.ActionItem mActionShare;

    @Override
    protected Class wrapFragmentClass() {
        return ActivityDetailFragment.class;
    }

    private int[] mHeaderPos = new int[2];

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle("");
        // The share icon starts in its orange variant; notifyHeaderScrollPercent swaps it to white
        // or orange from then on.
        mActionShare = getActionBarController().addRightAction(R.drawable.img_journey_share_orange_for_journey);
        mActionShare.setClickListener(mOnActionClickListener);
        // 5 dp is converted to pixels for the screen density and applied to all four sides of the
        // share icon.
        int padding = DisplayUtils.dipToPx(5);
        mActionShare.getIconView().setPadding(padding, padding, padding, padding);

        setFloatingMode(true);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Reference comparison, so only the share item reaches the fragment's share; other items
        // get only the base handling above.
        if (mActionShare == actionItem) {
            mFragment.share();
        }
    }

    private void notifyHeaderScroll() {
    }

    @Override
    public void notifyHeaderScrollPercent(float percent) {
        super.notifyHeaderScrollPercent(percent);
        // Both icons switch at the same 0.95 threshold. For example, 0.5 keeps the white back and
        // share icons, and 0.96 switches both to orange.
        getBackAction().setIconResource(percent >= 0.95F ? R.drawable.img_title_back_orange_for_journey : R.drawable.img_title_back_white_for_journey);
        mActionShare.setIconResource(percent >= 0.95F ? R.drawable.img_journey_share_orange_for_journey : R.drawable.img_journey_share_white);
    }

    /**
     * Fragment half of the screen: the presenter pushes list items and the bottom-bar status back
     * through ActivityDetailView.
     */
    public static class ActivityDetailFragment extends RecyclerViewListFragment<ActivityDetailPresenter> implements ActivityDetailView {

        private ViewGroup mLayoutBottom;
        private TextView mTvLeft;
        private TextView mTvAction;

        @Override
        protected int listViewLayoutId() {
            return R.layout.fragment_activity_detail;
        }

        @Override
        protected void onContentViewInflated(View fragmentView) {
            super.onContentViewInflated(fragmentView);
            mLayoutBottom = (ViewGroup) fragmentView.findViewById(R.id.layout_bottom);
            // tv_left and tv_action are looked up inside the bottom layout only, not across the
            // whole fragment view.
            mTvLeft = ViewUtils.findTextView((View) mLayoutBottom, R.id.tv_left);
            mTvAction = ViewUtils.findTextView((View) mLayoutBottom, R.id.tv_action);
            mTvAction.setOnClickListener(mOnClickListener);

            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Adding each dy gives the total vertical scroll since the listener was
                    // attached. For example, 300 down then 100 up gives 200. That total goes to
                    // the host together with a 200 dp range.
                    mOffsetY += dy;
                    BaseActivity baseActivity = getBaseActivity();
                    if (baseActivity instanceof ActionBarActivity) {
                        ((ActionBarActivity) baseActivity).notifyHeaderScroll(mOffsetY, DisplayUtils.dipToPx(200));
                    }
                }
            });
        }

        /**
         * Running vertical scroll offset in pixels, written only by the scroll listener above.
         */
        private int mOffsetY;

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mTvAction) {
                    // Buying needs a logged-in user; otherwise only a toast is shown. The buy
                    // screen gets the ActivityDetail item that ActivityItemFactory.toStatus stored
                    // in t.
                    if (UserSession.getCurrentUser() != null) {
                        ActivityBuyActivity.launch(mActivityStatus.t);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.please_login_first);
                    }
                }
            }
        };

        @Override
        protected ActivityDetailPresenter onCreatePresenter() {
            return new ActivityDetailPresenter(this, getArgumentId());
        }

        /**
         * Set only by flushBottomView and read by the buy click, so it holds whatever the last
         * load delivered.
         */
        private ActivityStatus mActivityStatus;

        @Override
        public void flushBottomView(ActivityStatus activityStatus) {
            mActivityStatus = activityStatus;
            mTvLeft.setText(activityStatus.priceText);
            mTvAction.setText(activityStatus.getActionText());
            // getActionColor returns a color resource id, so it is resolved to a color value here
            // before use.
            mTvAction.setBackgroundColor(getResources().getColor(activityStatus.getActionColor()));
            // The button is disabled unless the status is buy-now, so a sold-out activity shows
            // its label but ignores taps.
            mTvAction.setEnabled(activityStatus.isBuyable());
        }

        public void share() {
            // The presenter opens sharing only after a load has stored the intro.
            mListPresenter.share();
        }
    }
}
