/*
 * Shows one withdrawal record, loaded by the id passed in the fragment's arguments. onLoadFinished
 * and the retry handler both call loadFromNet, which requests the proceeds detail. On success it
 * stores the ProceedsInfo, fills the views through flushWholeView and moves the state view to
 * SUCCESS; otherwise it moves it to FAILED. flushWholeView reads the view fields that initView
 * assigns when onCreateContentView runs, so the content view must exist before a result arrives.
 * The pay section is filled only for overall status 3, 4 or 5; for any other status it is hidden.
 */
package com.yd.android.ydz.fragment.proceeds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.DataFetcher.ResultCallback;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.widget.LineView;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.StateViewWithActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.ProceedsApi;
import com.yd.android.ydz.framework.cloudapi.data.ProceedsInfo;
import com.yd.android.ydz.framework.cloudapi.result.ProceedsInfoResult;

public class WithdrawDetailFragment extends StateViewWithActionBarFragment {
    private TextView mTvMoney;
    private TextView mTvWithdrawRequestDate;

    private LinearLayout mLayoutWithdrawRequest;

    private LinearLayout mLayoutWithdrawReview;
    private TextView mTvReviewDate;
    private TextView mTvReviewRemark;
    private TextView mTvReviewStatus;

    private LineView mLvToPay;

    private LinearLayout mLayoutWithdrawPay;
    private TextView mTvPayDate;
    private TextView mTvPayRemark;
    private TextView mTvPayStatus;

    private ProceedsInfo mProceedsInfo;

    private void flushWholeView() {
        ProceedsInfo.ReviewStatusInfo reviewStatusInfo =mProceedsInfo.getReviewStatusInfo();
        ProceedsInfo.ReprintStatusInfo reprintStatusInfo=mProceedsInfo.getReprintStatusInfo();
        int status = mProceedsInfo.getCurrentStatus();

        // The ".00" is appended as literal text, not derived from the value, so an amount that
        // prints as 150 shows as "¥150.00".
        mTvMoney.setText("¥"+mProceedsInfo.getMoney()+".00");
        // The date is set only when the timestamp is positive; zero or a negative value leaves the
        // text view as the layout defines it.
        if (mProceedsInfo.getCreateTime() > 0) {
            mTvWithdrawRequestDate.setText(TimeUtils2.formatDay(mProceedsInfo
                    .getCreateTime()));
        }

        if (reviewStatusInfo.getCreateTime()>0){
            mTvReviewDate.setText(TimeUtils2.formatDay(reviewStatusInfo.getCreateTime()));
        }
        mTvReviewRemark.setText("*"+reviewStatusInfo.getRemark());

        int reviewStatus =reviewStatusInfo.getStatus();
        // Review status 1, 2 and 3 map to in-review, approved and rejected labels; any other code
        // leaves the status text untouched.
        if (reviewStatus ==1){
            mTvReviewStatus.setText("审核中");
        }else if(reviewStatus==2){
            mTvReviewStatus.setText("审核通过");
        }else if(reviewStatus==3){
            mTvReviewStatus.setText("审核未通过");
        }

        // Only overall status 3, 4 or 5 shows payout details; every other status hides both the
        // pay layout and the line leading to it.
        if (status==3||status==4||status==5){
            if (reprintStatusInfo.getCreateTime()>0){
                mTvPayDate.setText(TimeUtils2.formatDay(reprintStatusInfo.getCreateTime()));
            }
            mTvPayRemark.setText("*"+reprintStatusInfo.getRemark());

            int payStatus = reprintStatusInfo.getStatus();
            // Pay status 1, 2 and 3 map to in-progress, succeeded and failed labels; other codes
            // leave the text as it was.
            if (payStatus==1){
                mTvPayStatus.setText("提现中");
            }else if(payStatus==2){
                mTvPayStatus.setText("提现成功");
            }else if(payStatus==3){
                mTvPayStatus.setText("提现失败");
            }
        }
        else {
            hidePayView();
        }

    }

    /**
     * Nothing in this class makes these views visible again once they are hidden.
     */
    private void hidePayView() {
        mLayoutWithdrawPay.setVisibility(View.GONE);
        mLvToPay.setVisibility(View.GONE);
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("提现详情");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.proceeds_withdraw_detail_fragment, container, false);
        initView(fragmentView);

        return fragmentView;
    }

    private void loadFromNet(){
        // The detail is requested for the id from the fragment arguments. mProceedsInfo is
        // assigned before flushWholeView because that method reads it. A null result and an
        // unsuccessful result both end in the FAILED state.
        DataFetcher.subscribeTo((Fragment) this, ProceedsApi.getProceedsDetail(getArgumentId()), new ResultCallback<ProceedsInfoResult>() {
            @Override
            public void onResult(ProceedsInfoResult result) {
                if (result != null && result.isSuccess()) {
                    mProceedsInfo = result.getInnerData();

                    flushWholeView();
                    setStateViewState(StateView.ViewState.SUCCESS);
                } else {
                    setStateViewState(StateView.ViewState.FAILED);
                }
            }
        });
    }
    @Override
    protected void onStateViewRetryRequested() {
        // The state view switches to LOADING first, so the failure view is replaced while the
        // request is repeated.
        setStateViewState(StateView.ViewState.LOADING);
        loadFromNet();
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // The first network load starts only after the base class reports that loading has
        // finished.
        loadFromNet();
    }

    private void initView(View fragmentView) {
        mTvMoney =(TextView)fragmentView.findViewById(R.id.tv_money);
        mTvWithdrawRequestDate = (TextView)fragmentView.findViewById(R.id.tv_withdraw_request_date);
        mLayoutWithdrawRequest = (LinearLayout) fragmentView.findViewById(R.id.layout_withdraw_request);

        //审核中
        mLayoutWithdrawReview = (LinearLayout)fragmentView.findViewById(R.id.layout_withdraw_review);
        // The review fields, and lv_to_pay below, are looked up inside the review layout rather
        // than the whole fragment view.
        mTvReviewDate = (TextView)mLayoutWithdrawReview.findViewById(R.id.tv_review_date);
        mTvReviewRemark= (TextView)mLayoutWithdrawReview.findViewById(R.id.tv_review_remark);
        mTvReviewStatus =(TextView)mLayoutWithdrawReview.findViewById(R.id.tv_review_status);

        mLvToPay = (LineView) mLayoutWithdrawReview.findViewById(R.id.lv_to_pay);

        //提现中
        mLayoutWithdrawPay = (LinearLayout)fragmentView.findViewById(R.id.layout_withdraw_pay);
        // The pay fields are resolved inside the pay layout, which hidePayView later hides as a
        // whole.
        mTvPayDate = (TextView)mLayoutWithdrawPay.findViewById(R.id.tv_pay_date);
        mTvPayRemark= (TextView)mLayoutWithdrawPay.findViewById(R.id.tv_pay_remark);
        mTvPayStatus =(TextView)mLayoutWithdrawPay.findViewById(R.id.tv_pay_status);


        //关于提现
        fragmentView.findViewById(R.id.tv_withdraw_description).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the description text opens the withdrawal information page.
                EntryNavigator.openWithdrawInfo();
            }
        });
    }

}
