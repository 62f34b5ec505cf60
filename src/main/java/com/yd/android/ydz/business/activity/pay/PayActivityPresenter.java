/*
 * Loads one activity order by trade number and drives its payment. loadData fetches the order,
 * maps it through PayResultMapper into a Pair of list rows and PayStatus, and shows both.
 * submitPayment passes the chosen pay method, title and amount to PayPresenter.startPay.
 * onPaySuccess marks the status paid, refreshes the bar and posts an EventData on the default
 * EventBus. payStatus stays null until a load succeeds, so submitPayment does nothing before then.
 */
package com.yd.android.ydz.business.activity.pay;

import android.support.v4.util.Pair;

import com.yd.android.ydz.business.pay.PayPresenter;
import com.yd.android.ydz.framework.cloudapi.api.ActivityOrderApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderResult;
import com.yd.android.ydz.framework.component.EventData;
import com.yd.android.ydz.framework.presenter.DataSubscriber;
import com.yd.android.ydz.multitype.model.BadgeKind;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;

public class PayActivityPresenter extends PayPresenter<PayActivityView> {

    private String tradeNo;
    private PayStatus payStatus;

    public PayActivityPresenter(PayActivityView view, String tradeNo) {
        super(view);
        this.tradeNo = tradeNo;
    }

    @Override
    public void loadData(int page, boolean isManualPulling) {
        Observable<ActivityOrderResult> observable = ActivityOrderApi.getActivityOrderDetail(tradeNo);
        //noinspection unchecked
        subscribeTo(observable.map(PayResultMapper.getInstance()), new DataSubscriber<Pair<List<Object>, PayStatus>>(getView()) {
            @Override
            protected void notifyLoadSuccess(Pair<List<Object>, PayStatus> data) {
                getView().handleLoadDataSuccess(data.first, 1);
                payStatus = data.second;
                getView().flushBottomView(payStatus);
            }
        });
    }

    /**
     * Called by PayResultMapper for each emitted result. The raw Pair lets the mapped stream feed
     * a DataSubscriber typed as Pair<List<Object>, PayStatus>.
     */
    static Pair buildPayData(ActivityOrderResult result) {
        return Pair.create(PayItemBuilder.buildItems(result.getInnerData()), PayItemBuilder.buildStatus(result.getInnerData()));
    }

    public void submitPayment() {
        if (payStatus != null && payStatus.isPayable()) {
            // The "choosePay" row is built by PayItemBuilder, and its code is passed to startPay
            // as the pay method.
            BadgeKind chosen = (BadgeKind) getView().getItemDataByVoId("choosePay");
            startPay(chosen.code, tradeNo, payStatus.title, payStatus.payAmount);
        }
    }

    @Override
    protected void onPaySuccess() {
        // With the status set to paid, isPayable becomes false, so later taps in submitPayment do
        // nothing.
        payStatus.status = GlobalType.PAY_PAID;
        getView().flushBottomView(payStatus);
        EventData msg = new EventData(4, false);
        EventBus.getDefault().post(msg);
    }
}
