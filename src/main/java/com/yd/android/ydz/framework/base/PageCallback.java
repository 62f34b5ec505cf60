package com.yd.android.ydz.framework.base;

/**
 * 标记接口.
 */
public interface PageCallback {

}
