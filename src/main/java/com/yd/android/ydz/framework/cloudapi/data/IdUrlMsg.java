/*
 * A generic server reply parsed by Gson, carrying ids, an image URL and a message. The trade
 * number has no getter, so callers read that public field directly.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdUrlMsg implements Serializable {

	@SerializedName("id")
	private long mId;

	@SerializedName("img")
	private String mImgUrl;

	@SerializedName("message")
	private String mMessage;

	@SerializedName("new_id")
	private long mNewId;

	@SerializedName("out_trade_no")
	public String mTradeNo;

	public String getImgUrl() {
		return mImgUrl;
	}

	public long getId() {
		return mId;
	}

	public long getNewId() {
		return mNewId;
	}

	public String getMessage() {
		return mMessage;
	}
}
