/*
 * Dialog for choosing a year and a month with two number pickers. The constructor builds a label
 * for every month and for each year from minYear to maxYear. createBodyView finds the pickers and
 * posts a PickerRunnable, which calls updatePickers to apply the labels, ranges and initial date.
 * bindButtons then turns the chosen values into a Calendar on the first day of that month.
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
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.widget.NumberPicker;

import java.util.Calendar;

public class YearMonthPickerDialog extends BaseDialog {

	private String[] monthLabels;
	private String[] yearLabels;
	private int minYear;
	private int maxYear;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private long initialMillis;
	/**
	 * 
	 * @param context
	 * @param initialMillis 初始时间
	 * @param minYear 起始年份
	 * @param maxYear 结束年份
	 * @param positiveListener
	 * @param negativeListener
	 */
	public YearMonthPickerDialog(Context context, long initialMillis, int minYear, int maxYear, Callback<YearMonthPickerDialog> positiveListener, BaseDialog.Callback<YearMonthPickerDialog> negativeListener) {
		super(context);
		setButtons(StringRes.ok, positiveListener, StringRes.cancel, negativeListener);
		this.initialMillis = initialMillis;
		this.minYear = minYear;
		this.maxYear = maxYear;
		fillLabels(context, 0, initialMillis);
	}
	
	@Override
	protected View createBodyView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(LayoutRes.year_month_picker_dialog, parent, false);
		yearPicker = (NumberPicker) view.findViewById(IdRes.year_picker);
		monthPicker = (NumberPicker) view.findViewById(IdRes.month_picker);
		yearPicker.post(PickerRunnable.create(this));
		return view;
	}

	/**
	 * Refreshes both pickers through shouldSwapButtons and returns this dialog, so bindButtons can
	 * read the chosen values.
	 */
	@Override
	protected Object getResult() {
		return shouldSwapButtons();
	}

	protected YearMonthPickerDialog shouldSwapButtons() {
		yearPicker.refresh();
		monthPicker.refresh();
		return this;
	}
	
	private void fillLabels(Context context, int theme, long initialMillis) {
		monthLabels = new String[12];
		for (int i = 0; i < 12; i ++) {
			monthLabels[i] = (i + 1) + "月";
		}
		
		// One label per year, both ends included: minYear 2000 and maxYear 2010 give 11 labels. A
		// maxYear below minYear - 1 makes the size negative, and the constructor throws
		// NegativeArraySizeException.
		yearLabels = new String[maxYear - minYear + 1];
		for (int i = 0, len = yearLabels.length; i < len; i ++) {
			yearLabels[i] = (minYear + i) + "年";
		}
	}
	
	/**
	 * Must run after createBodyView assigns the pickers, which is why it is posted. Month values
	 * run from 0 to 11 to match Calendar.MONTH and the index into monthLabels.
	 */
	final void updatePickers() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(initialMillis);
		yearPicker.setDisplayedValues(yearLabels);
		yearPicker.setMinValue(minYear);
		yearPicker.setMaxValue(maxYear);
		yearPicker.setValue(calendar.get(Calendar.YEAR));
		yearPicker.refresh();
		
		monthPicker.setDisplayedValues(monthLabels);
		monthPicker.setMinValue(0);
		monthPicker.setMaxValue(11);
		monthPicker.setValue(calendar.get(Calendar.MONTH));
		monthPicker.refresh();
	}
	
	/**
	 * Year 2015 with month value 1 gives February 1, 2015, since Calendar months are zero-based.
	 */
	public Calendar bindButtons() {
		int year = yearPicker.getValue(), month = monthPicker.getValue();
		Calendar calendar = Calendar.getInstance();
		
		CalendarUtil.clearTime(calendar);
		
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar;
	}
}
