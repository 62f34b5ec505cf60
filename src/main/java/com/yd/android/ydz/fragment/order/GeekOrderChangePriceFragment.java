/*
 * Lets the user enter a new price and an optional message for a trade, then submits them as a
 * price change. The price field shows the base price as a hint. A counter beside the message field
 * is refreshed by a TextWatcher after every edit. The commit action checks the price, and then
 * doChangePrice hands a supplier and a result consumer to DataFetcher. requestChangePrice makes
 * the PaymentApi call with the two trade numbers from the arguments. onChangePriceResult either
 * sets a flag and closes the screen, or shows the error.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * 快捷改价
 */
public class GeekOrderChangePriceFragment extends ActionBarFragment {

    /**
     * In this class it appears only in the counter text, as the number after the slash.
     */
    private static final int MAX_TWEET_COUNT_LIMIT = 20;
    private TextView mTvCountLimit;
    private EditText mEdtPrice;
    private EditText mEdtTweet;

    public static GeekOrderChangePriceFragment instantiate(int basePricePrice, String geekTradeNo, String tradeNo) {
        Bundle args = new Bundle();
        args.putInt("key_base_price", basePricePrice);
        args.putString("key_geek_trade_no", geekTradeNo);
        args.putString("key_trade_no", tradeNo);
        GeekOrderChangePriceFragment fragment = new GeekOrderChangePriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("快捷改价");
        addTextAction(R.string.action_commit);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // 价格
        String priceStr = mEdtPrice.getText().toString().trim();
        int price = 0;
        // Any text that does not parse as an int leaves price at 0, and the check below then
        // rejects it. For example, "" and "12.5" both give 0, and "-3" gives -3, so all three show
        // the toast. "150" passes.
        try {
            price = Integer.parseInt(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 验证
        if (price <= 0) {
            ToastUtils.showText(getActivity(), "价格必须大于0");
            return;
        }

        // 留言
        String tweet = mEdtTweet.getText().toString().trim();
        doChangePrice(price, tweet);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_geek_order_change_price, container, false);
        TextView tvTradeNo = ViewUtils.findTextView(view, R.id.tv_trade_no);
        tvTradeNo.setText("编号: " + getArguments().getString("key_trade_no"));

        mTvCountLimit = ViewUtils.findTextView(view, R.id.tv_count_limit);
        mEdtPrice = ViewUtils.findEditText(view, R.id.edt_price);
        mEdtTweet = ViewUtils.findEditText(view, R.id.edt_tweet);

        // 初始化
        mEdtPrice.setHint(String.valueOf(getArguments().getInt("key_base_price")));
        mEdtTweet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                flushEditTextCountLimitView();
            }
        });
        // Called once right away so the counter shows the starting count, such as "0/20", before
        // any edit.
        flushEditTextCountLimitView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on onCreateContentView having already assigned mEdtPrice.
        showInputMethod(mEdtPrice);
    }

    private void flushEditTextCountLimitView() {
        int textCount = mEdtTweet.getText().length();
        // Example: a message of "hello" shows "5/20". The count is the raw length, so spaces that
        // the commit later trims are still counted.
        mTvCountLimit.setText(String.format("%d/%d", textCount, MAX_TWEET_COUNT_LIMIT));
    }

    ////////////////////////////////////////////////////////////
    // 改价
    private void doChangePrice(int price, String tweet) {
        DataFetcher.fetchInto(this, ChangePriceSupplier.create(getArguments(), price, tweet), ChangePriceResultConsumer.create(this));
    }

    /**
     * Static, taking only the argument Bundle and the values, so it does not touch fragment state.
     * It returns the result of execute() on the built request.
     */
    static BaseResult requestChangePrice(Bundle args, int price, String tweet) {
        return PaymentApi.geetUpdateBusiness(args.getString("key_geek_trade_no"), args.getString("key_trade_no"), price, tweet).execute();
    }

    final void onChangePriceResult(BaseResult result) {
        if (result != null && result.isSuccess()) {
            // The flag is static, so it is process-wide state that GeekOrderDetailV2Fragment can
            // read after this screen closes.
            GeekOrderDetailV2Fragment.sFlushFromNet = true;
            finish();
        } else {
            // 提示错误信息
            ToastUtils.showResult(getActivity(), result);
        }
    }
}
