/*
 * Drives a minus/plus counter inside an inflated row, keeping an integer amount between a lower
 * bound and an optional upper bound. Both buttons share one click listener that steps the amount,
 * refreshes the text and button states, and tells the listener the new value and its direction.
 * For example, after configure(0, 3, 0) the minus button is disabled; three plus clicks give 1, 2,
 * 3, and at 3 the plus button turns off.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

public class AmountStepper {
    public interface AmountChangeListener {
        void onAmountChanged(AmountStepper stepper, int amount, boolean increased);
    }

    private View rootView;
    private TextView leftView;
    private TextView middleView;
    private ImageView minusView;
    private ImageView addView;
    private TextView amountView;

    private int minAmount = 1;
    private int maxAmount;
    private int amount = 1;
    private AmountChangeListener listener;

    /**
     * One listener serves both buttons; handleClick tells them apart by view identity, so any
     * other view routed here does nothing.
     */
    private View.OnClickListener clickListener = v -> handleClick(v);

    private void handleClick(View v) {
        if (v == minusView) {
            // A step that would cross a bound is dropped without notifying the listener.
            if (amount > minAmount) {
                amount--;
                updateViews();
                if (listener != null) {
                    listener.onAmountChanged(this, amount, false);
                }
            }
        } else if (v == addView) {
            // a non-positive maximum means no upper limit
            if (maxAmount <= 0 || amount < maxAmount) {
                amount++;
                updateViews();
                if (listener != null) {
                    listener.onAmountChanged(this, amount, true);
                }
            }
        }
    }

    public AmountStepper(View rootView, AmountChangeListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        leftView = (TextView) rootView.findViewById(R.id.tv_left);
        middleView = (TextView) rootView.findViewById(R.id.tv_middle);
        minusView = (ImageView) rootView.findViewById(R.id.iv_minus);
        addView = (ImageView) rootView.findViewById(R.id.iv_add);
        amountView = ViewUtils.findTextView(rootView, R.id.tv_amount);

        minusView.setOnClickListener(clickListener);
        addView.setOnClickListener(clickListener);
    }

    /**
     * Re-enabling runs updateViews, so a button sitting at a bound stays disabled; disabling
     * leaves the shown amount as it is.
     */
    public void setEnabledState(boolean enabled) {
        rootView.setEnabled(enabled);
        minusView.setEnabled(enabled);
        addView.setEnabled(enabled);
        if (enabled) {
            updateViews();
        }
    }

    public void setLabels(String leftText, String middleText) {
        leftView.setText(leftText);
        middleView.setText(middleText);
    }

    /**
     * Values are stored as given: the amount is not clamped into the range and the listener is not
     * notified.
     */
    public void configure(int minAmount, int maxAmount, int amount) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.amount = amount;
        updateViews();
    }

    private void updateViews() {
        amountView.setText(String.valueOf(amount));
        // Minus is usable only above the minimum; plus is usable when there is no maximum or the
        // amount is still below it.
        minusView.setEnabled(amount > minAmount);
        addView.setEnabled(maxAmount <= 0 || amount < maxAmount);
    }

    public int getAmount() {
        return amount;
    }
}
