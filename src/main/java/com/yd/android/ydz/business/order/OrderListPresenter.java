/*
 * Drives one order tab. loadPage requests a page of orders for the tab's typeId, maps it through
 * OrderListFunc into a PageResult of OrderStatus items, and hands it to the view. A "cancel" item
 * action opens a confirmation dialog. Confirming sends the cancel request through
 * CancelConfirmListener and CancelResultCallback, and a successful reply marks the item canceled
 * and passes it to handleVoUpdated.
 */
package com.yd.android.ydz.business.order;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.framework.cloudapi.api.ActivityOrderApi;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderListResult;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.framework.presenter.DataSubscriber;
import com.yd.android.ydz.framework.presenter.ListDataView;
import com.yd.android.ydz.framework.presenter.PageResult;
import com.yd.android.ydz.multitype.model.OrderStatus;

import multitype.Item;

/**
 * <p/>
 * 订单列表页展示和交互逻辑控制, 可处理列表数据展示, 响应界面操作
 */
public class OrderListPresenter extends BasePresenter2<ListDataView> {

    private long typeId;

    public OrderListPresenter(ListDataView view, long typeId) {
        super(view);
        this.typeId = typeId;
    }

    @Override
    public void loadPage(int page, boolean refresh) {
        subscribeTo(ActivityOrderApi.loadActivityOrders(typeId, page).map(OrderListFunc.getInstance()),
                new DataSubscriber<PageResult>(getView()) {
                });
    }

    /*package*/ static PageResult toListResult(ActivityOrderListResult obj) {
        // ActivityOrderListResult => PageResult
        return PageResult.create(obj, OrderItemMapper.toOrderItems(obj.getInnerDataList()));
    }

    @Override
    public void onItemAction(Item item, String action) {
        super.onItemAction(item, action);
        if ("cancel".equals(action)) {
            // Other actions get only the base handling. This item is later cast to OrderStatus, so
            // "cancel" must only come from OrderStatus rows.
            new MessageDialog(getView().getBaseActivity(), "确定要取消此订单吗?",
                    CancelConfirmListener.of(this, item), null).show();
        }
    }

    /*package*/ void onCancelConfirmed(Item item, MessageDialog messageDialog) {
        requestCancel((OrderStatus) item);
    }

    private void requestCancel(final OrderStatus item) {
        // item.label holds the trade number, as set by OrderItemMapper.toOrderItem.
        subscribeTo(PaymentApi.cancelBusiness(item.label).toObservable(),
                CancelResultCallback.of(this, item));
    }

    /*package*/void handleCancelResult(OrderStatus item, BaseResult result) {
        // A null result takes the failure branch.
        if (result != null && result.isSuccess()) {
            ToastUtils.showTextNoContext("订单取消成功");
            item.status = GlobalType.PAY_CANCELED; // 已取消
            getView().handleVoUpdated(item);
        } else {
            ToastUtils.showResultOrDefault("订单取消失败", result);
        }
    }

}
