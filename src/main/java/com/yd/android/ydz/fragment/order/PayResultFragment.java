/*
 * Shows the outcome of paying an order and also starts the payment: on first resume it runs the
 * Alipay, WeChat or UnionPay flow picked by the pay method code, with an in-progress view and
 * popup. WeChat and UnionPay parameters come from the arguments or, when absent, are fetched from
 * the server before the SDK is called. Alipay is handed this fragment as its status listener,
 * while WeChat and UnionPay results arrive as local broadcasts; every path ends in
 * updatePayStatus, which picks the success or failure view. On success the order summary is shown,
 * and a paid order moves on to its group-buy detail page, creating the group buy first when no
 * coupon id is known.
 */
package com.yd.android.ydz.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.PayMethods;
import com.yd.android.ydz.component.PayStatusListener;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.UnionPayment;
import com.yd.android.ydz.framework.cloudapi.data.WechatPayment;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.pay.alipay.AlipayHelper;

import java.util.Calendar;

public class PayResultFragment extends SlidingClosableFragment implements PayStatusListener, Refreshable {
	private static final String KEY_PAY_METHOD = "key_pay_method";
	private static final String KEY_WECHAT_PAYMENT = "key_wechat_payment";
	private static final String KEY_UNION_PAYMENT = "key_union_payment";

	/**
	 * Order being paid, read from the arguments in onCreateContentView; its code keys every server
	 * call and its details fill the success card.
	 */
	private OrderInfo2 mPayCarrier;
	/**
	 * Pay method code: 1 routes to Alipay, 2 and 3 to WeChat, 4 to UnionPay; it also indexes
	 * PayMethods.sNames for the progress text, so it must be a valid index there.
	 */
	private int mPayMethod;
	/**
	 * Last status given to updatePayStatus, where 0 is success, 1 is cancel and anything else is
	 * failure.
	 */
	private int mPayStatus = 1;

	private View mRepayView;

	private ImageView mIvStatus;
	private TextView mTvStatus;

	private View mInfoView;
	private TextView mTvGroupName;
	private TextView mTvAddress;
	private TextView mTvDate;

	private TextView mTvDescription;

	/**
	 * Prepared WeChat order from the arguments or fetched lazily; once set it is reused on every
	 * repay.
	 */
	private WechatPayment mWechatPayment;

	/**
	 * Created on the first WeChat payment, when the app id is registered; later payments only
	 * refill its fields.
	 */
	private PayReq mPayReq;

	private UnionPayment mUnionPayment;

	/**
	 * Either payment may be null, in which case it is fetched from the server once that method is
	 * used.
	 */
	public static PayResultFragment instantiate(OrderInfo2 payCarrier, int payMethod, WechatPayment wechatPayment,
			UnionPayment unionPayment) {
		Bundle args = new Bundle();
		// The carrier key is a literal rather than a constant, so it must match the read in
		// onCreateContentView.
		args.putSerializable("key_pay_carrier", payCarrier);
		args.putInt(KEY_PAY_METHOD, payMethod);
		args.putSerializable(KEY_WECHAT_PAYMENT, wechatPayment);
		args.putSerializable(KEY_UNION_PAYMENT, unionPayment);

		PayResultFragment fragment = new PayResultFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The back arrow is hidden; the close image added in onAddCustomAction serves instead.
	 */
	@Override
	protected boolean needBackAction() {
		return false;
	}

	@Override
	protected void onAddCustomAction() {
		super.onAddCustomAction();

		addImageAction(R.drawable.img_cancel_yellow);
	}

	@Override
	protected void onActionClick(ActionBarController.ActionItem actionItem) {
		super.onActionClick(actionItem);

		// Every action item is routed to the same back handling, so closing follows the rules in
		// onBackPressed.
		onBackPressed();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle("");

		// Fields are filled here, so they are ready before onResume calls dealPay for the first
		// time.
		Bundle args = getArguments();

		mPayCarrier = (OrderInfo2) args.getSerializable("key_pay_carrier");
		mPayMethod = args.getInt(KEY_PAY_METHOD);
		mWechatPayment = (WechatPayment) args.getSerializable(KEY_WECHAT_PAYMENT);
		mUnionPayment = (UnionPayment) args.getSerializable(KEY_UNION_PAYMENT);

		View contentView = inflater.inflate(R.layout.fragment_pay_result, container, false);

		mIvStatus = (ImageView) contentView.findViewById(R.id.iv_status);
		mTvStatus = (TextView) contentView.findViewById(R.id.tv_status);

		mInfoView = contentView.findViewById(R.id.card_info);
		mTvGroupName = (TextView) mInfoView.findViewById(R.id.tv_group_name);
		mTvAddress = (TextView) mInfoView.findViewById(R.id.tv_address);
		mTvDate = (TextView) mInfoView.findViewById(R.id.tv_date);

		mTvDescription = (TextView) contentView.findViewById(R.id.tv_description);

		mRepayView = contentView.findViewById(R.id.layout_repay);
		// Repay retries with the same method and any payment already cached.
		mRepayView.setOnClickListener(this::onRepayClick);

		return contentView;
	}

	final void onRepayClick(View view) {
		dealPay();
	}

	/**
	 * Shows the trading view and a progress popup, then dispatches on the method; a code outside 1
	 * to 4 starts no payment and leaves the popup up.
	 */
	private void dealPay() {
		showTradingView();

		PopupsUtils.showMessage(getActivity(), String.format("正在%s付款", PayMethods.sNames[mPayMethod]));

		if (mPayMethod == 1) {
			payToAliPay();
		} else if (mPayMethod == 3 || mPayMethod == 2) {
			payToWechat();
		} else if (mPayMethod == 4) {
			payToUnion();
		}
	}

	private void payToUnion() {
		if (mUnionPayment == null) {
			// DataFetcher runs loadUnionPayment and hands its result to onUnionPaymentLoaded.
			DataFetcher.fetchInto(this, this::loadUnionPayment, this::onUnionPaymentLoaded);
		} else {
			payToUnionWithPayment();
		}
	}

	final UnionPaymentResult loadUnionPayment() {
		return PaymentApi.delayUnionpayPayment(mPayCarrier.getCode()).execute();
	}

	final void onUnionPaymentLoaded(final UnionPaymentResult result) {
		// A null, failed or empty result is reported as failure (-1), which also dismisses the
		// popup; a good payment is cached so a repay skips the fetch.
		if (result == null || !result.isSuccess() || result.getData() == null) {
			updatePayStatus(-1);
		} else {
			mUnionPayment = result.getData();
			payToUnionWithPayment();
		}
	}

	private void payToWechat() {
		if (mWechatPayment == null) {
			DataFetcher.fetchInto(this, this::loadWechatPayment, this::onWechatPaymentLoaded);
		} else {
			payToWechatWithPayment();
		}
	}

	final WechatPaymentResult loadWechatPayment() {
		return PaymentApi.delayPaymentByApp(mPayCarrier.getCode()).execute();
	}

	final void onWechatPaymentLoaded(final WechatPaymentResult result) {
		if (result == null || !result.isSuccess() || result.getData() == null) {
			updatePayStatus(-1);
		} else {
			mWechatPayment = result.getData();
			payToWechatWithPayment();
		}
	}

	private void payToAliPay() {
		// Order info is rebuilt from the carrier on each attempt; nothing is cached for Alipay.
		String payInfo = AlipayHelper.buildOrderInfo(mPayCarrier);

		AlipayHelper.pay2(getActivity(), this, payInfo);
	}

	/**
	 * Leaves only the progress text visible; the repay button is hidden so a second payment cannot
	 * be started while one is pending.
	 */
	private void showTradingView() {
		mIvStatus.setImageResource(R.drawable.img_pay_success);
		mIvStatus.setVisibility(View.GONE);

		mTvStatus.setText(String.format("正在进行%s付款", PayMethods.sNames[mPayMethod]));
		mTvStatus.setTextColor(getResources().getColor(R.color.lighter_gray_text));

		mInfoView.setVisibility(View.GONE);

		mTvDescription.setVisibility(View.GONE);

		mRepayView.setVisibility(View.GONE);
	}

	private void showSuccessView() {
		mIvStatus.setImageResource(R.drawable.img_pay_success);
		mIvStatus.setVisibility(View.VISIBLE);

		mTvStatus.setText(R.string.pay_success);
		mTvStatus.setTextColor(getResources().getColor(R.color.orange));

		mInfoView.setVisibility(View.VISIBLE);

		mTvDescription.setVisibility(View.GONE);

		mRepayView.setVisibility(View.GONE);

		mTvGroupName.setText(mPayCarrier.getDisplayName());
		// The address view is reused to show the order number.
		mTvAddress.setText(mPayCarrier.getOrderNo());
		long startAt = mPayCarrier.getCreatedAt();
		// A non-positive creation time hides the date row.
		if (startAt <= 0) {
			mTvDate.setVisibility(View.GONE);
		} else {
			int days = mPayCarrier.getQuantity();

			mTvDate.setVisibility(View.VISIBLE);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(startAt);
			// The range spans quantity days: created on the 10th with quantity 3 adds 2 days and
			// shows the 10th ---- the 12th; quantity 1 shows the same day twice.
			cal.add(Calendar.DAY_OF_YEAR, days - 1);
			mTvDate.setText(TimeUtils2.formatDay(startAt) + " ---- " + TimeUtils2.formatDay(cal.getTimeInMillis()));
		}

		// Sets static refresh flags on the group and journey home fragments once a payment
		// succeeds.
		GroupHomeV2Fragment.sFlushGroupFromNet = true;
		GroupHomeV3Fragment.sFlushGroupFromNet = true;
		JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
		JourneyHomeV3Fragment.sFlushGroupFromLocal = true;

		// Only an order marked paid leaves this page; with a coupon id it opens the detail page
		// directly, otherwise the group buy is first created from the order code.
		if (mPayCarrier.isPaid()) {
			if (mPayCarrier.getCouponId() != null) {
				gotoTuanOrderDetailPage();
			} else {
				PopupsUtils.showMessage(getActivity(), "准备进入团购详情");
				DataFetcher.fetchInto(this, this::loadGroupBuyByTradeNo, this::onGroupBuyLoaded);
			}
		}
	}

	final IdUrlMsgResult loadGroupBuyByTradeNo() {
		return PaymentApi.createGroupBuyByTradeNo(mPayCarrier.getCode()).execute();
	}

	final void onGroupBuyLoaded(final IdUrlMsgResult result) {
		// Dismisses the popup shown before the group-buy fetch.
		PopupsUtils.dismissDialog();

		// On failure two toasts are shown and the success view stays in place.
		if (result == null || !result.isSuccess() || result.getData() == null) {
			ToastUtils.showToast(getActivity(), "进入团购详情失败");
			ToastUtils.showResult(getActivity(), result);
		} else {
			// The new id is stored on the carrier so gotoTuanOrderDetailPage can read it.
			mPayCarrier.setCouponId(result.getData().getId());
			gotoTuanOrderDetailPage();
		}
	}

	private void gotoTuanOrderDetailPage() {
		// Following fragments are cleared before the detail page is launched.
		clearNextStepFragment();

		launchFragment(TuanOrderDetailFragment.instantiate(mPayCarrier.getCouponId()));
	}

	private void showFailedView(boolean isCancel) {
		mIvStatus.setImageResource(R.drawable.img_pay_failed);
		mIvStatus.setVisibility(View.VISIBLE);

		// A cancel keeps the description hidden, a real failure shows it; both show the repay
		// button.
		mTvStatus.setText(isCancel ? R.string.pay_result_canceled : R.string.pay_failed);
		mTvStatus.setTextColor(getResources().getColor(R.color.light_gray_text));

		mInfoView.setVisibility(View.GONE);

		mTvDescription.setVisibility(isCancel ? View.GONE : View.VISIBLE);

		mRepayView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		IntentFilter filter = new IntentFilter(BroadcastActions.WECHAT_PAY_RESULT);
		filter.addAction(BroadcastActions.UNION_PAY_RESULT);
		// Registered for the view's lifetime and unregistered in onDestroyView, so results
		// arriving without a view are not received.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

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

	@Override
	protected void onBackPressed() {
		// With the success card showing, back only clears following fragments; on the trading or
		// failure view the default back applies.
		if (mInfoView.getVisibility() == View.VISIBLE) {
			clearNextStepFragment();

			return;
		}

		super.onBackPressed();
	}

	/**
	 * Counts resumes so that only the first one starts a payment.
	 */
	private int mResumeCount;

	@Override
	public void onResume() {
		super.onResume();

		if (mResumeCount == 0) {
			dealPay();
		} else if ((mPayMethod == 3 || mPayMethod == 2) && PopupsUtils.isDialogShowing()) {
			mInfoView.postDelayed(this::checkPayStatusOnResume, 500);
		}

		mResumeCount++;
	}

	final void checkPayStatusOnResume() {
		// If no result has dismissed the popup by then, the payment is treated as cancelled.
		if (PopupsUtils.isDialogShowing()) {
			updatePayStatus(1);
		}
	}

	@Override
	public void updatePayStatus(int payStatus) {
		// Every result path comes here, so the progress popup is always dismissed before the view
		// changes.
		PopupsUtils.dismissDialog();

		mPayStatus = payStatus;

		if (mPayStatus == 0) {
			showSuccessView();
		} else {
			showFailedView(mPayStatus == 1);
		}

		// The UnionPay status is reported to the server on success or failure, but not on cancel
		// or when no payment was loaded. The reply is ignored.
		if (mPayStatus != 1 && mPayMethod == 4 && mUnionPayment != null) {
			DataFetcher.fetchInto(this, this::queryUnionPayStatus, PayResultFragment::onUnionPayStatusQueried);
		}
	}

	final BaseResult queryUnionPayStatus() {
		// Sends the trade number and transaction time of the cached UnionPay payment.
		return PaymentApi.frontRcvResponse(mUnionPayment.getTradeNo(), mUnionPayment.getTxnTime()).execute();
	}

	static void onUnionPayStatusQueried(BaseResult result) {
		// the query result is not used
	}

	private void makeWechatPayReq() {
		// Copies every signed field from the server's payment into the request before each send.
		mPayReq.appId = mWechatPayment.getAppId();
		mPayReq.partnerId = mWechatPayment.getPartnerId();
		mPayReq.prepayId = mWechatPayment.getPrepayId();
		mPayReq.packageValue = mWechatPayment.getPackage();
		mPayReq.nonceStr = mWechatPayment.getNonceStr();
		mPayReq.timeStamp = mWechatPayment.getTimeStamp();
		mPayReq.sign = mWechatPayment.getPaySign();
	}

	private void payToWechatWithPayment() {
		if (mPayReq == null) {
			mPayReq = new PayReq();
			// The app id is registered once, on the first WeChat payment.
			mWXAPI.registerApp(mWechatPayment.getAppId());
		}
		makeWechatPayReq();
		mWXAPI.sendReq(mPayReq);
	}

	private void dealGotWechatPayResult(Intent intent) {
		// An intent without the error code extra reads as 0 and so counts as success.
		int errorCode = intent.getIntExtra("key_error_code", 0);

		if (errorCode == 0) { // 成功
			updatePayStatus(0);
		} else if (errorCode == -2) { // 用户取消
			updatePayStatus(1);
		} else { // 失败
			updatePayStatus(-1);
		}
	}

	private void payToUnionWithPayment() {
		// Passes the transaction number from the loaded payment to the UnionPay SDK.
		UPPayAssistEx.startPay(getActivity(), null, null, mUnionPayment.getTn(), "00");
	}

	private void dealGotUnionPayResult(Intent intent) {
		String payResult = intent.getStringExtra("pay_result");
		// Compared case-insensitively; a missing or unknown value counts as failure.
		if ("success".equalsIgnoreCase(payResult)) {
			String result = intent.getStringExtra("result_data");

			updatePayStatus(0);
		} else if ("fail".equalsIgnoreCase(payResult)) {
			updatePayStatus(-1);
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			updatePayStatus(1);
		} else {
			updatePayStatus(-1);
		}
	}

	/**
	 * Created with the fragment from the application context and no app id; the id is registered
	 * on the first WeChat payment.
	 */
	final IWXAPI mWXAPI = WXAPIFactory.createWXAPI(AppContext.getContext(), null);
}
