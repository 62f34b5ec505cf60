/*
 * Builds the activity-order requests and returns each as an RxJava Observable. One call creates an
 * order, one pages through the orders tied to an activity, and one fetches a single order by its
 * trade number. Each method builds a fresh PostRequest, adds its form fields and converts it with
 * toObservable. The class holds only constants, so the methods can be called in any order and from
 * any caller.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderListResult;
import com.yd.android.ydz.framework.cloudapi.result.ActivityOrderResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

import rx.Observable;

/**
 * <p>
 * 活动订单
 * <p>
 */
public class ActivityOrderApi {

    private static final String PAGE = "page";
    private static final String SIZE = "size";

    /**
     * Sent as the size field on every loadActivityOrders call, so callers choose only the page
     * number; changing it shifts which orders each page number covers.
     */
    private static final int ACTIVITY_PAGE_SIZE = 15; // 每页数据量

    /**
     * 创建活动订单
     */
    public static Observable<IdUrlMsgResult> createActivityOrder(long activityId, int amount, int orderCount, String phone) {
        // Amount, count, activity id and phone go out under the server's snake_case keys with no
        // range or null checks here, so validation is left to the caller or the server.
        PostRequest<IdUrlMsgResult> request = new PostRequest<>(
                IdUrlMsgResult.class, "http://server.example/api/payment", "create");
        request.addParam("pay_amount", amount);
        request.addParam("order_count", orderCount);
        request.addParam("activity_id", activityId);
        request.addParam("phone", phone);
        return request.toObservable();
    }

    /**
     * 获取业务列表
     *
     * @param activityId 活动id
     * @param page       页码
     * @return Observable<ActivityOrderListResult>
     * {@link ActivityOrderListResult}
     */
    public static Observable<ActivityOrderListResult> loadActivityOrders(long activityId, int page) {
        PostRequest<ActivityOrderListResult> request = new PostRequest<>(
                ActivityOrderListResult.class, "http://server.example/api/payment", "myBusinessList");
        // The activity id is sent under type_id rather than activity_id, so the server filters the
        // list by that type value.
        request.addParam("type_id", activityId);
        request.appendParam(PAGE, page).appendParam(SIZE, ACTIVITY_PAGE_SIZE);
        return request.toObservable();
    }

    /**
     * 获取订单详情
     * @param outTradeNo 订单号
     * @return Observable<ActivityOrderResult>
     * {@link ActivityOrderResult}
     */
    public static Observable<ActivityOrderResult> getActivityOrderDetail(String outTradeNo){
        PostRequest<ActivityOrderResult> request = new PostRequest<>(
                ActivityOrderResult.class,"http://server.example/api/payment", "detail");
        // The trade number is the only key, so an order from createActivityOrder is looked up by
        // the number the server issued for it.
        request.addParam("out_trade_no",outTradeNo);
        return request.toObservable();
    }
}
