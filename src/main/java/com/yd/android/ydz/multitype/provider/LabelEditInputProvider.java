/*
 * Shows a label next to an editable field and writes user edits back into the bound Address. bind
 * copies the model into the views: province becomes the label, district the hint, zoneCode the
 * input type, level the maximum length and city the text. A TextWatcher added once in the
 * constructor sends every change back to item.city through updateText.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.Address;

public class LabelEditInputProvider extends BaseHolder<Address> {

    /**
     * One shared empty array clears the length limit a reused row may carry from an earlier item.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

    private TextView labelView;

    private EditText inputView;

    public LabelEditInputProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_label_edit_input, parent, false));
        initViews();
    }

    @Override
    public void bind(Address address) {
        super.bind(address);
        labelView.setText(address.province);
        inputView.setHint(address.district);
        inputView.setInputType(address.zoneCode);
        // The filters are set before the text so that a positive level also limits the text being
        // bound. A level of 0 or less removes the limit.
        if (address.level > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(address.level)});
        } else {
            inputView.setFilters(EMPTY_FILTERS);
        }
        // setText fires the watcher from initViews, so updateText runs here with the text now
        // shown.
        inputView.setText(address.city);
    }

    private void updateText(String text) {
        // Edits made while item is null are dropped.
        if (item != null) {
            item.city = text;
        }
    }

    private void initViews() {
        labelView = itemView.findViewById(R.id.tv_label);
        inputView = ViewUtils.findEditText(itemView, R.id.edt_input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateText(editable.toString());
            }
        });
    }
}
