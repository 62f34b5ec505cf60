/*
 * Holds an id and a name, both set once by the constructor and read back through getters; the
 * object can be serialized.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import java.io.Serializable;

public class GuideItem implements Serializable {

	/* GuideItem ID */
	private long mId;

	/* GuideItem名字 */
	private String mName;

	/* 图片链接地址 */
	private String mPicUrl;

	/* Getter */
	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public GuideItem(long id, String name) {
		mId = id;
		mName = name;
	}

}
