/*
 * Runnable that calls the dialog's updatePickers, so YearMonthPickerDialog can post its picker
 * setup to a view's message queue.
 */
package com.yd.android.common.loading;

final class PickerRunnable implements Runnable {

	private final YearMonthPickerDialog dialog;
	
	private PickerRunnable(YearMonthPickerDialog dialog) {
		this.dialog = dialog;
	}
	
	public static Runnable create(YearMonthPickerDialog dialog) {
		return new PickerRunnable(dialog);
	}
	
	@Override
	public void run() {
		dialog.updatePickers();
	}
	
}
