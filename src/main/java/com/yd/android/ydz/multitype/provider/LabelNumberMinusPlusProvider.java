/*
 * Shows a label, a middle text and a minus/plus number field for a Coupon. bind sets the label
 * from code, the middle text from title, the field's minimum from minSpend, its maximum from
 * expireDays and its value from discount. A value listener added once in the constructor writes
 * each new number into item.discount and then calls refresh.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.widget.NumberMinusPlusEditText;
import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.Coupon;

public class LabelNumberMinusPlusProvider extends BaseHolder<Coupon> {

    private TextView labelView;

    private TextView middleView;

    private NumberMinusPlusEditText numberEditText;

    public LabelNumberMinusPlusProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_label_number_minus_plus_input, parent, false));
        initViews();
    }

    @Override
    public void bind(Coupon coupon) {
        super.bind(coupon);
        labelView.setText(coupon.code);
        middleView.setText(coupon.title);
        numberEditText.setMinValue(coupon.minSpend);
        numberEditText.setMaxValue(coupon.expireDays);
        numberEditText.setValue(coupon.discount);
    }

    private void initViews() {
        labelView = itemView.findViewById(R.id.tv_label);
        middleView = itemView.findViewById(R.id.tv_middle);
        numberEditText = itemView.findViewById(R.id.edt_input);
        numberEditText.setOnValueChangedListener(new NumberMinusPlusEditText.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // Changes made while no item is bound are ignored; otherwise the new value is
                // stored before refresh is called.
                if (item != null) {
                    item.discount = value;
                    refresh();
                }
            }
        });
    }
}
