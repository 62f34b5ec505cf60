/*
 * Builds the app's payment-related server requests: group-buy lists and details, contact updates,
 * creating and resuming payments on three channels, refunds, business order lists and details,
 * vouchers, and recharge and live payments. Most methods return the built PostRequest, unsent, as
 * a FetchRequest that the caller runs; the live-payment and recharge methods convert it with
 * toObservable first. Two private fill helpers copy a model's getters into form fields, so each
 * family of create methods sends the same fields and differs only in endpoint and result type. The
 * class holds only constants and keeps no mutable state between calls.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.GetRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.model.RatingInfo;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.GeekOrderDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupBuyDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupBuyItemListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.OrderDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;
import com.yd.android.ydz.framework.cloudapi.result.RechargeIntroListResult;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.cloudapi.result.VoucherListResult;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;

import java.util.List;

import rx.Observable;

/**
 * <p>
 * 支付相关
 * <p>
 */
public class PaymentApi {

    private static final String ID = "id";
    private static final String OUT_TRADE_NO = "out_trade_no";

    private static final String CONTACTER = "contacter";    // 联系人
    private static final String PHONE = "phone";    // 联系电话
    private static final String SECURITY_NUMBER = "security_number";    // 身份证号

    /**
     * These key names are shared by fillPaymentParams and the single-purpose methods, so renaming
     * one changes the form sent on both paths.
     */
    private static final String PAY_AMOUNT = "pay_amount";    // 购买款项
    private static final String PLAN_ID = "plan_id";    // 行程ID
    private static final String GROUP_ID = "group_id";  // 团ID
    private static final String VOUCHER = "voucher";    // 代金券
    private static final String VOUCHER_CODE = "voucher_code";    // 代金券码
    private static final String WECHAT_NO = "wechat_no";    // 微信号
    private static final String TYPE_ID = "type_id";    // 类型ID

    private static final String OUT_TRADE_NO_ALT = "out_trade_no";    // 订单ID

    private static final String DEPARTURE_TIME = "departure_time";    // 出团时间

    private static final String PAGE = "page";
    private static final String SIZE = "size";

    /**
     * Shared page size for loadMyGroupBuyList, loadMyBusinessList, getGeetBusinessList and
     * loadMyRechargeList; callers pass only the page number.
     */
    private static final int DEFAULT_PAGE_SIZE = 20; // 每页数据量

    private static final long ZERO_LONG = 0L;

    /**
     * 加载我的团购活动列表
     *
     * @param page 起始页
     * @return FetchRequest<GroupBuyItemListResult>
     * {@link GroupBuyItemListResult}
     */
    public static FetchRequest<GroupBuyItemListResult> loadMyGroupBuyList(int page) {
        // The request is returned unsent; the caller must run the FetchRequest to get a
        // GroupBuyItemListResult. Page and size are added with appendParam, the same pairing every
        // paged method here uses.
        PostRequest<GroupBuyItemListResult> request = new PostRequest<>(
                GroupBuyItemListResult.class, "http://server.example/api/paymentBuy", "getMyGroupBuyList");
        request.appendParam(PAGE, page).appendParam(SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    /**
     * 获取单个团购活动详情
     *
     * @param id 团ID
     * @return FetchRequest<GroupBuyDetailResult>
     * {@link GroupBuyDetailResult}
     */
    public static FetchRequest<GroupBuyDetailResult> loadGroupBuyDetail(long id) {
        // The group is addressed by the generic id key, not group_id, unlike loadOrderMemberList,
        // which takes the same kind of id.
        PostRequest<GroupBuyDetailResult> request = new PostRequest<>(
                GroupBuyDetailResult.class, "http://server.example/api/paymentBuy", "getGroupBuyDetail");
        request.addParam(ID, id);
        return request;
    }

    /**
     * 新建一个组团详情
     *
     * @param tradeNo 流水号
     * @return FetchRequest<IdUrlMsgResult> 组团id
     * {@link IdUrlMsgResult}
     */
    public static FetchRequest<IdUrlMsgResult> createGroupBuyByTradeNo(String tradeNo) {
        // Only the payment trade number is sent, so the server derives the group from an existing
        // payment record; the new group id comes back in the IdUrlMsgResult.
        PostRequest<IdUrlMsgResult> request = new PostRequest<>(
                IdUrlMsgResult.class, "http://server.example/api/paymentBuy", "createGroupBuyByTradeNo");
        request.addParam(OUT_TRADE_NO, tradeNo);
        return request;
    }

    /**
     * 获取报名人列表
     *
     * @param groupId 团ID
     * @return FetchRequest<UserListResult>
     * {@link UserListResult}
     */
    public static FetchRequest<UserListResult> loadOrderMemberList(long groupId) {
        // Uses group_id for the same group id that loadGroupBuyDetail sends as id; keep the keys
        // apart when editing.
        PostRequest<UserListResult> request = new PostRequest<>(
                UserListResult.class, "http://server.example/api/paymentBuy", "getOrderMemberList");
        request.addParam(GROUP_ID, groupId);
        return request;
    }

    /**
     * 修改用户的联系人信息
     *
     * @param tradeNo        订单流水号
     * @param contacter      联系人
     * @param phone          联系电话
     * @param securityNumber 身份证号
     * @return FetchRequest<BaseResult>
     * {@link BaseResult}
     */
    public static FetchRequest<BaseResult> updateContact(String tradeNo, String contacter,
                                                         String phone, String securityNumber) {
        // Goes to the alipay path although it changes only contact fields; all three values are
        // tied to one order through out_trade_no.
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://server.example/api/alipay", "updateContact");
        request.addParam(OUT_TRADE_NO, tradeNo);
        request.addParam(CONTACTER, contacter);
        request.addParam(PHONE, phone);
        request.addParam(SECURITY_NUMBER, securityNumber);
        return request;
    }

    /**
     * Copies an OrderInfo2 into the form that the three create-payment endpoints read. The keys do
     * not follow the getter names: pay_amount comes from getType, group_id from getShopId, plan_id
     * from getUserId, contacter from getPhone, phone from getAddress, security_number from getCity
     * and voucher from getProvince, and the price, record and count fields map the same way. Any
     * change must keep each getter paired with its key. The parameter is the raw FetchRequest type
     * and uses putParam, so a request of any result type can be filled.
     */
    private static void fillPaymentParams(FetchRequest request, OrderInfo2 orderInfo2) {
        request.putParam(PAY_AMOUNT, orderInfo2.getType());
        request.putParam(GROUP_ID, orderInfo2.getShopId());
        request.putParam(PLAN_ID, orderInfo2.getUserId());
        request.putParam(CONTACTER, orderInfo2.getPhone());
        request.putParam(PHONE, orderInfo2.getAddress());
        request.putParam(SECURITY_NUMBER, orderInfo2.getCity());
        request.putParam(VOUCHER, orderInfo2.getProvince());
        request.putParam("price_single_room", orderInfo2.getStatus());
        request.putParam("price_safe", orderInfo2.getPayType());
        request.putParam("price_group", orderInfo2.getSource());
        request.putParam("safe_title", orderInfo2.getRemarks());
        request.putParam("order_count", orderInfo2.getRefundStatus());
        request.putParam("paid_type", orderInfo2.getDeliveryType());
        request.putParam("price_child", orderInfo2.getChannel());
        request.putParam("record_child", orderInfo2.getRating());
        request.putParam("record_grown", orderInfo2.getDiscount());
        request.putParam("record_safe", orderInfo2.getWeight());
        request.putParam("record_single_room", orderInfo2.getLevel());
        request.putParam("cet_list", orderInfo2.getIds());
        request.putParam("email", orderInfo2.getShopName());

        // group_buy_id is read from getCouponId, and the next two keys come from getItems and
        // getUpdatedAt, so the model's fields must be set to match before a payment is created.
        request.putParam("group_buy_id", orderInfo2.getCouponId());

        request.putParam("accessorial_service", orderInfo2.getItems());
        request.putParam(DEPARTURE_TIME, orderInfo2.getUpdatedAt());
    }

    /**
     * 创建一个支付宝流水，生成签名，如果此流水存在，则返回未付款成功的支付签名
     *
     * @param orderInfo2 订单信息
     * @return FetchRequest<CreatePaymentResult>
     * {@link CreatePaymentResult}
     */
    public static FetchRequest<CreatePaymentResult> createPaymentRecords(OrderInfo2 orderInfo2) {
        // The three create methods share fillPaymentParams, so one OrderInfo2 gives the same form
        // on every channel; only the endpoint and the parsed result class differ.
        PostRequest<CreatePaymentResult> request = new PostRequest<>(
                CreatePaymentResult.class, "http://server.example/api/alipay", "createPaymentrecords");
        fillPaymentParams(request, orderInfo2);
        return request;
    }

    /**
     * Android微信支付签名
     *
     * @param orderInfo2 订单信息
     * @return FetchRequest<WechatPaymentResult>
     * {@link WechatPaymentResult}
     */
    public static FetchRequest<WechatPaymentResult> createWechatPaymentByApp(OrderInfo2 orderInfo2) {
        // Same form as createPaymentRecords, sent to the wechat endpoint and parsed as
        // WechatPaymentResult.
        PostRequest<WechatPaymentResult> request = new PostRequest<>(
                WechatPaymentResult.class, "http://server.example/api/wechat", "createWechatPaymentByApp");
        fillPaymentParams(request, orderInfo2);
        return request;
    }

    /**
     * 创建银联支付
     *
     * @param orderInfo2 订单信息
     * @return FetchRequest<UnionPaymentResult>
     * {@link UnionPaymentResult}
     */
    public static FetchRequest<UnionPaymentResult> createUnionpayPayment(OrderInfo2 orderInfo2) {
        // Same form again, sent to the unionpay endpoint and parsed as UnionPaymentResult.
        PostRequest<UnionPaymentResult> request = new PostRequest<>(
                UnionPaymentResult.class, "http://server.example/api/unionpay", "createUnionpayPayment");
        fillPaymentParams(request, orderInfo2);
        return request;
    }

    /**
     * 重新调起微信支付
     *
     * @param outTradeNo 流水号
     * @return FetchRequest<WechatPaymentResult>
     * {@link WechatPaymentResult}
     */
    public static FetchRequest<WechatPaymentResult> delayPaymentByApp(String outTradeNo) {
        // Resumes a payment from its trade number alone, with no OrderInfo2, so it works only for
        // a trade already made by createWechatPaymentByApp.
        PostRequest<WechatPaymentResult> request = new PostRequest<>(
                WechatPaymentResult.class, "http://server.example/api/wechat", "delayPaymentByApp");
        request.addParam(OUT_TRADE_NO, outTradeNo);
        return request;
    }

    /**
     * 重新调起银联支付
     *
     * @param outTradeNo 流水号
     * @return FetchRequest<UnionPaymentResult>
     * {@link UnionPaymentResult}
     */
    public static FetchRequest<UnionPaymentResult> delayUnionpayPayment(String outTradeNo) {
        // The unionpay counterpart of delayPaymentByApp: it takes only the trade number, so the
        // original order details are not sent again.
        PostRequest<UnionPaymentResult> request = new PostRequest<>(
                UnionPaymentResult.class, "http://server.example/api/unionpay", "delayUnionpayPayment");
        request.addParam(OUT_TRADE_NO, outTradeNo);
        return request;
    }

    /**
     * 银联前台通知
     *
     * @param outTradeNo 流水号
     * @param txnTime    时间戳
     * @return FetchRequest<BaseResult>
     * {@link BaseResult}
     */
    public static FetchRequest<BaseResult> frontRcvResponse(String outTradeNo, String txnTime) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class,
                "http://server.example/api/unionpayNotify", "frontRcvResponse");
        // addParam returns the request, which allows the chained call; txnTime is sent as the
        // txn_time string just as given.
        request.addParam(OUT_TRADE_NO, outTradeNo).addParam("txn_time", txnTime);
        return request;
    }

    /**
     * 创建一个支付定金流水，生成签名，如果此流水存在，则返回未付款成功的支付签名
     *
     * @param price   购买款项
     * @param groupId 团ID
     * @param planId  行程ID
     * @return FetchRequest<CreatePaymentResult>
     * {@link CreatePaymentResult}
     */
    public static FetchRequest<CreatePaymentResult> createSinglePaymentRecords(int price, long groupId, long planId) {
        // The deposit variant sends only amount, group and plan, so none of the contact, voucher
        // or price-breakdown fields that fillPaymentParams adds reach this endpoint.
        PostRequest<CreatePaymentResult> request = new PostRequest<>(CreatePaymentResult.class,
                "http://server.example/api/alipay", "createSinglePaymentrecords");
        request.addParam(PAY_AMOUNT, price);
        request.addParam(GROUP_ID, groupId);
        request.addParam(PLAN_ID, planId);
        return request;
    }

    /**
     * 申请退款
     *
     * @param outTradeNo 流水号
     * @return FetchRequest<BaseResult>
     * {@link BaseResult}
     */
    public static FetchRequest<BaseResult> askRefundBusiness(String outTradeNo) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class,
                "http://server.example/api/alipay", "askRefundBusiness");
        // A refund is asked for by trade number only; no amount is sent, unlike
        // batchAskRefundBusiness.
        request.addParam(OUT_TRADE_NO, outTradeNo);
        return request;
    }

    /**
     * 获取我的业务
     *
     * @param typeId   类型ID
     * @param page     页数
     * @return FetchRequest<OrderListResult>
     * {@link OrderListResult}
     */
    public static FetchRequest<OrderListResult> loadMyBusinessList(int typeId, int page) {
        PostRequest<OrderListResult> request = new PostRequest<>(OrderListResult.class,
                "http://server.example/api/alipay", "myBusinessList");
        // typeId picks the kind of business listed; size is fixed at DEFAULT_PAGE_SIZE, so page 2
        // and page 3 are separate, fixed-size slices.
        request.addParam(TYPE_ID, typeId);
        request.appendParam(PAGE, page).appendParam(SIZE, DEFAULT_PAGE_SIZE);
        return request;
    }

    /**
     * 获取业务详情
     *
     * @param outTradeNo 流水号
     * @return FetchRequest<OrderDetailResult>
     * {@link OrderDetailResult}
     */
    public static FetchRequest<OrderDetailResult> getBusinessDetails(String outTradeNo) {
        // Parsed as OrderDetailResult; Geek orders use getGeetBusinessDetailsByOrderId and a
        // different result class instead.
        PostRequest<OrderDetailResult> request = new PostRequest<>(
                OrderDetailResult.class, "http://server.example/api/alipay", "getBusinessDetails");
        request.addParam(OUT_TRADE_NO, outTradeNo);
        return request;
    }

    /**
     * 取消业务订单
     * @param outTradeNo 订单流水号
     * @return FetchRequest<BaseResult>
     */
    public static FetchRequest<BaseResult> cancelBusiness(String outTradeNo) {
        // Returns what addParam returns, which compiles only because addParam yields a request
        // assignable to FetchRequest<BaseResult>.
        return new PostRequest<>(BaseResult.class, "http://server.example/api/alipay", "cancelBusiness").addParam(OUT_TRADE_NO, outTradeNo);
    }

    /**
     * 获取某一行程和年龄段下用户代金券列表
     * @param planId 行程id
     * @param typeId  业务id
     * @param payAmount 付款项
     * @return FetchRequest<VoucherListResult>
     * {@link VoucherListResult}
     */
    public static FetchRequest<VoucherListResult> getMyVouchers(Long planId, Integer typeId, Long payAmount) {
        // The only GetRequest in this class. It is built through the FetchRequest type and filled
        // with putParam, and its boxed parameters let callers pass null; how a null value is sent
        // is decided by the request class.
        FetchRequest<VoucherListResult> request = new GetRequest<>(VoucherListResult.class,
                "http://server.example/api/alipay", "getMyVouchers");
        request.putParam(PLAN_ID, planId);
        request.putParam(TYPE_ID, typeId);
        request.putParam(PAY_AMOUNT, payAmount);
        return request;
    }

    /**
     * Geek的业务列表
     * @param typeId 类型ID
     * @param page 页数
     * @return FetchRequest<OrderListResult>
     * {@link OrderListResult}
     */
    public static FetchRequest<OrderListResult> getGeetBusinessList(int typeId,int page) {
        PostRequest<OrderListResult> request = new PostRequest<>(
                OrderListResult.class, "http://server.example/api/alipay", "getGeetBusinessList");
        // Same paging and type filter as loadMyBusinessList, but at the getGeetBusinessList
        // endpoint; it yields the same OrderListResult type.
        request.appendParam(PAGE, page).appendParam(SIZE, DEFAULT_PAGE_SIZE);
        request.addParam(TYPE_ID, typeId);
        return request;
    }

    /**
     * Geek业务详情
     * @param outTradeNo  流水号
     * @return FetchRequest<GeekOrderDetailResult>
     * {@link GeekOrderDetailResult}
     */
    public static FetchRequest<GeekOrderDetailResult> getGeetBusinessDetailsByOrderId(String outTradeNo) {
        PostRequest<GeekOrderDetailResult> request = new PostRequest<>(
                GeekOrderDetailResult.class, "http://server.example/api/alipay", "getGeetBusinessDetailsByOrderId");
        // The Geek detail has its own result class, so its fields do not match OrderDetailResult.
        request.addParam(OUT_TRADE_NO, outTradeNo);
        return request;

    }

    /**
     * Geek取消业务 还是 确定业务
     * @param outTradeNo 订单流水号
     * @param isConfirm  是否确认，否则就取消
     * @return FetchRequest<BaseResult>
     */
    public static FetchRequest<BaseResult> confirmOrCancelGeetBusiness(String outTradeNo,boolean isConfirm) {
        // isConfirm chooses the endpoint method name: true sends to geetConfirmBusiness and false
        // to geetCancelBusiness. Both send the same single field, so the flag alone decides the
        // action.
        String url = isConfirm
                ? "geetConfirmBusiness"
               : "geetCancelBusiness";
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "http://server.example/api/alipay", url);
        request.addParam(OUT_TRADE_NO, outTradeNo);
        return request;
    }

    /**
     * 批量请求退款
     * @param groupId 组团ID
     * @param planId 计划ID
     * @param payAmount 支付款项
     * @param password 密码
     * @param userList 用户列表
     * @return FetchRequest<BaseResult>
     */
    public static FetchRequest<BaseResult> batchAskRefundBusiness(long groupId, long planId, int payAmount, String password, List<Long> userList) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, "http://server.example/api/alipay", "batchAskRefundBusiness");
        // Amount and password are sent together with group and plan, so one call covers every user
        // in userList.
        request.addParam(GROUP_ID, groupId).addParam(PLAN_ID, planId);
        request.addParam(PAY_AMOUNT, payAmount).addParam("password", password);
        // The whole List is passed as a single value; how it is encoded in the form is up to
        // PostRequest.
        request.addParam("user_list", userList);
        return request;
    }

    /**
     * Geet修改业务
     * @param geetOutTradeNo Geet流水号
     * @param outTradeNo 订单流水号
     * @param payAmount 支付款项
     * @param updateRemark 更新备注
     * @return FetchRequest<BaseResult>
     */
    public static FetchRequest<BaseResult> geetUpdateBusiness(String geetOutTradeNo,String outTradeNo ,int payAmount,String updateRemark) {
        PostRequest<BaseResult> request = new PostRequest<>(
                BaseResult.class, "http://server.example/api/alipay", "geetUpdateBusiness");
        // Two trade numbers are sent under different keys and both are Strings, so swapping the
        // first two arguments is not caught by the compiler.
        request.addParam("geet_out_trade_no", geetOutTradeNo);
        request.addParam(OUT_TRADE_NO, outTradeNo);
        request.addParam(PAY_AMOUNT, payAmount);
        request.addParam("update_remark", updateRemark);
        return request;
    }

    /**
     * 提醒用户支付
     * @param outTradeNo 订单流水号
     * @return FetchRequest<BaseResult>
     */
    public static FetchRequest<BaseResult> remindPay(String outTradeNo) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class,
                "http://server.example/api/alipay", "remindPay");
        // Only the trade number is sent; the server picks whom to remind from that order.
        request.addParam(OUT_TRADE_NO, outTradeNo);
        return request;
    }

    /**
     * Copies a RatingInfo into the live-payment form: pay_amount from getScore, title from
     * getComment and diamond_count from getVotes. All three WithLive methods use it, so they send
     * the same three fields.
     */
    private static void fillLiveParams(FetchRequest request, RatingInfo ratingInfo) {
        request.putParam(PAY_AMOUNT, ratingInfo.getScore());
        request.putParam("title", ratingInfo.getComment());
        request.putParam("diamond_count", ratingInfo.getVotes());
    }

    /**
     * 创建一个支付宝流水，生成签名，如果此流水存在，则返回未付款成功的支付签名
     *
     * @param ratingInfo 信息
     * @return Observable<CreatePaymentResult>
     * {@link CreatePaymentResult}
     */
    public static Observable<CreatePaymentResult> createPaymentRecordsWithLive(RatingInfo ratingInfo) {
        // Unlike the OrderInfo2-based methods, this returns an Observable, so the caller
        // subscribes instead of running a FetchRequest.
        PostRequest<CreatePaymentResult> request = new PostRequest<>(
                CreatePaymentResult.class, "http://server.example/api/alipay", "createPaymentrecordsWithLive");
        fillLiveParams(request, ratingInfo);
        return request.toObservable();
    }

    /**
     * Android微信支付签名
     *
     * @param ratingInfo 信息
     * @return Observable<WechatPaymentResult>
     * {@link WechatPaymentResult}
     */
    public static Observable<WechatPaymentResult> createWechatPaymentByAppWithLive(RatingInfo ratingInfo) {
        // Same three live fields as createPaymentRecordsWithLive, sent to the wechat endpoint and
        // parsed as WechatPaymentResult.
        PostRequest<WechatPaymentResult> request = new PostRequest<>(
                WechatPaymentResult.class, "http://server.example/api/wechat", "createWechatPaymentByAppWithLive");
        fillLiveParams(request, ratingInfo);
        return request.toObservable();
    }

    /**
     * 创建银联支付
     *
     * @param ratingInfo 信息
     * @return Observable<UnionPaymentResult>
     * {@link UnionPaymentResult}
     */
    public static Observable<UnionPaymentResult> createUnionpayPaymentWithLive(RatingInfo ratingInfo) {
        // Same three live fields, sent to the unionpay endpoint and parsed as UnionPaymentResult.
        PostRequest<UnionPaymentResult> request = new PostRequest<>(
                UnionPaymentResult.class, "http://server.example/api/unionpay", "createUnionpayPaymentWithLive");
        fillLiveParams(request, ratingInfo);
        return request.toObservable();
    }

    /**
     * 我的充值列表
     *
     * @return Observable<RechargeIntroListResult>
     * {@link RechargeIntroListResult}
     */
    public static Observable<RechargeIntroListResult> loadMyRechargeList(int page) {
        PostRequest<RechargeIntroListResult> request = new PostRequest<>(RechargeIntroListResult.class,
                "http://server.example/api/alipay", "myRechargeList");
        // The appendParam calls are not chained here but add the same page and fixed size pair as
        // the other paged methods.
        request.appendParam(PAGE, page);
        request.appendParam(SIZE, DEFAULT_PAGE_SIZE);

        return request.toObservable();
    }
}
