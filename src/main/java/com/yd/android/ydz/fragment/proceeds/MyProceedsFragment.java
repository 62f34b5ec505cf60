/*
 * Shows the user's withdrawable money and diamond count, and collects a withdraw request. The
 * profit detail is fetched once loading finishes, on retry, and on resume when the static
 * sFlushFromNet flag is set. The loaded ProfitDetail is then read by the display, the live amount
 * check and the submit checks. A form that passes the checks is packed into a FileEntry and, after
 * the user confirms a dialog, handed to WithdrawCaptchaFragment for phone verification.
 */
package com.yd.android.ydz.fragment.proceeds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.withdraw.InputItemHolder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.StateViewWithActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ProceedsApi;
import com.yd.android.ydz.framework.cloudapi.data.ProfitDetail;
import com.yd.android.ydz.framework.cloudapi.model.FileEntry;
import com.yd.android.ydz.framework.cloudapi.result.ProfitDetailResult;
import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * 我的收益
 *
 */
public class MyProceedsFragment extends StateViewWithActionBarFragment implements Refreshable {

    /**
     * Public static flag that makes the next onNewResume refetch the profit detail. It is cleared
     * on every resume and whenever the content view is built.
     */
    public static boolean sFlushFromNet;

    private TextView mTvAccessMoney;
    private TextView mTvDiamondCount;

    private InputItemHolder mViewHolderWithdrawMoney;
    private InputItemHolder mViewHolderNeedDiamond;
    private InputItemHolder mViewHolderAlipay;
    private InputItemHolder mViewHolderName;

    /**
     * Set only by a successful load. The amount checks and the diamond hint read it.
     */
    private ProfitDetail mProfitDetail;

    public boolean emailValidation(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return email.matches(regex);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_apply_withdraw:
                    onClickWithdraw();
                    break;
                case R.id.tv_withdraw_description:
                    EntryNavigator.openWithdrawInfo();
                    break;
                default:
                    break;
            }
        }
    };

    private void onClickWithdraw() {
        // Checks run in form order and stop at the first problem, with one toast each: a zero
        // amount, an amount above the withdrawable money, an empty account, then an empty name.
        final int withdrawMoney = withdrawMoney();
        if (withdrawMoney == 0) {
            ToastUtils.showText(getContext(), "请输入提现金额");
            return;
        }
        if (withdrawMoney > mProfitDetail.getAccessMoney()) {
            ToastUtils.showText(getContext(), "您没有足够的钻石可供提现");
            return;
        }

        final String zhifubaoNumber = mViewHolderAlipay.getContent();
        if (zhifubaoNumber.length() <= 0) {
            // The field's own hint doubles as the error message.
            ToastUtils.showText(getContext(), mViewHolderAlipay.getHint());
            return;
        }

        String name = mViewHolderName.getContent();
        if (name.length() <= 0) {
            ToastUtils.showText(getContext(), mViewHolderName.getHint());
            return;
        }

        // FileEntry serves as a carrier here. fileSize holds the amount, and modifiedTime holds
        // the diamonds it costs (amount times access rate, e.g. 20 × 10 = 200). fileName holds the
        // Alipay account and url the real name.
        FileEntry fileEntry = new FileEntry();
        fileEntry.fileSize = withdrawMoney;
        fileEntry.modifiedTime = withdrawMoney * mProfitDetail.getAccessRate();
        fileEntry.fileName = zhifubaoNumber;
        fileEntry.url = name;

        MessageDialog dialog = new MessageDialog(getActivity(),
                "提现至您最近用于支付或充值的资金账户",
                MyProceedsWithdrawCallback.of(this, fileEntry), null);
        dialog.setTitle(String.format("确定提现%d元", withdrawMoney));
        dialog.show();
    }

    /**
     * Opens the captcha step with the packed entry; that step adds the phone and code before
     * submitting.
     */
    final void onWithdrawConfirmed(FileEntry entry, MessageDialog dialog) {
        launchFragment(WithdrawCaptchaFragment.instantiate(entry));
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle(R.string.my_proceeds);
        addTextAction(R.string.action_withdraw_record);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // The keyboard is hidden before the withdraw record list opens.
        hideInputMethod();
        launchFragment(new WithdrawListFragment());
    }

    /**
     * Reads the amount field as an int. Empty text, non-digits or a value too large for int all
     * give 0, which onClickWithdraw rejects.
     */
    private int withdrawMoney() {
        int withdrawMoney = 0;
        try {
            withdrawMoney = Integer.parseInt(mViewHolderWithdrawMoney.getContent());
        } catch (Exception e) {
            // not a number, treated as 0
        }
        return withdrawMoney;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the refresh flag when the view is built, so a flag left over from before does not
        // cause an extra reload on the next resume.
        resetSData();
        View contentView = inflater.inflate(R.layout.proceeds_my_proceeds_fragment,
                container, false);
        initView(contentView);
        mViewHolderWithdrawMoney.getContentEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. If the amount now exceeds the withdrawable money, the
                // last character is dropped and the cursor moves to the end: with 50 available,
                // typing 500 falls back to 50. Otherwise the needed-diamond hint shows amount
                // times access rate.
                int withdrawMoney = withdrawMoney();
                if (withdrawMoney > mProfitDetail.getAccessMoney()) {
                    String contentText = s.toString();
                    if (contentText.length() > 0) {
                        contentText = contentText.substring(0, contentText.length() - 1);
                        mViewHolderWithdrawMoney.setContent(contentText);
                        mViewHolderWithdrawMoney.getContentEdit().setSelection(contentText.length());
                        ToastUtils.showText(getContext(), "您没有足够的钻石可供提现");
                    }
                } else {
                    mViewHolderNeedDiamond.getContentEdit().setHint(
                            String.valueOf(withdrawMoney * mProfitDetail.getAccessRate()));
                }
            }
        });
        return contentView;
    }

    private void reloadData() {
        DataFetcher.subscribeTo((Fragment) this, ProceedsApi.getProfitDetail(),
                MyProceedsReloadCallback.of(this));
    }

    final void onProfitDetailLoaded(ProfitDetailResult result) {
        // A null result and a failed one both end in the failed state. From there, a retry sets
        // LOADING and calls reloadData again.
        if (result != null && result.isSuccess()) {
            mProfitDetail = result.getData();
            flushWholeView();
            setStateViewState(StateView.ViewState.SUCCESS);
        } else {
            setStateViewState(StateView.ViewState.FAILED);
        }
    }

    private void flushWholeView() {
        // Money is shown as a whole number with a fixed .00 suffix, e.g. 12 becomes ¥12.00.
        mTvAccessMoney.setText("¥" + mProfitDetail.getAccessMoney() + ".00");
        mTvDiamondCount.setText("钻石: " + mProfitDetail.getDiamondCount());
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // The first profit fetch starts here, once the base class reports that loading is
        // finished.
        reloadData();
    }

    @Override
    protected void onStateViewRetryRequested() {
        setStateViewState(StateView.ViewState.LOADING);
        reloadData();
    }

    private void initView(View contentView) {
        mTvAccessMoney = (TextView) contentView.findViewById(R.id.tv_access_money);
        mTvDiamondCount = (TextView) contentView.findViewById(R.id.tv_diamond_count);
        mViewHolderWithdrawMoney = new InputItemHolder(contentView.findViewById(R.id.layout_withdraw_money));
        mViewHolderNeedDiamond = new InputItemHolder(contentView.findViewById(R.id.layout_need_diamond));
        mViewHolderAlipay = new InputItemHolder(contentView.findViewById(R.id.layout_alipay));
        mViewHolderName = new InputItemHolder(contentView.findViewById(R.id.layout_name));

        mViewHolderWithdrawMoney.setTitleAndHint("提现金额", "请输入提现金额");
        mViewHolderNeedDiamond.setTitleAndHint("消耗钻石", "0");
        mViewHolderAlipay.setTitleAndHint("支付宝", "请输入本人支付宝账号");
        mViewHolderName.setTitleAndHint("姓名", "请输入支付宝真实姓名");

        // The needed-diamond field is display only; its hint carries the computed value.
        mViewHolderNeedDiamond.getContentEdit().setEnabled(false);
        // Numeric input type, so the amount field takes digits.
        mViewHolderWithdrawMoney.getContentEdit().setInputType(InputType.TYPE_CLASS_NUMBER);

        ViewUtils.setClickListenerForIds(contentView, mOnClickListener,
                R.id.tv_apply_withdraw, R.id.tv_withdraw_description);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The profit detail is refetched only when the flag was raised, and the flag is reset
        // either way, so it acts once.
        if (sFlushFromNet) {
            reloadData();
        }
        resetSData();
    }

    protected void resetSData() {
        sFlushFromNet = false;
    }
}
