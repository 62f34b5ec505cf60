/*
 * Lays out a minus button, a number field and a plus button in a row, with value as the single
 * current number. The buttons and outside callers go through setValue, which clamps the number,
 * rewrites the field and notifies. Typing goes through the TextWatcher, which accepts only numbers
 * in range. Both paths end in changeValue, the one place that stores the value, updates the
 * buttons and calls the listener.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yd.android.common.ResourceIds;

/**
 * 带减号和加号按钮的数字输入框，数值限定在 [min, max] 之内。
 */
public class NumberMinusPlusEditText extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final ImageView minusView;
    private final ImageView plusView;
    private final EditText editText;
    private int minValue;
    /**
     * The range starts as 0 to Integer.MAX_VALUE, since minValue starts at 0.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int value;
    private OnValueChangedListener listener;

    public NumberMinusPlusEditText(Context context) {
        this(context, null);
    }

    public NumberMinusPlusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusView = new ImageView(context);
        minusView.setImageResource(ResourceIds.DrawableRes.xml_state_minus);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setMinEms(2);
        plusView = new ImageView(context);
        plusView.setImageResource(ResourceIds.DrawableRes.xml_state_plus);
        addView(minusView);
        addView(editText);
        addView(plusView);
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps from the stored value rather than the text, so a half-typed or
                // out-of-range entry is replaced.
                setValue(value - 1);
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed number inside the range is taken as it stands; the buttons and
                // setValue clamp.
                try {
                    int typed = Integer.parseInt(s.toString());
                    // Out-of-range text stays visible but is not stored, e.g. with a range of 1 to
                    // 10, typing 15 keeps the old value.
                    if (typed != value && typed >= minValue && typed <= maxValue) {
                        changeValue(typed);
                    }
                } catch (NumberFormatException e) {
                    // not a number yet: the value stays
                }
            }
        });
        // Fills the field with 0 so the text and the value agree from the start; no listener is
        // set yet, so no one is notified.
        setValue(0);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Re-clamps the current value into the new range, e.g. value 3 with a new minimum of 5
        // becomes 5 and the listener is told.
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        int clamped = Math.max(minValue, Math.min(maxValue, value));
        // Rewrites the text only when it differs, so a field that already shows the number keeps
        // its cursor; after a rewrite the cursor moves to the end.
        if (!String.valueOf(clamped).equals(editText.getText().toString())) {
            editText.setText(String.valueOf(clamped));
            editText.setSelection(editText.length());
        }
        // When setText above fires the watcher, the watcher has already stored clamped, so this
        // check keeps the listener from being called twice.
        if (clamped != this.value) {
            changeValue(clamped);
        }
        // Runs even when nothing changed, because a new bound can enable or disable a button at
        // the same value.
        updateButtons();
    }

    private void changeValue(int newValue) {
        value = newValue;
        updateButtons();
        if (listener != null) {
            listener.onValueChanged(newValue);
        }
    }

    private void updateButtons() {
        // A button is disabled at its bound, e.g. value 0 with minimum 0 disables minus.
        minusView.setEnabled(value > minValue);
        plusView.setEnabled(value < maxValue);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }
}
