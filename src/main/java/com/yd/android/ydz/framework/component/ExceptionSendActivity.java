/*
 * Title-less activity that asks the user whether to send an exception report. The subject, text
 * and name come from the launching Intent. Send finishes the activity and passes them to
 * ExceptionReporter.writeLogFile, whose completion shows a success or failure toast. Cancel, back
 * or a failure while building the dialog also finish it.
 */
package com.yd.android.ydz.framework.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.yd.android.common.exception.ExceptionReporter;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.ResourceIds;

public class ExceptionSendActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before any content is set, which is when window
		// features may still be changed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Each extra is read as a CharSequence and converted, so all three are expected in the
		// Intent.
		final String subject = getIntent().getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString();
		final String text = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		final String name = getIntent().getCharSequenceExtra(Intent.EXTRA_SHORTCUT_NAME).toString();

		try {
			MessageDialog dialog = new MessageDialog(this, ResourceIds.String.exception_content, null, null);
			dialog.setTitle(ResourceIds.String.exception_title);
			dialog.setButtons(ResourceIds.String.exception_send, new BaseDialog.Callback<MessageDialog>() {

				@Override
				public void onResult(MessageDialog obj) {
					// The activity finishes before the report is written, and the toast in the
					// callback still uses this activity as its context.
					finish();
					ExceptionReporter.writeLogFile(subject, text, name, new ExceptionReporter.ReportCallback() {

						@Override
						public void onComplete(boolean success) {
							ToastUtils.showResId(ExceptionSendActivity.this, success ? ResourceIds.String.exception_send_success : ResourceIds.String.exception_send_failure);
						}
					});
				}
			}, ResourceIds.String.cancel, new BaseDialog.Callback() {

				@Override
				public void onResult(Object obj) {
					finish();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back also ends the activity. Returning false lets the dialog handle the key
					// in its usual way too.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
					}
					return false;
				}
			});
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
}
