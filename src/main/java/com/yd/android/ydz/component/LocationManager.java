/*
 * Singleton that owns one location client and fans each fix out to its registered listeners. The
 * client starts when the first listener is added, and it stops, unregisters and is released when
 * the last one is removed. Each fix also becomes the app's current place and, for signed-in users,
 * is uploaded through the event bus at most once a minute. A handler timer fires 180 seconds after
 * the latest addListener call and ends the session by passing null to each listener and removing
 * them all.
 */
package com.yd.android.ydz.component;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yd.android.common.AppContext;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * @description 负责当前位置信息获取
 */
public final class LocationManager implements BDLocationListener {

    private static LocationManager instance;
    private static final Object[] LOCK = {};
    private static final long SCAN_TIMEOUT_MS = 180000;
    private LocationClient client;
    private HashSet<Object> listeners = new HashSet<Object>();
    /**
     * The delayed message carries no data; receiving any message triggers the timeout path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyListeners();
        }
    };

    private static final String TAG = "LocationManager";


    /**
     * Iterates over a snapshot array because removeListener changes the set; the last removal also
     * stops the client.
     */
    private void notifyListeners() {
        Object[] items = listeners.toArray();
        for (Object item : items) {
            if (item instanceof BDLocationListener) {
                BDLocationListener listener = (BDLocationListener) item;
                listener.onReceiveLocation(null);
            }
            removeListener(item);
        }
    }

    /**
     * Creates the shared instance lazily and checks again inside the lock, so two threads that
     * both see null cannot each create one.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null and duplicate listeners are ignored. Each new listener restarts the 180-second timer,
     * so the timeout counts from the most recent addition.
     */
    public void addListener(Object obj) {
        if (obj != null && !listeners.contains(obj)) {
            listeners.add(obj);
            // 默认180秒后停止
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, SCAN_TIMEOUT_MS);
            if (client == null) {
                Logger.warn(TAG, "lookGps start %s", obj.getClass().getSimpleName());
                this.startClient();
            }
        }
    }

    /**
     * 距离上次记录一段时间以上，才添加
     */
    public void addListenerIfStale(Object obj, long seconds) {
        // Compares the time since the last fix with the given seconds. For example, with seconds
        // 30, a fix 45 s ago adds the listener and a fix 10 s ago does not.
        if (System.nanoTime() - lastFixNanos > TimeUnit.SECONDS.toNanos(seconds)) {
            addListener(obj);
        }
    }

    private void startClient() {
        LocationClientOption option = new LocationClientOption();
        // 是否打开gps进行定位
        option.setOpenGps(true);
        // 设置坐标系
        option.setCoorType("wgs8411");
        // 扫描间隔
        option.setScanSpan(1000);
        // 可以得到位置的描述信息
        option.setIsNeedAddress(true);
        // 设置定位模式，高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setNeedDeviceDirect(false);
        client = new LocationClient(BaseApplication.getInstance().getApplicationContext(), option);
        client.registerLocationListener(this);
        client.start();
    }

    public void removeListener(Object obj) {
        if (obj != null && listeners.contains(obj)) {
            listeners.remove(obj);
            // The client stops only when the set is empty, which lets several callers share one
            // client. Stopping also cancels the pending timeout.
            if (listeners.isEmpty() && client != null) {
                Logger.warn(TAG, "lookGps stop %s", obj.getClass().getSimpleName());
                client.stop();
                client.unRegisterLocationListener(this);
                client = null;
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Static nanoTime stamps of the last received fix and the last upload, used by the staleness
     * check and the 60-second upload throttle.
     */
    private static long lastFixNanos = 0;
    private static long lastUploadNanos = 0;

    /**
     * 接收位置通知，同时发布到各个监听器
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        PlaceInfo place = new PlaceInfo(System.currentTimeMillis(), bdLocation.getLatitude(), bdLocation.getLongitude());
        place.setVisible(bdLocation.getLocationWhere() == 1);
        // The place is published before its name and address are set, and the same object is then
        // filled in.
        AppContext.currentPlace = place;
        if (bdLocation.hasAddr()) {
            place.setName(bdLocation.getCity());
            place.setAddress(bdLocation.getAddrStr());
        }

        lastFixNanos = System.nanoTime();
        // An upload needs a session token and more than 60 s since the previous upload. For
        // example, fixes arriving every second produce one upload per minute.
        if (UserSession.getTokenInfo() != null && lastFixNanos - lastUploadNanos > TimeUnit.SECONDS.toNanos(60)) {
            lastUploadNanos = lastFixNanos;
            EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_GPS, bdLocation.getLongitude(), bdLocation.getLatitude()));
        }

        // Uses a snapshot so listeners may remove themselves during the callback. Unlike the
        // timeout path, this leaves listeners registered.
        Object[] items = listeners.toArray();
        for (Object item : items) {
            if (item instanceof BDLocationListener) {
                BDLocationListener listener = (BDLocationListener) item;
                listener.onReceiveLocation(bdLocation);
            }
        }
    }
}
