/*
 * Shows the user's live-room diamond balance and a grid of recharge packages, and runs a purchase
 * through one of three payment routes. Loading pairs the user info with the package list, stores
 * the balance in the shared LiveRoomState and builds the grid. The three pay-method rows form a
 * single-choice group, and the checked row's state code (1, 3 or 4) picks the route. Tapping a
 * package creates a server order for that route and hands the order to the matching payment SDK.
 * The outcome comes back either as a local broadcast or as a direct call of updatePayStatus, which
 * adds the bought diamonds to the shown balance.
 */
package com.yd.android.ydz.ulive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.SimpleLinearGridAdapter;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.component.PayStatusListener;
import com.yd.android.ydz.fragment.base.StateViewWithActionBarFragment;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.UnionPayment;
import com.yd.android.ydz.framework.cloudapi.data.WechatPayment;
import com.yd.android.ydz.framework.cloudapi.data.live.DiamondRechargeConfig;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;
import com.yd.android.ydz.framework.cloudapi.model.RatingInfo;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.DiamondPayConfigListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.pay.alipay.AlipayHelper;
import com.yd.android.ydz.error.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述：直播间我的钻石
 */

public class MyDiamondFragment extends StateViewWithActionBarFragment
        implements View.OnClickListener, PayStatusListener {

    //region 类常量
    private static final java.lang.String TAG = "MyDiamondFragment";
    //endregion

    // region 成员变量
    protected TextView mTvDiamondCount;
    protected SimpleGridView mSgvRecharge;
    /**
     * One holder per pay-method row, in the order initView adds them; each holder's state is the
     * code that getSelectPayMethod returns.
     */
    private ArrayList<ListItemHolder> mPayMethodViewHolderList = new ArrayList<>();
    /**
     * Replaced on each successful reload and indexed by grid position in onRechargeItemClick.
     */
    private ArrayList<DiamondRechargeConfig> mDiamondRechargeConfigList;
    /**
     * Package of the payment in progress; updatePayStatus adds its diamond count on success.
     */
    private DiamondRechargeConfig mChoosedDiamondRechargeConfig;
    //endregion

    //region 支付数据
    private PayReq mPayReq;
    /**
     * Kept after the union pay control is launched, so the status query can send its trade number
     * and transaction time.
     */
    private UnionPayment mUnionPayment;
    /**
     * Receives the two payment-result broadcasts only between onViewCreated and onDestroyView.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.WECHAT_PAY_RESULT.equals(action)) {
                dealGotWechatPayResult(intent);
            } else if (BroadcastActions.UNION_PAY_RESULT.equals(action)) {
                dealGotUnionPayResult(intent);
            }
        }
    };

    /**
     * 使用微信支付的实例
     */
    final IWXAPI mWXAPI = WXAPIFactory.createWXAPI(AppContext.getContext(), null);
    //endregion

    /**
     * 充值选择的支付方式监听器
     */
    private View.OnClickListener mOnPayMethodClickListener = DiamondFragmentClickListener.create(this);

    //region 数据加载
    private void reloadDataFromNet() {
        // zipWith pairs the user-info result with the config-list result, so the reload callback
        // gets both at once.
        DataFetcher.subscribeTo((Fragment) this,
                LiveApi.fetchLiveUserInfo(0L, UserSession.getInstance().getUserId())
                        .zipWith(LiveApi.fetchPayConfigList(), UserInfoConfigZipper.getInstance()),
                DiamondReloadAction.create(this));
    }

    final void onReloadDataResult(Pair<LiveUserInfoResult, DiamondPayConfigListResult> pair) {
        // A null pair marks the whole load as failed, and no partial data is applied.
        if (pair != null) {
            LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
            // An existing shared user object is kept and only its diamond count is refreshed, so
            // other holders of that object see the new balance.
            if (userInfo == null) {
                userInfo = pair.first.getData();
                LiveRoomState.getInstance().setUserInfo(userInfo);
            } else {
                userInfo.setDiamondCount(pair.first.getData().getDiamondCount());
            }
            // The grid built by flushWholeView reads this list.
            mDiamondRechargeConfigList = pair.second.getInnerDataList();
            flushWholeView();
            setStateViewState(StateView.ViewState.SUCCESS);
        } else {
            setStateViewState(StateView.ViewState.FAILED);
        }
    }
    //endregion

    private void toRecharge(DiamondRechargeConfig rechargeConfig, int payMethod) {
        // The installed-app check runs before the progress dialog, so this route stops with only a
        // toast.
        if (payMethod == 3 && !WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            ToastUtils.showText(getActivity(), "您没有安装微信,不能选择微信支付");
        } else {
            PopupsUtils.showMessage(getContext(), "正在准备支付...");
            mChoosedDiamondRechargeConfig = rechargeConfig;
            // RatingInfo carries the order: votes is the diamond count, score the price, comment
            // the title. E.g. 60 diamonds at price 6 give votes 60, score 6 and comment 购买直播钻石60个.
            RatingInfo createInfo = new RatingInfo();
            createInfo.setVotes(rechargeConfig.getDiamondCount());
            createInfo.setScore(rechargeConfig.getPrice());
            createInfo.setComment(String.format(Locale.getDefault(),
                    "购买直播钻石%d个", rechargeConfig.getDiamondCount()));
            // 1 支付宝, 3 微信, 4 银联
            switch (payMethod) {
                case 1:
                    payToAliPay(createInfo);
                    break;

                case 3:
                    payToWechat(createInfo);
                    break;

                case 4:
                    payToUnion(createInfo);
                    break;

                default:
                    // The dialog shown above must be closed here, since no payment callback will
                    // follow.
                    PopupsUtils.dismissDialog();
                    ToastUtils.showText(getContext(), "不支持的支付方式");
                    break;
            }
        }
    }

    //region 银联支付
    private void payToUnion(RatingInfo info) {
        DataFetcher.subscribeTo((Fragment) this,
                PaymentApi.createUnionpayPaymentWithLive(info),
                UnionPayAction.create(this));
    }

    final void onUnionPaymentResult(UnionPaymentResult result) {
        // A missing or unsuccessful order result counts as failure and closes the dialog through
        // updatePayStatus(-1).
        if (result != null && result.isSuccess()) {
            payToUnionWithPayment(result.getData());
        } else {
            updatePayStatus(-1);
        }
    }
    //endregion

    //region 微信支付
    private void payToWechat(RatingInfo info) {
        DataFetcher.subscribeTo((Fragment) this,
                PaymentApi.createWechatPaymentByAppWithLive(info),
                WechatPayAction.create(this));
    }

    final void onWechatPaymentResult(WechatPaymentResult result) {
        // Same rule as the union route: only a successful result starts the SDK, anything else
        // reports -1.
        if (result != null && result.isSuccess()) {
            payToWechatWithPayment(result.getData());
        } else {
            updatePayStatus(-1);
        }
    }
    //endregion

    //region 阿里支付
    private void payToAliPay(RatingInfo info) {
        DataFetcher.subscribeTo((Fragment) this,
                PaymentApi.createPaymentRecordsWithLive(info),
                AliPayAction.create(this, info));
    }

    final void onAliPayCreated(RatingInfo info, CreatePaymentResult result) {
        // Besides success, the data must be present because its trade number goes into the order
        // string.
        if (result != null && result.isSuccess() && result.getData() != null) {
            // buildOrderInfo gets the trade number, the comment and the price as text.
            String orderInfo = AlipayHelper.buildOrderInfo(result.getData().getTradeNo(),
                    info.getComment(), String.valueOf(info.getScore()));
            // Hands the order string to the helper, with this fragment given as the
            // PayStatusListener.
            AlipayHelper.pay2(getActivity(), this, orderInfo);
        } else {
            updatePayStatus(-1);
        }
    }
    //endregion

    //region 真正发起微信请求
    private void payToWechatWithPayment(WechatPayment result) {
        // Registration with the app id runs only when the request object is first created.
        if (mPayReq == null) {
            mPayReq = new PayReq();
            mWXAPI.registerApp(result.getAppId());
        }
        // Every field is overwritten on each payment, so the reused request never keeps values
        // from an earlier order.
        mPayReq.appId = result.getAppId();
        mPayReq.partnerId = result.getPartnerId();
        mPayReq.prepayId = result.getPrepayId();
        mPayReq.packageValue = result.getPackage();
        mPayReq.nonceStr = result.getNonceStr();
        mPayReq.timeStamp = result.getTimeStamp();
        mPayReq.sign = result.getPaySign();
        // sendReq hands control to the WeChat app; its result is expected as a WECHAT_PAY_RESULT
        // broadcast handled by dealGotWechatPayResult.
        mWXAPI.sendReq(mPayReq);
    }
    //endregion

    //region 处理微信支付的结果
    private void dealGotWechatPayResult(Intent data) {
        // Error code 0 maps to status 0, -2 maps to 1, and any other value maps to -1.
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode == 0) {
            // success
            updatePayStatus(0);
        } else if (errorCode == -2) {
            // cancelled
            updatePayStatus(1);
        } else {
            // failed
            updatePayStatus(-1);
        }
    }
    //endregion

    //region 拉起银联支付控件处理返回结果
    private void payToUnionWithPayment(UnionPayment data) {
        mUnionPayment = data;
        // Launches the union pay control with the order's transaction number; its result is
        // handled by dealGotUnionPayResult.
        UPPayAssistEx.startPay(getActivity(), null, null, mUnionPayment.getTn(), "00");
    }

    private void dealGotUnionPayResult(Intent data) {
        String payResult = data.getStringExtra("pay_result");
        // Results are matched case-insensitively, and an unknown or missing value counts as
        // failure.
        if ("success".equalsIgnoreCase(payResult)) {
            data.getStringExtra("result_data");
            updatePayStatus(0);
        } else if ("fail".equalsIgnoreCase(payResult)) {
            updatePayStatus(-1);
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            updatePayStatus(1);
        } else {
            updatePayStatus(-1);
        }
    }
    //endregion

    // 0 成功, 1 取消, 其它为失败
    @Override
    public void updatePayStatus(int payStatus) {
        // The preparing dialog is closed on every outcome.
        PopupsUtils.dismissDialog();
        if (payStatus == 0) {
            // 刷新数据
            LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
            // The balance updates locally without a reload: e.g. 100 held plus a 60-diamond
            // package shows 160.
            userInfo.setDiamondCount(userInfo.getDiamondCount() + mChoosedDiamondRechargeConfig.getDiamondCount());
            mTvDiamondCount.setText(String.valueOf(userInfo.getDiamondCount()));
        } else if (payStatus != 1) {
            ToastUtils.showText(getContext(), "支付失败");
        } else {
            Logger.info(TAG, "updatePayStatus PAY_RESULT_CANCEL");
        }
        // For a result that was not a cancel, this reads the row checked at this moment and needs
        // a stored union order before fetching the status.
        if (payStatus != 1 && getSelectPayMethod() == 4
                && mUnionPayment != null) {
            DataFetcher.fetchInto(this, PayStatusSupplier.create(this), PayStatusUpdateAction.getInstance());
        }
    }

    /**
     * Calls execute() directly and returns its result; it reads mUnionPayment, which
     * payToUnionWithPayment sets.
     */
    final BaseResult loadUnionPayStatus() {
        return PaymentApi
                .frontRcvResponse(mUnionPayment.getTradeNo(), mUnionPayment.getTxnTime())
                .execute();
    }

    static void onUnionPayStatusLoaded(BaseResult result) {
        // 暂时不做
    }

    //region 生命周期函数
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册支付结果的广播
        IntentFilter filter = new IntentFilter(BroadcastActions.WECHAT_PAY_RESULT);
        filter.addAction(BroadcastActions.UNION_PAY_RESULT);
        // Paired with the unregister in onDestroyView, so results that arrive while the view is
        // gone are not delivered.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        // 反注册支付结果的广播
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }
    //endregion

    //region 显示
    private void flushWholeView() {
        LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
        // Relies on LiveRoomState holding a user, which onReloadDataResult ensures before calling
        // this.
        mTvDiamondCount.setText(String.valueOf(userInfo.getDiamondCount()));
        // A new adapter is built on each reload from the latest package list.
        mSgvRecharge.setSimpleLinearGridAdapter(new DiamondRechargeAdapter(mDiamondRechargeConfigList));
        mSgvRecharge.setOnItemClickListener(GridItemClickListener.create(this));
    }

    final void onRechargeItemClick(SimpleGridView parent, View view, int position) {
        // position indexes the same list the adapter was built from.
        DiamondRechargeConfig data = mDiamondRechargeConfigList.get(position);
        int payMethod = getSelectPayMethod();
        // getSelectPayMethod returns -1 when no row is checked.
        if (payMethod > 0) {
            toRecharge(data, payMethod);
        } else {
            ToastUtils.showText(getContext(), "请先选择支付方式");
        }
    }
    //endregion

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("我的钻石");
        addTextAction(R.string.action_recharge_record);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        launchFragment(new MyRechargeListFragment());
    }

    //region onCreateContentView
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_my_diamond_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge_problem:

                break;
        }
    }

    private void initView(View view) {
        mTvDiamondCount = (TextView) view.findViewById(R.id.tv_diamond_count);
        mSgvRecharge = (SimpleGridView) view.findViewById(R.id.sgv_recharge);
        // Grid spacing of 12 dp is converted to pixels for the current screen.
        mSgvRecharge.setMargin(DisplayUtils.dipToPx(12));
        // 支付宝
        View layoutAlipay = view.findViewById(R.id.layout_alipay);
        ListItemHolder holder = new ListItemHolder(layoutAlipay);
        holder.setSubtitleVisibility(View.GONE);
        holder.bindResources(R.drawable.img_pay_method_alipay,
                R.string.pay_method_alipay,
                R.string.pay_method_alipay_description);
        holder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        // The state code is the pay-method id that toRecharge switches on; WeChat uses 3 and union
        // 4 below.
        holder.setState(1);
        holder.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(holder);
        // 微信
        View layoutWechat = view.findViewById(R.id.layout_wechat);
        holder = new ListItemHolder(layoutWechat);
        holder.setSubtitleVisibility(View.GONE);
        holder.bindResources(R.drawable.img_wechat,
                R.string.pay_method_wechat,
                R.string.pay_method_wechat_description);
        holder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        holder.setState(3);
        holder.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(holder);
        // 银联
        View layoutUnionPay = view.findViewById(R.id.layout_unionpay);
        holder = new ListItemHolder(layoutUnionPay);
        holder.setSubtitleVisibility(View.GONE);
        holder.bindResources(R.drawable.img_pay_method_union,
                R.string.pay_method_unionpay,
                R.string.pay_method_unionpay_description);
        holder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        holder.setState(4);
        holder.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(holder);
        // 充值问题
        View tvRechargeProblem = view.findViewById(R.id.tv_recharge_problem);
        // The recharge-problem link is hidden but still wired to onClick.
        tvRechargeProblem.setVisibility(View.GONE);
        ViewUtils.setClickListenerAll(this,
                new View[]{tvRechargeProblem}
        );
    }
    //endregion

    //region 支付方式选择监听
    final void onPayMethodClick(View v) {
        // The clicked row's holder comes from the view tag; the loop leaves only that holder
        // checked, e.g. tapping the WeChat row unchecks the other two.
        ListItemHolder holder = (ListItemHolder) v.getTag(R.id.tag_bind_data);
        for (ListItemHolder mPayMethodViewHolder : mPayMethodViewHolderList) {
            mPayMethodViewHolder.setChecked(mPayMethodViewHolder == holder);
        }
    }
    //endregion

    //region 获取支付方式
    private int getSelectPayMethod() {
        // Returns the first checked holder's state, or -1 when none is checked.
        for (ListItemHolder holder : mPayMethodViewHolderList) {
            if (holder.isChecked()) {
                return holder.getState();
            }
        }
        return -1;
    }
    //endregion

    //region StateViewWithActionBarFragment Override
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Data is fetched once the base class finishes loading, and again on retry after switching
        // to LOADING.
        reloadDataFromNet();
    }

    @Override
    protected void onStateViewRetryRequested() {
        setStateViewState(StateView.ViewState.LOADING);
        reloadDataFromNet();
    }
    //endregion

    //region DiamondRechargeAdapter
    private static class DiamondRechargeAdapter extends SimpleLinearGridAdapter<DiamondRechargeConfig> {

        public DiamondRechargeAdapter(List<DiamondRechargeConfig> data) {
            super(data, R.layout.live_diamond_recharge_config_item);
        }

        @Override
        protected void bindView(View view, DiamondRechargeConfig data) {
            // E.g. price 6 shows "6元" and 60 diamonds show "60个钻石".
            ViewUtils.findTextView(view, R.id.tv_price).setText(data.getPrice() + "元");
            ViewUtils.findTextView(view, R.id.tv_diamond_count).setText(data.getDiamondCount() + "个钻石");
        }
    }
    //endregion
}
