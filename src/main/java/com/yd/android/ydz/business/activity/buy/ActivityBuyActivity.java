/*
 * Opens a ticket-purchase screen for one ActivityDetail. launch puts the detail into an Intent
 * extra, the wrapper activity hosts ActivityBuyFragment, and the fragment reads a detail under the
 * same key from its arguments and hands it to ActivityBuyPresenter.loadOrderItems. As
 * ActivityBuyView, the fragment receives list rows through handleLoadDataSuccess and a BuyStatus
 * through flushBottomView. It routes taps on the bottom action button to submitOrder, and
 * closePage finishes the hosting activity after an order is created.
 */
package com.yd.android.ydz.business.activity.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.recycler.RecyclerViewListFragment;

public class ActivityBuyActivity extends WrapFragmentWithActionbarActivity<ActivityBuyActivity.ActivityBuyFragment> {

    private static final String KEY_ACTIVITY_INTRO = "key_activity_intro";

    /**
     * Starts from the activity ActivityStack reports on top, so callers need no Context. If there
     * is no top activity, nothing is launched. The detail travels as a Serializable extra,
     * matching the getSerializable read in onViewCreated.
     */
    public static void launch(ActivityDetail activityIntro) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ActivityBuyActivity.class);
            intent.putExtra(KEY_ACTIVITY_INTRO, activityIntro);
            activity.startActivity(intent);
        }
    }

    @Override
    protected Class wrapFragmentClass() {
        return ActivityBuyFragment.class;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle("购票");
    }

    public static class ActivityBuyFragment extends RecyclerViewListFragment<ActivityBuyPresenter> implements ActivityBuyView {


        private TextView mTvLeft;
        private TextView mTvAction;
        private ViewGroup mLayoutBottom;
        /**
         * Holds the last status passed to flushBottomView.
         */
        private BuyStatus mBuyStatus;

        /**
         * Only the action button is wired to this listener, and each tap submits the order.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mTvAction) {
                    mListPresenter.submitOrder();
                }
            }
        };


        @Override
        protected int listViewLayoutId() {
            return R.layout.fragment_activity_detail;
        }

        /**
         * Returns false because the rows come from loadOrderItems in onViewCreated; the
         * presenter's loadData does nothing.
         */
        @Override
        protected boolean enterAutoLoading() {
            return false;
        }

        /**
         * flushBottomView dereferences mTvLeft and mTvAction, so this lookup has to have run
         * before loadOrderItems is called.
         */
        @Override
        protected void onContentViewInflated(View contentView) {
            super.onContentViewInflated(contentView);

            final ViewGroup layoutActionBar = (ViewGroup) contentView.findViewById(R.id.layout_bottom);
            mLayoutBottom = layoutActionBar;
            mTvLeft = ViewUtils.findTextView(layoutActionBar, R.id.tv_left);
            mTvAction = ViewUtils.findTextView(layoutActionBar, R.id.tv_action);
            mTvAction.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle bundle = getArguments();
            // The presenter changes fields on this same object while building the header row.
            ActivityDetail itemArg = (ActivityDetail) bundle.getSerializable(KEY_ACTIVITY_INTRO);
            mListPresenter.loadOrderItems(itemArg);
        }

        @Override
        protected ActivityBuyPresenter onCreatePresenter() {
            return new ActivityBuyPresenter(this);
        }

        @Override
        public void flushBottomView(BuyStatus buyStatus) {
            mBuyStatus = buyStatus;
            mTvLeft.setText(buyStatus.getTotalText());
            mTvAction.setText(buyStatus.label);
            // The colour comes from BuyStatus.getColorRes as a resource id and is resolved to a
            // colour value here.
            mTvAction.setBackgroundColor(getResources().getColor(buyStatus.getColorRes()));
        }

        @Override
        public void closePage() {
            // If the fragment has no base activity, nothing is finished.
            BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                baseActivity.finish();
            }
        }
    }
}
