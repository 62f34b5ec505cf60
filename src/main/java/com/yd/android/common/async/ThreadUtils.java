/*
 * Runs work off the main thread with an optional follow-up. From the main thread it uses an
 * AsyncTask, and from any other thread it runs both inline. BackgroundTask stores one input, hands
 * it to process in the background and passes the result to onResult.
 */
package com.yd.android.common.async;

import android.os.AsyncTask;
import android.os.Looper;

public class ThreadUtils {

	public static void runInBackground(final Runnable backgroundTask) {
		executeWithCallback(backgroundTask, null);
	}

	/**
	 * With a null backgroundTask, uiTask runs at once on the calling thread.
	 */
	public static void executeWithCallback(final Runnable backgroundTask, final Runnable uiTask) {
		if (backgroundTask == null) {
			if (uiTask != null) {
				uiTask.run();
			}
		} else if (Looper.myLooper() == Looper.getMainLooper()) {
			new AsyncTask<Object, Object, Object>() {

				@Override
				protected Object doInBackground(Object... args) {
					backgroundTask.run();
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					if (uiTask != null) {
						uiTask.run();
					}
				}
			}.execute();
		} else {
			// Not on the main thread, so just run in this thread
			backgroundTask.run();
			// uiTask therefore runs on this same non-main thread, not on the main thread.
			if (uiTask != null) {
				uiTask.run();
			}
		}
	}

	public static void executeTask(BackgroundTask task) {
		task.start();
	}

	public static abstract class BackgroundTask<Input, Output> extends AsyncTask<Input, Object, Output> {

		private Input paramIn;

		public BackgroundTask(Input paramIn) {
			this.paramIn = paramIn;
		}

		@Override
		protected final Output doInBackground(Input... params) {
			// Only the first argument is used; start always passes paramIn as the single argument.
			return process(params[0]);
		}

		@Override
		protected final void onPostExecute(Output res) {
			onResult(res);
		}

		public void start() {
			this.execute(paramIn);
		}

		protected abstract Output process(Input paramIn);

		protected abstract void onResult(Output paramOut);
	}
}
