/*
 * Runs payment and order requests as the PAY module: geek business listing and confirmation,
 * refunds, cancellation, contact updates and vouchers. registerMethods binds each RequestType to a
 * public method by reflection. Each method makes its PaymentApi call on a background thread and
 * posts the result through EventBus2 as a CommandRequest with the matching UPDATE_ type, tagged
 * PAY. Only the result travels in each event, not the arguments, so a subscriber cannot tell from
 * the event alone which order a reply belongs to.
 */
package com.yd.android.ydz.framework.constant;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.ydz.framework.base.BaseService2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class PayModule extends BaseService2 {

    private static final String TAG = PayModule.class.getSimpleName();

    @Override
    protected ModuleType getModuleType() {
        return ModuleType.PAY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Name and parameter classes must match each method below exactly. batchAskRefundBusiness is
     * found with the raw List.class because generic element types are erased at run time.
     */
    @Override
    protected void registerMethods(Map<RequestType, Method> methods) throws NoSuchMethodException {
        Class<?> clazz = getClass();
        methods.put(RequestType.GEEK_BUSINESS_LIST,
                ReflectUtils.getMethod(clazz, "geekBusinessList", Integer.class));
        methods.put(RequestType.GEEK_BUSINESS_CONFIRM,
                ReflectUtils.getMethod(clazz, "geekBusinessConfirm", String.class, Boolean.class));
        methods.put(RequestType.BATCH_ASK_REFUND_BUSINESS,
                ReflectUtils.getMethod(clazz, "batchAskRefundBusiness", Long.class, Long.class, Integer.class, String.class, List.class));
        methods.put(RequestType.CANCEL_BUSINESS,
                ReflectUtils.getMethod(clazz, "cancelBusiness", String.class));
        methods.put(RequestType.ASK_REFUND_BUSINESS,
                ReflectUtils.getMethod(clazz, "askRefundBusiness", String.class));
        methods.put(RequestType.UPDATE_CONTACT,
                ReflectUtils.getMethod(clazz, "updateContact", String.class, String.class, String.class, String.class));
        methods.put(RequestType.MY_VOUCHER,
                ReflectUtils.getMethod(clazz, "myVoucher", Long.class, Integer.class));
    }

    /**
     * Only the page index comes from the caller; the second argument is fixed at 0.
     */
    public void geekBusinessList(final Integer pageIndex) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PaymentApi.getGeetBusinessList(pageIndex, 0).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_GEEK_BUSINESS_LIST, result), getModuleType());
            }
        });
    }

    /**
     * Requests a refund for several items in one call, passing followId, traceId, type, reason and
     * the item ids on as given.
     */
    public void batchAskRefundBusiness(final Long followId, final Long traceId, final Integer type, final String reason, final List<Long> items) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PaymentApi.batchAskRefundBusiness(followId, traceId, type, reason, items).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_BATCH_ASK_REFUND_BUSINESS, result), getModuleType());
            }
        });
    }

    /**
     * confirm selects between confirming and cancelling, as passed to confirmOrCancelGeetBusiness.
     */
    public void geekBusinessConfirm(final String busiId, final Boolean confirm) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PaymentApi.confirmOrCancelGeetBusiness(busiId, confirm).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_GEEK_BUSINESS_CONFIRM, result), getModuleType());
            }
        });
    }

    public void cancelBusiness(final String businessId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PaymentApi.cancelBusiness(businessId).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_CANCEL_BUSINESS, result), getModuleType());
            }
        });
    }

    public void askRefundBusiness(final String businessId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PaymentApi.askRefundBusiness(businessId).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_ASK_REFUND_BUSINESS, result), getModuleType());
            }
        });
    }

    /**
     * Sends all four contact values for the order as given, with no checks here.
     */
    public void updateContact(final String orderId, final String realname, final String mobile, final String cardId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PaymentApi.updateContact(orderId, realname, mobile, cardId).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_UPDATE_CONTACT, result), getModuleType());
            }
        });
    }

    /**
     * The third argument to getMyVouchers is always null here.
     */
    public void myVoucher(final Long planId, final Integer typeId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PaymentApi.getMyVouchers(planId, typeId, null).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_MY_VOUCHER, result), getModuleType());
            }
        });
    }

}
