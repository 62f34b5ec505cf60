/*
 * Fills one container with a row per service item, in one of four styles: read-only accessorial
 * rows with icon and price, checkable rows, amount steppers, and order price rows. Each factory
 * inflates its layout into the container and stores its holder under tag_view_holder. Each bind
 * method asks ViewUtils.setChildCount to size the container with the matching factory, then reads
 * child i's holder and binds item i. The casts therefore expect the children to come from that
 * same factory. An optional section view is shown or hidden along with the accessorial and amount
 * lists.
 */
package com.yd.android.ydz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.traveller.OrderItemViewHolder;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemsBinder {
    public void setSectionView(View sectionView) {
        this.sectionView = sectionView;
    }

    /**
     * Header shown only while a bound list has items; it is skipped when null and left alone by
     * the checkbox and price binds.
     */
    private View sectionView;

    public static class CheckableServiceViewHolder {
        private View itemView;
        private CheckBox checkBox;
        private TextView nameView;
        private GroupInfo.ServiceItem serviceItem;
        /**
         * Clicking anywhere on the row flips the checkbox, so the whole row acts as its touch
         * target.
         */
        private View.OnClickListener clickListener = v -> toggleCheck(v);

        private void toggleCheck(View v) {
            checkBox.setChecked(!checkBox.isChecked());
        }

        public CheckableServiceViewHolder(View itemView) {
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(clickListener);
        }

        public void bind(GroupInfo.ServiceItem item) {
            // Kept so getSelectedIds can report the id of each checked row.
            serviceItem = item;
            nameView.setText(item.getTitle());
        }

        public boolean isChecked() {
            return checkBox.isChecked();
        }

    }

    public static class ServiceItemViewHolder {
        private View itemView;
        private ImageView iconView;
        private TextView titleView;
        private TextView priceView;
        private TextView tweetView;

        public ServiceItemViewHolder(View itemView) {
            this.itemView = itemView;
            iconView = ViewUtils.findImageView(itemView, R.id.iv_icon);
            titleView = ViewUtils.findTextView(itemView, R.id.tv_title);
            priceView = ViewUtils.findTextView(itemView, R.id.tv_price);
            tweetView = ViewUtils.findTextView(itemView, R.id.tv_tweet);
        }

        public void bind(GroupInfo.ServiceItem item) {
            titleView.setText(item.getTitle());
            // The %d pattern requires getPrice to return an integral value; the price is shown per
            // person.
            priceView.setText(String.format("%d元/人", item.getPrice()));
            tweetView.setText(item.getDesc());
            // Requests the icon at 26dp square, converted to pixels.
            ImageCacheUtils.showImage(iconView, item.getImg(),
                    DisplayUtils.dipToPx(26), DisplayUtils.dipToPx(26),
                    0);
        }
    }

    private ViewSwitcher.ViewFactory accessorialFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            final View ret = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_accessorial_service_item,
                            container, false);
            ret.setTag(R.id.tag_view_holder, new ServiceItemViewHolder(ret));
            return ret;
        }
    };

    private ViewSwitcher.ViewFactory checkboxFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            final View ret = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_checkbox_textview,
                            container, false);
            ret.setTag(R.id.tag_view_holder,
                    new CheckableServiceViewHolder(ret));
            // setPadding replaces all four sides, so only an 8dp top gap remains and any layout
            // padding on the other sides is cleared.
            ret.setPadding(0, DisplayUtils.dipToPx(8), 0, 0);
            return ret;
        }
    };

    private ViewGroup container;

    public ServiceItemsBinder(ViewGroup container) {
        this.container = container;
    }

    /**
     * Read when a stepper row is created, so setAmountListener must be called before
     * bindAmountServices; rows made earlier keep the listener they were built with.
     */
    private AmountStepper.AmountChangeListener amountListener;

    private ViewSwitcher.ViewFactory amountFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            final View ret = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.text_text_minus_add_number,
                            container, false);
            ret.setTag(R.id.tag_view_holder, new AmountStepper(ret, amountListener));
            return ret;
        }
    };

    private ViewSwitcher.ViewFactory priceFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            final View ret = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.journey_order_detail_price_item,
                            container, false);
            ret.setTag(R.id.tag_view_holder, new OrderItemViewHolder(ret));
            return ret;
        }
    };

    public void bindAccessorialServices(List<GroupInfo.ServiceItem> services) {
        // A null list counts as empty, which leaves no rows and hides the section view.
        int count = services != null ? services.size() : 0;

        ViewUtils.setChildCount(count, container,
                accessorialFactory);
        for (int i = 0; i < count; i++) {
            ServiceItemViewHolder holder = (ServiceItemViewHolder)
                    container.getChildAt(i).getTag(R.id.tag_view_holder);
            GroupInfo.ServiceItem item = services.get(i);
            holder.bind(item);
        }

        if (sectionView != null) {
            sectionView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the title is rebound, so a reused row keeps its checkbox state for the new item.
     */
    public void bindCheckboxServices(List<GroupInfo.ServiceItem> services) {
        int count = services != null ? services.size() : 0;
        ViewUtils.setChildCount(count, container,
                checkboxFactory);
        for (int i = 0; i < count; i++) {
            CheckableServiceViewHolder holder = (CheckableServiceViewHolder)
                    container.getChildAt(i).getTag(R.id.tag_view_holder);
            GroupInfo.ServiceItem item = services.get(i);
            holder.bind(item);
        }
    }

    /**
     * Returns null rather than an empty list when no row is checked, and ids come in child order.
     * It works only after bindCheckboxServices, since every child is cast to
     * CheckableServiceViewHolder.
     */
    public ArrayList<Long> getSelectedIds() {
        ArrayList<Long> ret = null;
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            CheckableServiceViewHolder holder = (CheckableServiceViewHolder)
                    container.getChildAt(i).getTag(R.id.tag_view_holder);
            if (holder.isChecked()) {
                if (ret == null) {
                    ret = new ArrayList<Long>();
                }
                ret.add(holder.serviceItem.getId());
            }
        }
        return ret;
    }

    public void setAmountListener(AmountStepper.AmountChangeListener amountListener) {
        this.amountListener = amountListener;
    }

    public void bindAmountServices(List<GroupInfo.ServiceItem> services, int maxCount) {
        int count = services != null ? services.size() : 0;

        ViewUtils.setChildCount(count, container,
                amountFactory);
        for (int i = 0; i < count; i++) {
            AmountStepper stepper = (AmountStepper)
                    container.getChildAt(i).getTag(R.id.tag_view_holder);
            GroupInfo.ServiceItem item = services.get(i);
            stepper.setLabels(item.getTitle(), String.format("￥%d元/人", item.getPrice()));
            // Each rebind resets the range to 0..maxCount and the amount to 0, discarding earlier
            // counts; a maxCount of zero or less leaves no upper bound.
            stepper.configure(0, maxCount, 0);
        }

        if (sectionView != null) {
            sectionView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void bindPriceServices(List<OrderInfo.ServiceItem> services) {
        int count = services != null ? services.size() : 0;
        // Unlike the accessorial and amount binds, this one never touches the section view.
        ViewUtils.setChildCount(count, container, priceFactory);
        for (int i = 0; i < count; i++) {
            OrderItemViewHolder holder = (OrderItemViewHolder)
                    container.getChildAt(i).getTag(R.id.tag_view_holder);
            OrderInfo.ServiceItem item = services.get(i);
            holder.bindWithPrice(item.getTitle(), item.getPrice(), item.getNum());
        }
    }
}
