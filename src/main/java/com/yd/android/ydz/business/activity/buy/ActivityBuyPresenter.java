/*
 * Builds the order form for buying an activity and submits it. loadOrderItems creates a BuyStatus
 * and a fixed list of rows. onItemChanged keeps the quantity in step with the "amount" row and
 * refreshes the bottom bar. submitOrder checks the phone row and calls ActivityOrderApi, whose
 * result comes back through BuyOrderCallback to onOrderCreated. loadOrderItems must run first,
 * since submitOrder and onItemChanged read activityDetail and buyStatus.
 */
package com.yd.android.ydz.business.activity.buy;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.cloudapi.api.ActivityOrderApi;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.multitype.model.Address;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.multitype.model.CountItem;
import com.yd.android.ydz.multitype.model.Coupon;
import com.yd.android.ydz.multitype.model.Placeholder;
import com.yd.android.ydz.multitype.model.Rating;
import com.yd.android.ydz.navigation.NavigatorJump;

import java.util.ArrayList;
import java.util.Locale;

import com.yd.android.ydz.multitype.model.ListItemVo;
import rx.Observable;

public class ActivityBuyPresenter extends BasePresenter2<ActivityBuyView> {

    private ActivityDetail activityDetail;
    private BuyStatus buyStatus;

    public ActivityBuyPresenter(ActivityBuyView view) {
        super(view);
    }

    /**
     * Left empty: this screen's rows come only from loadOrderItems.
     */
    @Override
    public void loadData(int page, boolean isManualPulling) {
    }

    /**
     * Changes the passed detail in place before adding it as the first row: level becomes 1, and
     * title and detailUrl are cleared.
     */
    public void loadOrderItems(ActivityDetail activityIntro) {
        activityDetail = activityIntro;
        buyStatus = new BuyStatus();
        // The detail's count field is used as the unit price. With count 50 and quantity 1, the
        // bottom bar starts at "共: 50元".
        buyStatus.unitPrice = activityIntro.count;
        buyStatus.count = 1;
        buyStatus.label = "提交订单";

        getView().flushBottomView(buyStatus);
        ArrayList<Object> listItems = new ArrayList<>();
        activityIntro.level = 1;
        activityIntro.title = null;
        activityIntro.detailUrl = null;
        listItems.add(activityIntro);

        listItems.add(new CountItem());
        Coupon countPrice = new Coupon("价格/数量", String.format(Locale.getDefault(), "￥%d/人", activityIntro.count), 1, 1, 100);
        // submitOrder and onItemChanged look this row up by its key "amount". The row's discount
        // field carries the chosen quantity.
        countPrice.key = "amount";
        listItems.add(countPrice);
        listItems.add(new Placeholder());
        Address address = new Address("联系方式", null, "请输入您的手机号码");
        address.zoneCode = 3;
        // submitOrder finds this row by its key "phone" and reads the entered text from its city
        // field.
        address.key = "phone";
        address.level = 11;
        listItems.add(address);

        Rating rating = new Rating();
        rating.fillWidth = true;
        rating.comment = "*手机号码作为入场身份识别, 请务必填写!";
        rating.count = 0xff999999;
        int dp12 = DisplayUtils.dipToPx(12);
        rating.setPadding(dp12, dp12, dp12, dp12);
        listItems.add(rating);

        getView().handleLoadDataSuccess(listItems, 1);
    }

    public void submitOrder() {
        Address address = (Address) getView().getItemDataByVoId("phone");
        Coupon amount = (Coupon) getView().getItemDataByVoId("amount");
        // A null or empty entry is rejected first. Otherwise the length must be exactly 11
        // characters; the characters themselves are not checked.
        final boolean phoneNotEmpty = address.city != null && address.city.length() != 0;
        if (!phoneNotEmpty) {
            ToastUtils.showTextNoContext("手机号码不能为空");
        } else if (address.city.length() != 11) {
            ToastUtils.showTextNoContext("手机号码不正确, 应为11位");
        } else {
            PopupsUtils.showMessage(getView().getBaseActivity(), "正在创建订单...");
            // Sends the total as quantity times unit price, for example 3 × 50 = 150, together
            // with the quantity 3 and the phone text. The quantity is read from the row itself,
            // not from buyStatus.count.
            Observable<IdUrlMsgResult> observable = ActivityOrderApi.createActivityOrder(activityDetail.activityId,
                    amount.discount * buyStatus.unitPrice, amount.discount, address.city);
            subscribeTo(observable, BuyOrderCallback.create(this));
        }
    }

    /**
     * Dismisses the progress dialog in every case. Success needs a non-null result, isSuccess and
     * non-null data. The page is closed, then the pay page is opened by URL with the trade number
     * under key_trade_no, which PayActivityFragment reads.
     */
    void onOrderCreated(IdUrlMsgResult msgResult) {
        PopupsUtils.dismissDialog();
        if (msgResult != null && msgResult.isSuccess() && msgResult.getData() != null) {
            IdUrlMsg idUrlMsg = msgResult.getData();
            getView().closePage();
            NavigatorJump.launchUrl(String.format(Locale.getDefault(), "yidaozou://page/payActivity?%s=%s", "key_trade_no", idUrlMsg.mTradeNo));
        } else {
            ToastUtils.showResultOrDefault("提交订单失败", msgResult);
        }

    }

    @Override
    public void onItemChanged(ListItemVo listItemVo, String newValue) {
        super.onItemChanged(listItemVo, newValue);
        // Only the "amount" row moves the quantity into buyStatus and redraws the total.
        if ("amount".equals(listItemVo.key)) {
            Coupon coupon = (Coupon) listItemVo;
            buyStatus.count = coupon.discount;
            getView().flushBottomView(buyStatus);
        }
    }
}
