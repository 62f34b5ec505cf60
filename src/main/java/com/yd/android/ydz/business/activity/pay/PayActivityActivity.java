/*
 * Hosts the order-confirmation and payment screen. PayActivityFragment creates
 * PayActivityPresenter with the trade number from its "key_trade_no" string argument, the key the
 * buy flow puts in the pay URL. The presenter loads the order, fills the list and calls
 * flushBottomView. Taps on the action button start payment only when a user is logged in;
 * otherwise a login prompt toast is shown.
 */
package com.yd.android.ydz.business.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;
import com.yd.android.ydz.recycler.RecyclerViewListFragment;

public class PayActivityActivity extends WrapFragmentWithActionbarActivity<PayActivityActivity.PayActivityFragment> {
    @Override
    protected Class wrapFragmentClass() {
        return PayActivityFragment.class;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle("订单确认");
    }

    public static class PayActivityFragment extends RecyclerViewListFragment<PayActivityPresenter> implements PayActivityView {

        private TextView mTvLeft;
        private TextView mTvAction;
        private ViewGroup mLayoutBottom;

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mTvAction) {
                    // The login check is done here. Whether the order can still be paid is checked
                    // in submitPayment.
                    if (UserSession.getCurrentUser() != null) {
                        mListPresenter.submitPayment();
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.please_login_first);
                    }
                }
            }
        };

        @Override
        protected int listViewLayoutId() {
            return R.layout.fragment_activity_detail;
        }

        @Override
        protected void onContentViewInflated(View contentView) {
            super.onContentViewInflated(contentView);

            // Uses the same layout and bottom-bar ids as the buy screen.
            final ViewGroup layoutActionBar = (ViewGroup) contentView.findViewById(R.id.layout_bottom);
            mLayoutBottom = layoutActionBar;
            mTvLeft = ViewUtils.findTextView(layoutActionBar, R.id.tv_left);
            mTvAction = ViewUtils.findTextView(layoutActionBar, R.id.tv_action);
            mTvAction.setOnClickListener(mOnClickListener);
        }

        @Override
        protected PayActivityPresenter onCreatePresenter() {
            // The trade number is fixed for the presenter's lifetime.
            return new PayActivityPresenter(this, getStringArgument("key_trade_no"));
        }

        /**
         * Text and colour both follow PayStatus.status. After onPaySuccess sets the paid status,
         * the button shows the completed text with the gray colour.
         */
        @Override
        public void flushBottomView(PayStatus payStatus) {
            mTvLeft.setText(payStatus.priceText);
            mTvAction.setText(payStatus.getStatusText());
            mTvAction.setBackgroundColor(getResources().getColor(payStatus.getStatusColor()));
        }
    }

}
