/*
 * Dialog that lets the user pick an integer between a minimum and a maximum, with OK and Cancel
 * buttons. Each constructor stores the range and clamps the initial value into it. The picker is
 * only found in createBodyView and is configured in a posted task, so a formatter or array of
 * display strings set before that task runs is applied. getResult refreshes the picker and returns
 * the dialog, from which getValue reads the current picker value.
 */
package com.yd.android.common.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.ResourceIds.IdRes;
import com.yd.android.common.ResourceIds.LayoutRes;
import com.yd.android.common.ResourceIds.StringRes;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.widget.NumberPicker;

/**
 * 数字选择对话框
 *
 */
public class NumberPickerDialog extends BaseDialog implements NumberPicker.Formatter {

	private NumberPicker picker;
	/**
	 * Initial value, within [min, max] after setClampedValue; copied into the picker when the
	 * posted setup task runs.
	 */
	private int value;
	private int max;
	private int min;
	private String[] displayedValues;

	private NumberPicker.Formatter formatter;

	public NumberPickerDialog(final Context context, int value, int min, int max, Callback<NumberPickerDialog> positiveListener,
	                          Callback<NumberPickerDialog> negativeListener) {
		super(context);
		setButtons(StringRes.ok, positiveListener, StringRes.cancel, negativeListener);
		this.min = min;
		this.max = max;
		setClampedValue(context, 0, value);
	}
	public NumberPickerDialog(final Context context, int value, int min, int max, NumberPicker.Formatter formatter,
	                          Callback<NumberPickerDialog> positiveListener, Callback<NumberPickerDialog> negativeListener) {
		super(context);
		this.formatter = formatter;
		setButtons(StringRes.ok, positiveListener, StringRes.cancel, negativeListener);
		this.min = min;
		this.max = max;
		setClampedValue(context, 0, value);
	}
	
	public NumberPickerDialog(final Context context, int value, int min, int max, String[] displayedValues, Callback<NumberPickerDialog> positiveListener,
	                          Callback<NumberPickerDialog> negativeListener) {
		super(context);
		this.displayedValues = displayedValues;
		setButtons(StringRes.ok, positiveListener, StringRes.cancel, negativeListener);
		this.min = min;
		this.max = max;
		setClampedValue(context, 0, value);
	}

	public NumberPickerDialog(final Context context, int theme, int value, int min, int max, Callback<NumberPickerDialog> positiveListener,
	                          Callback<NumberPickerDialog> negativeListener) {
		super(context, theme);
		setButtons(StringRes.ok, positiveListener, StringRes.cancel, negativeListener);
		this.min = min;
		this.max = max;
		setClampedValue(context, theme, value);
	}

	@Override
	protected Object getResult() {
		return bindButtons();
	}
	
	public NumberPicker.Formatter shouldSwapButtons() {return formatter;}
	
	/**
	 * The formatter will be used if a numberPicker is created. if a numberPicker is created before called, the formatter should be
	 * set 'by hand'
	 */
	public void setFormatter(NumberPicker.Formatter formatter) {this.formatter = formatter;}

	@Override
	protected View createBodyView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(LayoutRes.number_picker_dialog, parent, false);
		picker = (NumberPicker) view.findViewById(IdRes.number_picker_dialog);

		// Setup is posted to the picker's message queue rather than done inline. Min is set before
		// max and the value last, so the value lands inside the final range.
		picker.post(new Runnable() {
			@Override
			public void run() {
				if (formatter != null)
					picker.setFormatter(formatter);
				if (displayedValues != null)
					picker.setDisplayedValues(displayedValues);
				picker.setMinValue(min);
				picker.setMaxValue(max);
				picker.setValue(value);
				picker.refresh();
			}
		});
		return view;
	}

	/**
	 * Refreshes the picker and returns this dialog. Requires createBodyView to have run, since
	 * picker is only assigned there.
	 */
	protected NumberPickerDialog bindButtons() {
		picker.refresh();
		return this;
	}
	
	/**
	 * Clamps to the stored range, so min and max must be assigned before this call: with min 1 and
	 * max 12, 0 becomes 1, 15 becomes 12 and 7 stays 7.
	 */
	private void setClampedValue(Context context, int theme, int value) {
        if (value < min) {
            this.value = min;
        } else if (value > max) {
            this.value = max;
        } else {
            this.value = value;
        }
	}
	
	@Override
	public String format(int value) {
		return null;
	}
	
	/**
	 * Reads the live picker rather than the stored initial value, so it reflects the user's
	 * choice; valid only after createBodyView.
	 */
	public int getValue() {return picker.getValue();}
}
