/*
 * Finds at creation, by reflection, whether the service class has startForeground and
 * stopForeground. If not, it falls back to setForeground with manual notify and cancel calls. It
 * also wraps NotificationManager calls and holds an optional partial wake lock that is released on
 * destroy. Every notification helper relies on onCreate having run, since that is where the
 * manager and methods are resolved.
 */
package com.yd.android.ydz.framework.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.PowerManager;

import com.yd.android.common.util.ReflectUtils;

import java.lang.reflect.Method;

public abstract class BaseService extends Service {
	private NotificationManager notificationManager;

	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;

	private PowerManager.WakeLock wakeLock;

	/**
	 * If neither startForeground nor setForeground is found, creation fails with an
	 * IllegalStateException.
	 */
	private void initForegroundMethods() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		try {
			startForegroundMethod = ReflectUtils.getMethod(getClass(), "startForeground", int.class, Notification.class);
			stopForegroundMethod = ReflectUtils.getMethod(getClass(), "stopForeground", boolean.class);
		} catch (NoSuchMethodException e) {
			startForegroundMethod = null;
			stopForegroundMethod = null;
			try {
				setForegroundMethod = ReflectUtils.getMethod(getClass(), "setForeground", boolean.class);
			} catch (NoSuchMethodException ex) {
				throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}
	}

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	protected void startForegroundNotification(int id, Notification notification) {
		// Replaces any flags the caller set, rather than adding to them.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// Reflection failures are logged and swallowed, so the service keeps running without a
		// foreground state.
		try {
			if (startForegroundMethod != null) {
				startForegroundMethod.invoke(this, id, notification);
			} else {
				// Fall back on the old API.
				setForegroundMethod.invoke(this, Boolean.TRUE);
				notificationManager.notify(id, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	protected void stopForegroundNotification(int id) {
		try {
			if (stopForegroundMethod != null) {
				// TRUE also removes the notification shown by startForeground.
				stopForegroundMethod.invoke(this, Boolean.TRUE);
			} else {
				// Fall back on the old API: cancel the notification before
				// leaving the foreground state.
				notificationManager.cancel(id);
				setForegroundMethod.invoke(this, Boolean.FALSE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showNotification(int id, Notification notification) {
		notificationManager.notify(id, notification);
	}

	protected void cancelNotification(int id) {
		notificationManager.cancel(id);
	}

	protected void cancelAllNotifications() {
		notificationManager.cancelAll();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initForegroundMethods();
	}

	@Override
	public void onDestroy() {
		// Releases the lock only if acquireWakeLock was called.
		if (wakeLock != null)
			wakeLock.release();
		super.onDestroy();
	}

	protected void acquireWakeLock() {
		PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		// Not reference-counted, so a single release frees the lock however many times acquire was
		// called on it.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
	}

}
