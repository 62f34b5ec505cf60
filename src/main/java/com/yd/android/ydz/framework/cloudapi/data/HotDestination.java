/*
 * A destination record filled by Gson from JSON. It also implements IIdNamePic, so code that
 * handles generic id, name and picture items can use it.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotDestination implements IIdNamePic, Serializable {

	/* 城市ID */
	@SerializedName("_id")
	private long mId;
	/* 城市照片 */
	@SerializedName("photo")
	private String mPhoto;
	/* 城市中文名字 */
	@SerializedName("cn_name")
	private String mCnName;
	/* 城市英文名字 */
	@SerializedName("en_name")
	private String mEnName;

	public long getId() {
		return mId;
	}

	public String getCnName() {
		return mCnName;
	}

	public String getEnName() {
		return mEnName;
	}

	public String getPhoto() {
		return mPhoto;
	}

	@Override
	public long itemId() {
		return mId;
	}

	/**
	 * The generic name is the Chinese name; the English name is only reachable through getEnName.
	 */
	@Override
	public String itemName() {
		return mCnName;
	}

	@Override
	public String itemPicUrl() {
		return mPhoto;
	}
}
