/*
 * Shows three payment options (Alipay, WeChat Pay, UnionPay) as rows in one layout and keeps
 * exactly one of them checked to match item.code. The constructor builds the rows once, gives each
 * a fixed state number and attaches one shared click listener. bind checks the row whose state
 * equals item.code. A click checks the tapped row, unchecks the others and writes that row's state
 * back into item.code, so the model and the UI stay in step.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.multitype.model.BadgeKind;

import java.util.ArrayList;

public class ChoosePayMethodProvider extends BaseHolder<BadgeKind> {

    /**
     * Holds the rows in the order they are added by initItems; bind and the click handler both
     * loop over this list.
     */
    private ArrayList<ListItemHolder> payMethodItems = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so this listener exists by the time
     * initItems attaches it to each row.
     */
    private View.OnClickListener itemClickListener = ChoosePayMethodClickListener.create(this);
    public ChoosePayMethodProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_choose_pay_method, parent, false));
        initItems();
    }

    @Override
    public void bind(BadgeKind badgeKind) {
        super.bind(badgeKind);
        // Example: with item.code 3 only the WeChat row is checked. A code that matches no row,
        // such as 2, leaves every row unchecked.
        for (ListItemHolder method : payMethodItems) {
            method.setChecked(method.getState() == item.code);
        }
    }

    /**
     * Called through the shared listener. It expects the clicked view to carry its ListItemHolder
     * under tag_bind_data. If the tag is null or matches no row, every row is unchecked and
     * item.code keeps its old value.
     */
    final void onPayMethodClick(View v) {
        ListItemHolder holder = (ListItemHolder) v.getTag(R.id.tag_bind_data);
        for (ListItemHolder method : payMethodItems) {
            method.setChecked(method == holder);
            if (method.isChecked()) {
                item.code = method.getState();
            }
        }
    }

    /**
     * Returns the state of the first checked row, or -1 when none is checked.
     */
    private int getCheckedPayMethod() {
        for (ListItemHolder method : payMethodItems) {
            if (method.isChecked()) {
                return method.getState();
            }
        }
        return -1;
    }

    private void initItems() {
        // 初始化支付宝支付
        final View alipayView = itemView.findViewById(R.id.layout_alipay);
        final ListItemHolder alipayHolder = new ListItemHolder(alipayView);
        alipayHolder.setSubtitleVisibility(View.GONE);
        alipayHolder.bindResources(R.drawable.img_pay_method_alipay,
                R.string.pay_method_alipay,
                R.string.pay_method_alipay_description);
        alipayHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        // State 1 is the value written to item.code when this row is chosen and matched against it
        // in bind; 3 and 4 below work the same way.
        alipayHolder.setState(1);
        alipayHolder.setOnCheckClickListener(itemClickListener);
        payMethodItems.add(alipayHolder);
        // 初始化微信支付
        final View wxpayView = itemView.findViewById(R.id.layout_wechat);
        final ListItemHolder wxpayHolder = new ListItemHolder(wxpayView);
        wxpayHolder.setSubtitleVisibility(View.GONE);
        wxpayHolder.bindResources(R.drawable.img_wechat,
                R.string.pay_method_wechat,
                R.string.pay_method_wechat_description);
        wxpayHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        wxpayHolder.setState(3);
        wxpayHolder.setOnCheckClickListener(itemClickListener);
        payMethodItems.add(wxpayHolder);
        // 初始化银联支付
        final View unionPayView = itemView.findViewById(R.id.layout_unionpay);
        final ListItemHolder unionPayHolder = new ListItemHolder(unionPayView);
        unionPayHolder.setSubtitleVisibility(View.GONE);
        unionPayHolder.bindResources(R.drawable.img_pay_method_union,
                R.string.pay_method_unionpay,
                R.string.pay_method_unionpay_description);
        unionPayHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        unionPayHolder.setState(4);
        unionPayHolder.setOnCheckClickListener(itemClickListener);
        payMethodItems.add(unionPayHolder);
    }
}
