/*
 * Drives the order detail screen for one trade number. loadPage fetches that order, maps it
 * through OrderDetailFunc into the row list, and hands it to the view. Tapping the refund row asks
 * for confirmation. Confirming sends the refund request for orderNo through RefundConfirmListener
 * and RefundResultCallback, and on success the row is updated and passed to handleVoRemoved.
 */
package com.yd.android.ydz.business.order.detail;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.api.ActivityOrderApi;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderResult;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.framework.presenter.DataSubscriber;
import com.yd.android.ydz.framework.presenter.ListDataView;
import com.yd.android.ydz.multitype.model.LabelItem;

import multitype.Item;

import java.util.List;

/**
 * <p/>
 * 订单详情界面交互逻辑控制
 */
public class OrderDetailPresenter extends BasePresenter2<ListDataView> {

    private String orderNo;

    public OrderDetailPresenter(ListDataView view, String orderNo) {
        super(view);
        this.orderNo = orderNo;
    }

    @Override
    public void loadPage(int page, boolean refresh) {
        // Both page and refresh are ignored, so each call requests the whole order again.
        subscribeTo(ActivityOrderApi.getActivityOrderDetail(orderNo).map(OrderDetailFunc.getInstance()),
                new DataSubscriber<List<Object>>(getView()) {
                });
    }

    /*package*/
    static List toDetailList(ActivityOrderResult obj) {
        // ActivityOrderResult => List
        return OrderDetailItemMapper.toDetailItems(obj.getInnerData());
    }

    @Override
    public void onItemAction(Item item, String action) {
        super.onItemAction(item, action);
        // Tests the item's actionKey field, not the action string. handleRefundResult clears
        // actionKey, so after a successful request the dialog no longer opens.
        if ("refund".equals(item.actionKey)) {
            new MessageDialog(getView().getBaseActivity(), "确定要申请退款吗?",
                    RefundConfirmListener.of(this, item), null).show();
        }
    }

    /*package*/ void onRefundConfirmed(Item item, MessageDialog messageDialog) {
        // The cast holds for the refund row, which OrderDetailItemMapper creates as a LabelItem.
        requestRefund((LabelItem) item);
    }

    private void requestRefund(final LabelItem item) {
        // The request is keyed by the presenter's orderNo. The item only travels along so the
        // result handler can update that row.
        subscribeTo(PaymentApi.askRefundBusiness(orderNo).toObservable(),
                RefundResultCallback.of(this, item));
    }

    /*package*/void handleRefundResult(LabelItem item, BaseResult result) {
        // A null result takes the failure branch.
        if (result != null && result.isSuccess()) {
            ToastUtils.showTextNoContext("退款申请成功");
            item.actionKey = null;
            item.name = "已申请退款";
            getView().handleVoRemoved(item);
        } else {
            ToastUtils.showResultOrDefault("退款申请失败", result);

        }
    }

}
