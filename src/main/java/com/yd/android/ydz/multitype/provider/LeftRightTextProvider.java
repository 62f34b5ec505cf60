/*
 * Shows a key on the left and a value on the right, each with its own text colour and size taken
 * from the KeyValue. A colour of 0 falls back to 0xFF666666 gray. Both sizes are applied in sp.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.KeyValue;

public class LeftRightTextProvider extends BaseHolder<KeyValue> {

    private TextView leftView;

    private TextView rightView;

    public LeftRightTextProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_left_right_text, parent, false));
        initViews();
    }

    @Override
    public void bind(KeyValue item) {
        super.bind(item);
        leftView.setText(item.key);
        // columns holds the left text colour and 0 means the gray default, so a fully transparent
        // colour cannot be chosen. rows works the same way for the right text.
        leftView.setTextColor(item.columns != 0 ? item.columns : 0xFF666666);
        // textSize sets the left text size in sp and lineHeight sets the right one, with no
        // fallback, so a 0 is applied as is.
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        rightView.setText(item.value);
        rightView.setTextColor(item.rows != 0 ? item.rows : 0xFF666666);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.lineHeight);
    }

    private void initViews() {
        leftView = itemView.findViewById(R.id.tv_left);
        rightView = itemView.findViewById(R.id.tv_right);
    }
}
