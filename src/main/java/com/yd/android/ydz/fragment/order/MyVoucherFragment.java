/*
 * Lists the user's vouchers in one of two modes, chosen by a plan id in the arguments. With no
 * plan id (0) it shows every voucher, and clicks do nothing. With a plan id it asks PaymentApi
 * only for vouchers valid for that plan and pay amount, and a click stores the voucher in
 * ChoosePayMethodV2Fragment.sSelectVoucher and closes the screen. Pages load through DataFetcher
 * with MyVoucherLoader and MyVoucherResultCallback, and requestVouchers makes the API call. The
 * static sFlushFromNet lets other screens ask for a reload on the next resume.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.traveller.ChoosePayMethodV2Fragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.Voucher;
import com.yd.android.ydz.framework.cloudapi.result.VoucherListResult;

import java.util.List;

/**
 * 我的代金券
 */
public class MyVoucherFragment extends PagingListWithActionbarFragment<Voucher> {

    /**
     * Read and cleared in onNewResume; also cleared when the adapter is created.
     */
    public static boolean sFlushFromNet = false;

    public static class VoucherViewHolder {
        private View rootView;
        private TextView tvPrice;
        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvStatus;
        private Voucher voucher;

        public VoucherViewHolder(View rootView) {
            this.rootView = rootView;
            tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
        }

        public void bind(Voucher voucher) {
            this.voucher = voucher;
            tvTitle.setText(voucher.getName());
            tvPrice.setText(String.valueOf(voucher.getMoney()));
            tvDate.setText(TimeUtils2.formatDay(voucher.getDisactiveTime()));

            int status = voucher.getStatus();

            // The enabled state is set on every bind because rows are recycled. A row last used
            // for an expired voucher would otherwise stay disabled.
            if (status == GlobalType.VOUCHER_VALID) {
                ViewUtils.setEnabledRecursive(rootView, true);
                tvStatus.setText("未使用");
            } else {
                ViewUtils.setEnabledRecursive(rootView, false);
                // Any invalid status other than outdated is shown as used.
                if (status == GlobalType.VOUCHER_OUTDATE) {
                    tvStatus.setText("已过期");
                }else {
                    tvStatus.setText("已使用");
                }
            }
        }
    }

    public static class VoucherAdapter extends DataListAdapter2<Voucher> {
        public VoucherAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes whenever items shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoucherViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.voucher_list_item, parent, false);
                viewHolder = new VoucherViewHolder(convertView);
                convertView.setTag(R.id.tag_view_holder, viewHolder);
            }
            viewHolder = (VoucherViewHolder) convertView.getTag(R.id.tag_view_holder);
            viewHolder.bind(getItem(position));
            return convertView;
        }
    }

    /**
     * 0 means browse mode. It stays 0 until onCreateAdapter copies it from the arguments, and
     * configNoDataView, onListItemClick and requestVouchers all branch on it.
     */
    private long mPlanId;
    /**
     * payAmount is sent with the request only in plan mode.
     */
    public static MyVoucherFragment instantiate(long planId,long payAmount) {
        Bundle arguments = new Bundle();
        arguments.putLong("key_plan_id",planId);
        arguments.putLong("key_pay_amount",payAmount);
        MyVoucherFragment fragment = new MyVoucherFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void configNoDataView(ImageView imgEmpty, TextView txtEmpty) {
        super.configNoDataView(imgEmpty, txtEmpty);
        imgEmpty.setImageResource(R.drawable.img_no_data_voucher);
        // In plan mode the empty text says no voucher fits this journey, rather than that the user
        // has none.
        if (mPlanId == 0){
            txtEmpty.setText(R.string.no_data_voucher);
        }else {
            txtEmpty.setText("此行程没有可用的代金券");
        }
    }

    @Override
    protected void onListItemClick(int position, long id, Voucher voucher, View view) {
        if (mPlanId != 0){ //行程不为空的时候，处理点击选择代金券
            ChoosePayMethodV2Fragment.sSelectVoucher = voucher;
            finish();
        }

    }

    @Override
    protected String lastPageFooterText(int dataCount) {
        return String.format("共有%d个代金券", dataCount);
    }

    @Override
    protected DataListAdapter<Voucher> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Clears any reload flag left over from before this screen was built.
        resetSDate();

        Bundle arguments = getArguments();
        // Without arguments both fields stay 0, which leaves the screen in browse mode.
        if (arguments != null){
            mPlanId = arguments.getLong("key_plan_id");
            mPayAmount = arguments.getLong("key_pay_amount");
        }

        setTitle(R.string.title_my_voucher);
        listView.setSelector(R.drawable.transparent);
        listView.setDividerHeight(0);
        return new VoucherAdapter(context);
    }

    @Override
    protected List<Voucher> onReloadCacheData() {
        return null;
    }
    private long mPayAmount;

    @Override
    protected void onReloadData(int page) {
        // The page number is not used: the loader is built without it, and requestVouchers takes
        // no page.
        DataFetcher.fetchInto(this,
                MyVoucherLoader.create(this),
                MyVoucherResultCallback.create(this));
    }

    final VoucherListResult requestVouchers() {
        // Browse mode passes null for plan, status and amount. Plan mode asks only for
        // VOUCHER_VALID vouchers for this plan and amount.
        if (mPlanId == 0) {
            return PaymentApi.getMyVouchers(null, null, null).execute();
        } else {
            return PaymentApi.getMyVouchers(mPlanId, GlobalType.VOUCHER_VALID, mPayAmount).execute();
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Reloads when another screen has set the flag; the flag is then cleared on every resume.
        if (sFlushFromNet) {
            reloadData();
        }
        resetSDate();
    }

    protected void resetSDate() {
        sFlushFromNet = false;
    }

}
