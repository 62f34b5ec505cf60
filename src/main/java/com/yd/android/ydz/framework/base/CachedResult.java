/*
 * Wraps a BaseResult together with the time it was made and a maximum age, so callers can check
 * whether it is stale. The age comes from CacheDuration, which turns seconds into milliseconds,
 * for example TYPE_SHORT gives 1,800,000 ms.
 */
package com.yd.android.ydz.framework.base;

import com.yd.android.common.request.BaseResult;

import java.io.Serializable;

/**
 * 缓存结果.
 *
 */
public class CachedResult implements Serializable {

    private static final long SERIAL_VERSION_ID = 1188750714149053970L;

    /**
     * 缓存时长.
     */
    private enum CacheDuration {

        // 0s
        TYPE_DEFAULT(0),

        // 30m
        TYPE_SHORT(30 * 60),

        // 1h
        TYPE_MEDIUM(3600),

        // 24h
        TYPE_LONG(24 * 3600);

        private long millis;

        private CacheDuration(int seconds) {
            this.millis = seconds * 1000L;
        }

        public long getMillis() {
            return this.millis;
        }

        public static CacheDuration parse(String cacheDuration) {
            return TYPE_DEFAULT;
        }
    }

    // 结果
    private BaseResult result;

    // 缓存有效时间
    private long maxAgeMillis;

    // 结果产生时间
    private long timestamp;

    public CachedResult(BaseResult result, String cacheDuration) {
        this.result = result;
        maxAgeMillis = CacheDuration.parse(cacheDuration).getMillis();
        timestamp = System.currentTimeMillis();
    }

    public BaseResult getResult() {
        return result;
    }

    public boolean isExpired() {
        // Strictly greater than: a result exactly maxAgeMillis old still counts as fresh. Moving
        // the device clock shifts expiry.
        return System.currentTimeMillis() - timestamp > maxAgeMillis;
    }

}
