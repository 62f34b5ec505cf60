/*
 * Holds an int app id and an app key string read from JSON. hasKey tests the key string for
 * emptiness, and getAppKeyByte turns it into a byte array.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;
import com.yd.android.common.util.StringUtils;

import java.io.Serializable;

public class ZegoConfig implements Serializable {
    /**
     * 即构的appid
     */
    @SerializedName("appId")
    private int mAppId;

    /**
     * 即构的appkey
     */
    @SerializedName("appKey")
    private String mAppKey;

    public int getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }


    public boolean hasKey() {
        return StringUtils.isNotEmpty(mAppKey);
    }

    /**
     * appKey为逗号分隔的两位前缀十六进制数，如 0x01,0x02
     */
    public byte[] getAppKeyByte() {
        String[] str = mAppKey.split(",");
        byte[] bytes = new byte[str.length];
        for (int i = 0; i < str.length; i++) {
            // substring(2) drops a two-character prefix from each token. Parsing as a short and
            // then casting lets values above 7f wrap to negative bytes, e.g. "0x01,0xff" gives {1,
            // -1}. Tokens are not trimmed, so a space after a comma shifts the prefix and makes
            // parsing throw. A token shorter than three characters also throws, and a null key
            // throws at split.
            bytes[i] = (byte) Short.parseShort(str[i].substring(2), 16);
        }
        return bytes;
    }
}
