/*
 * Lists the member orders of a trip. Each row shows the buyer's avatar, order date and number,
 * payment status, price breakdown, total, note, read-only contact fields and one row per traveller
 * certificate. getView inflates a row once, stores a JourneyGeekOrderHolder under tag_view_holder
 * and rebinds that holder with each position's OrderInfo. The listener given to the constructor is
 * shared by every holder: it is set on the avatar and, with the holder, on the remind-pay and
 * change-price views. getTradeStatusText maps a trade status code to a string resource for the
 * status label.
 */
package com.yd.android.ydz.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.fragment.traveller.OrderItemViewHolder;
import com.yd.android.ydz.fragment.traveller.TravellerItemViewHolder;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;
import com.yd.android.ydz.framework.cloudapi.data.ContactInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;

import java.util.ArrayList;

/**
 * 约伴详情--查看团员
 */
public class JourneyGeekOrderAdapter extends DataListAdapter2<OrderInfo> {
    /**
     * Shared by every holder this adapter creates, so one handler serves all rows.
     */
    private View.OnClickListener listener;

    public JourneyGeekOrderAdapter(Context context, View.OnClickListener onClickListener) {
        super(context);
        listener = onClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder, so inflation and view lookups happen only
        // once per row view.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.journey_geek_order_item, parent, false);
            convertView.setTag(R.id.tag_view_holder, new JourneyGeekOrderHolder(convertView, listener));
        }
        JourneyGeekOrderHolder holder = (JourneyGeekOrderHolder) convertView.getTag(R.id.tag_view_holder);
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * Both unpaid codes map to "need pay". A code not listed here, for example one added later to
     * GlobalType, falls through to R.string.unknown.
     */
    public static int getTradeStatusText(int tradeStatus) {
        int res = R.string.unknown;
        if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
            res = R.string.order_need_pay;
        } else if (tradeStatus == GlobalType.PAY_REFUND) {
            res = R.string.pay_refunding;
        } else if (tradeStatus == GlobalType.PAY_PAID) {
            res = R.string.pay_zhi_fu;
        } else if (tradeStatus == GlobalType.PAY_REFUNDED) {
            res = R.string.pay_refunded;
        } else if (tradeStatus == GlobalType.PAY_CANCELED) {
            res = R.string.pay_canceled;
        }
        return res;
    }

    public static class JourneyGeekOrderHolder {
        private View rootView;
        private UserAvatarView avatarView;
        private TextView orderTimeView;
        private TextView orderStatusView;
        private TextView tweetView;
        private View normalGroup;
        private OrderItemViewHolder groupPriceItem;
        private OrderItemViewHolder childPriceItem;
        private OrderItemViewHolder singleRoomItem;
        private OrderItemViewHolder safeItem;
        private OrderItemViewHolder voucherItem;
        private TextView totalFeeView;
        private TextView remindPayView;
        private TextView changePriceView;
        private ViewGroup travellerInfoLayout;
        private EditText userNameEdit;
        private EditText phoneEdit;
        private EditText emailEdit;

        /**
         * Builds one traveller row with its TravellerItemViewHolder stored under tag_view_holder,
         * divider shown and arrow hidden. It reads travellerInfoLayout, which the constructor
         * assigns after this initializer runs, so makeView only works once construction is done,
         * as it is when bind calls it.
         */
        private ViewSwitcher.ViewFactory travellerViewFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final View itemRootView = LayoutInflater.from(travellerInfoLayout.getContext()).inflate(R.layout.traveller_often_item, travellerInfoLayout, false);
                TravellerItemViewHolder holder = new TravellerItemViewHolder(itemRootView);
                holder.setDividerVisibility(View.VISIBLE);
                itemRootView.setTag(R.id.tag_view_holder, holder);
                holder.setArrowVisibility(View.GONE);
                return itemRootView;
            }
        };
        private OrderInfo order;

        public JourneyGeekOrderHolder(View convertView, View.OnClickListener listener) {
            rootView = convertView;
            //个人信息
            avatarView = ViewUtils.findUserAvatarView(convertView, R.id.uav_avatar);
            orderTimeView = ViewUtils.findTextView(convertView, R.id.tv_order_time);
            // Setting the listener on the avatar lets a tap on it reach the shared handler.
            avatarView.setOnClickListener(listener);
            //状态
            orderStatusView = ViewUtils.findTextView(convertView, R.id.tv_order_status);
            tweetView = ViewUtils.findTextView(convertView, R.id.tv_tweet);
            remindPayView = ViewUtils.findTextView(convertView, R.id.tv_remind_pay);
            changePriceView = ViewUtils.findTextView(convertView, R.id.tv_change_price);
            normalGroup = ViewUtils.findView(convertView, R.id.layout_normal_group);
            //初始化OrderItem,使用的布局都一样
            groupPriceItem = new OrderItemViewHolder(normalGroup.findViewById(R.id.layout_group_price_item));
            childPriceItem = new OrderItemViewHolder(normalGroup.findViewById(R.id.layout_child_price_item));
            singleRoomItem = new OrderItemViewHolder(normalGroup.findViewById(R.id.layout_single_room_item));
            safeItem = new OrderItemViewHolder(normalGroup.findViewById(R.id.layout_safe_item));
            voucherItem = new OrderItemViewHolder(normalGroup.findViewById(R.id.layout_voucher_item));

            totalFeeView = ViewUtils.findTextView(normalGroup, R.id.tv_total_fee);
            // The voucher row starts hidden; bind shows it only for orders that use a voucher.
            voucherItem.setItemVisibility(View.GONE);
            //出行人信息
            travellerInfoLayout = ViewUtils.findViewGroup(convertView, R.id.layout_traveller_info);
            //联系人信息
            userNameEdit = ViewUtils.findEditText(convertView, R.id.edt_user_name);
            phoneEdit = ViewUtils.findEditText(convertView, R.id.edt_phone_number);
            emailEdit = ViewUtils.findEditText(convertView, R.id.edt_email);
            // Contact fields are disabled, so they display the order's contact details and cannot
            // be edited.
            userNameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            emailEdit.setEnabled(false);
            ViewUtils.setClickAndTagAll(listener, R.id.tag_view_holder, this, remindPayView, changePriceView);
        }

        public void bind(OrderInfo order) {
            this.order = order;
            //个人信息
            AvatarBinder.bind(order.getUserInfo(), avatarView, null);
            // Produces two lines, the order day after "下单日期:" and the trade number after "编号:".
            orderTimeView.setText(String.format("下单日期:  %s\n编号:  %s", TimeUtils2.formatDay(order.getModifyTime()), order.getTradeNo()));

            int tradeStatus = order.getTradeStatus();
            orderStatusView.setText(getTradeStatusText(tradeStatus));
            // Both buttons are enabled only in the two unpaid states, and change-price follows
            // remind-pay. For example, PAY_PAID disables both, while PAY_ORDERED_UNPAY enables
            // both.
            remindPayView.setEnabled(tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY);
            changePriceView.setEnabled(remindPayView.isEnabled());

            groupPriceItem.bindWithPrice("成人价格", order.getPriceGroup(), order.getGrownRecord());
            childPriceItem.bindWithPrice("儿童价格", order.getChildPrice(), order.getChildRecord());
            singleRoomItem.bindWithPrice("单房差", order.getPriceSingleRoom(), order.getSingleRoomRecord());
            safeItem.bindWithPrice("保险", order.getPriceSafe(), order.getSafeRecord());

            // Visibility is set in both branches because the holder is reused, so a row that
            // showed a voucher must hide it for the next order.
            if (order.isUseVoucher()) {
                voucherItem.setItemVisibility(View.VISIBLE);
                voucherItem.bindVoucher(order.getVoucher());
            } else {
                voucherItem.setItemVisibility(View.GONE);
            }
            // The total is the order's pay amount prefixed with the yuan sign; it is not added up
            // from the rows above.
            totalFeeView.setText("￥" + order.getPayAmount());

            tweetView.setText(order.getTweetReplaceLine());

            Certificate cet = null;
            bindContact(order.getContactInfo());
            //出行人信息
            ArrayList<Certificate> cetList = order.getCetList();
            // A null certificate list counts as zero travellers.
            int childCount = cetList != null ? cetList.size() : 0;
            ViewUtils.setChildCount(childCount, travellerInfoLayout, travellerViewFactory);
            for (int i = 0; i < childCount; ++i) {
                cet = cetList.get(i);
                // Every child has to come from travellerViewFactory, because the cast depends on
                // the TravellerItemViewHolder in its tag.
                TravellerItemViewHolder holder = (TravellerItemViewHolder) travellerInfoLayout.getChildAt(i).getTag(R.id.tag_view_holder);
                holder.setCertificate(cet);
            }
        }

        /**
         * With a null contact the three fields are cleared, so a recycled row shows no earlier
         * contact.
         */
        private void bindContact(ContactInfo contactInfo) {
            if (contactInfo != null) {
                userNameEdit.setText(contactInfo.getUserName());
                phoneEdit.setText(contactInfo.getUserPhone());
                emailEdit.setText(contactInfo.getEmail());
            } else {
                userNameEdit.setText(null);
                phoneEdit.setText(null);
                emailEdit.setText(null);
            }
        }

        /**
         * Returns the order last passed to bind, or null if bind has not yet run.
         */
        public OrderInfo getOrder() {
            return order;
        }
    }
}
